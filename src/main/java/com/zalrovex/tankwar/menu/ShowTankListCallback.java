/*
 * Tween callback that swaps the visibility of two static TankUpgradeScreen widgets. It does not
 * read the event type or source, so any tween it is attached to triggers the same swap.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * When its tween finishes, hides tankLabelShow and shows tankList.
 */
final class ShowTankListCallback implements TweenCallback {

	final TankUpgradeScreen owner;

	ShowTankListCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		TankUpgradeScreen.tankLabelShow.setVisible(false);
		TankUpgradeScreen.tankList.setVisible(true);
	}
}
