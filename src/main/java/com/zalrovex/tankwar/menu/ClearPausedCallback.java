package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;

/**
 * Clears TankUpgradeScreen.isReady when its tween ends, which reverses ResumeCallback.
 */
final class ClearPausedCallback implements k {
	final TankUpgradeScreen owner;

	ClearPausedCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		TankUpgradeScreen.isReady = false;
	}
}
