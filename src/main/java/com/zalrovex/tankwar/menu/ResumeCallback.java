/*
 * Ends an animation by clearing FormController.inputLocked, which UpgradeScreen.onInit sets, and
 * by setting TankUpgradeScreen.isReady to true so the screen counts as ready.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.tankwar.data.FormController;

final class ResumeCallback implements TweenCallback {

	final TankUpgradeScreen owner;

	ResumeCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		TankUpgradeScreen.isReady = true;
	}
}
