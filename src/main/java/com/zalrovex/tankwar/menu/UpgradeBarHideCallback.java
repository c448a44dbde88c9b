package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.ui.AnimationPlayer;
import com.zalrovex.tankwar.data.FormController;

/**
 * Last link of the intro chain. It unlocks input, returns UpgradeBar from its 500 offset, and
 * shows the clips and the stat bars.
 */
final class UpgradeBarHideCallback implements k {

	final NameBarCallback parent;

	UpgradeBarHideCallback(NameBarCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void a() {
		FormController.inputLocked = false;
		g.a(parent.parent.screen.find("UpgradeBar"), 0, 1.0F).a(parent.parent.screen.find("UpgradeBar").x + 500.0F, parent.parent.screen.find("UpgradeBar").y).a(GameUtil.defaultEase);
		parent.parent.screen.find("clip1").setVisible(true);
		((AnimationPlayer) parent.parent.screen.find("clip1").content).play((byte) 2, new short[] { 1 });
		parent.parent.screen.find("clip2").setVisible(true);
		((AnimationPlayer) parent.parent.screen.find("clip2").content).play((byte) 2, new short[] { 1 });
		// Relies on the static widgets assigned in UpgradeScreen.initChildren. If they were never
		// found, this throws.
		UpgradeScreen.powerBar.setVisible(true);
		UpgradeScreen.armorBar.setVisible(true);
		UpgradeScreen.speedBar.setVisible(true);
		UpgradeScreen.reloadBar.setVisible(true);
		UpgradeScreen.powerGroup.setVisible(true);
		UpgradeScreen.armorGroup.setVisible(true);
		UpgradeScreen.speedGroup.setVisible(true);
		UpgradeScreen.reloadGroup.setVisible(true);
	}
}
