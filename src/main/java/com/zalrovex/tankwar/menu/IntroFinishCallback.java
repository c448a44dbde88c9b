package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.SoundPlayer;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

/**
 * Runs once the intro is done. It releases the input lock and shows the parts kept hidden during
 * the intro.
 */
final class IntroFinishCallback implements k {
	final IntroAnimator intro;

	IntroFinishCallback(IntroAnimator intro) {
		this.intro = intro;
	}

	@Override
	public final void a() {
		FormController.inputLocked = false;
		if (TankUpgradeScreen.helpMode) {
			this.intro.screen.owner.helpStep = 0;
			TankUpgradeScreen.instance.find("help").setVisible(true);
		}
		// Comes after the helpMode block, so a first launch wins. Help mode is forced on at step 2
		// with frame 3 instead of step 0.
		if (GameData.isFirstLaunch) {
			TankUpgradeScreen.helpMode = true;
			this.intro.screen.owner.helpStep = 2;
			TankUpgradeScreen.instance.find("help").setVisible(true);
			((com.zalrovex.lib.ui.AnimationPlayer) TankUpgradeScreen.instance.find("help").animation).setFrame((short) 3);
		}
		SoundPlayer.play("setui.ogg");
		TankUpgradeScreen.instance.find("clip1").setVisible(true);
		((com.zalrovex.lib.ui.AnimationPlayer) TankUpgradeScreen.instance.find("clip1").animation).setState((byte) 2, new short[] { 1 });
		TankUpgradeScreen.instance.find("clip2").setVisible(true);
		((com.zalrovex.lib.ui.AnimationPlayer) TankUpgradeScreen.instance.find("clip2").animation).setState((byte) 2, new short[] { 1 });
		TankUpgradeScreen.powerBar.setVisible(true);
		TankUpgradeScreen.armorBar.setVisible(true);
		TankUpgradeScreen.moveSpeedBar.setVisible(true);
		TankUpgradeScreen.reloadBar.setVisible(true);
		TankUpgradeScreen.powerGroup.setVisible(true);
		TankUpgradeScreen.armorGroup.setVisible(true);
		TankUpgradeScreen.moveGroup.setVisible(true);
		TankUpgradeScreen.reloadGroup.setVisible(true);

		// Arrows and skill info move outward along x from their current spots, by 300 and 400
		// units.
		g.a(TankUpgradeScreen.instance.find("leftbtn"), 0, 0.5f).a(TankUpgradeScreen.instance.find("leftbtn").x - 300, TankUpgradeScreen.instance.find("leftbtn").y).a(Engine.tweenManager);
		g.a(TankUpgradeScreen.instance.find("rightbtn"), 0, 0.5f).a(TankUpgradeScreen.instance.find("rightbtn").x + 300, TankUpgradeScreen.instance.find("rightbtn").y).a(Engine.tweenManager);
		g.a(TankUpgradeScreen.instance.find("bt0skillinfo"), 0, 0.8f).a(TankUpgradeScreen.instance.find("bt0skillinfo").x + 400, TankUpgradeScreen.instance.find("bt0skillinfo").y).a(Engine.tweenManager);
	}
}
