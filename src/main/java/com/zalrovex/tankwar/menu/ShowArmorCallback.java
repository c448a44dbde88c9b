package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;

/**
 * When its tween finishes, hides tankLabelShow and shows tankList.
 */
final class ShowArmorCallback implements k {

	final TankUpgradeScreen owner;

	ShowArmorCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		TankUpgradeScreen.tankLabelShow.setVisible(false);
		TankUpgradeScreen.tankList.setVisible(true);
	}
}
