/*
 * A tween callback whose onEvent does not read its type or source. isReady is static, so this one
 * write clears the flag for the TankUpgradeScreen class as a whole, not for a single screen
 * instance.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Clears TankUpgradeScreen.isReady when its tween ends, which reverses ResumeCallback.
 */
final class ClearReadyCallback implements TweenCallback {
	final TankUpgradeScreen owner;

	ClearReadyCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		TankUpgradeScreen.isReady = false;
	}
}
