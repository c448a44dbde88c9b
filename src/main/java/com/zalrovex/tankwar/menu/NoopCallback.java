/*
 * Completion callback with an empty body, attached by UpgradeInfoCallback so that its upgradeinfo
 * tween ends with no further step.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class NoopCallback implements TweenCallback {

	final UpgradeInfoCallback owner;

	NoopCallback(UpgradeInfoCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
	}
}
