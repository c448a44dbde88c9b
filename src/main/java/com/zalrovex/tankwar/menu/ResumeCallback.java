package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;
import com.zalrovex.tankwar.data.FormController;

/**
 * Ends a locked transition by re-enabling input and marking TankUpgradeScreen ready.
 */
final class ResumeCallback implements k {

	final TankUpgradeScreen owner;

	ResumeCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		FormController.inputLocked = false;
		TankUpgradeScreen.isReady = true;
	}
}
