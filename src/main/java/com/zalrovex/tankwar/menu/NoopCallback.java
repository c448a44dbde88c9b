package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;

/**
 * Completion callback with an empty body. The tween's end triggers no action.
 */
final class NoopCallback implements k {

	final UpgradeInfoCallback owner;

	NoopCallback(UpgradeInfoCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
	}
}
