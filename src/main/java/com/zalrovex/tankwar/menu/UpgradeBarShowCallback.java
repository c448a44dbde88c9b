/*
 * Final callback of the upgrade-screen intro. It reads the form through NameBarCallback's parent,
 * whose screen field holds the form that UpgradeButtonsInCallback was given. Input is unlocked
 * before the one-second UpgradeBar move starts, and the clips and stat widgets become visible in
 * the same call, so taps are accepted and the bars appear while the panel is still moving.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.tankwar.data.FormController;

/**
 * Last link of the intro chain. It unlocks input, returns UpgradeBar from its 500 offset, and
 * shows the clips and the stat bars.
 */
final class UpgradeBarShowCallback implements TweenCallback {

	final NameBarCallback parent;

	UpgradeBarShowCallback(NameBarCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		// The target is read from UpgradeBar's current x, so 500 is added to wherever the bar sits
		// when this fires.
		Tween.to(parent.parent.screen.findChild("UpgradeBar"), 0, 1.0F).target(parent.parent.screen.findChild("UpgradeBar").x + 500.0F, parent.parent.screen.findChild("UpgradeBar").y).start(Engine.tweenManager);
		parent.parent.screen.findChild("clip1").setVisible(true);
		((AnimSprite) parent.parent.screen.findChild("clip1").content).setAttribute((byte) 2, new short[] { 1 });
		parent.parent.screen.findChild("clip2").setVisible(true);
		((AnimSprite) parent.parent.screen.findChild("clip2").content).setAttribute((byte) 2, new short[] { 1 });
		// Relies on the static widgets assigned in UpgradeScreen.onInit. If they were never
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
