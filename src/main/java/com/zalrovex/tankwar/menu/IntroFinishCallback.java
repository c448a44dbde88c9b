/*
 * When the tank name label's tween ends, this callback clears the shared input lock and sets up
 * help for help mode or a first launch. It then plays a sound and shows the clips, the four stat
 * bars and their groups. Finally it slides the left, right and skill-info buttons out with new
 * tweens. It reaches the help step through the IntroAnimator it was built with.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

final class IntroFinishCallback implements TweenCallback {
	final IntroAnimator intro;

	IntroFinishCallback(IntroAnimator intro) {
		this.intro = intro;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		// This is the same flag PopupPanel sets while its slide-in runs.
		FormController.inputLocked = false;
		// If helpMode is already set, helpStep becomes 0. On a first launch the next block
		// overrides it with step 2 and sprite action 3, and sets helpMode.
		if (TankUpgradeScreen.helpMode) {
			this.intro.buttonsIn.owner.helpStep = 0;
			TankUpgradeScreen.instance.findChild("help").setVisible(true);
		}
		if (GameData.isFirstLaunch) {
			TankUpgradeScreen.helpMode = true;
			this.intro.buttonsIn.owner.helpStep = 2;
			TankUpgradeScreen.instance.findChild("help").setVisible(true);
			((com.zalrovex.lib.ui.AnimSprite) TankUpgradeScreen.instance.findChild("help").content).setAction((short) 3);
		}
		AudioManager.playSound("setui.ogg");
		TankUpgradeScreen.instance.findChild("clip1").setVisible(true);
		((com.zalrovex.lib.ui.AnimSprite) TankUpgradeScreen.instance.findChild("clip1").content).setAttribute((byte) 2, new short[] { 1 });
		TankUpgradeScreen.instance.findChild("clip2").setVisible(true);
		((com.zalrovex.lib.ui.AnimSprite) TankUpgradeScreen.instance.findChild("clip2").content).setAttribute((byte) 2, new short[] { 1 });
		TankUpgradeScreen.powerBar.setVisible(true);
		TankUpgradeScreen.armorBar.setVisible(true);
		TankUpgradeScreen.moveSpeedBar.setVisible(true);
		TankUpgradeScreen.reloadBar.setVisible(true);
		TankUpgradeScreen.powerGroup.setVisible(true);
		TankUpgradeScreen.armorGroup.setVisible(true);
		TankUpgradeScreen.moveGroup.setVisible(true);
		TankUpgradeScreen.reloadGroup.setVisible(true);

		// leftbtn moves −300 and rightbtn +300 on x over 0.5 s, and bt0skillinfo moves +400 over
		// 0.8 s. All offsets are taken from positions at the moment this runs.
		Tween.to(TankUpgradeScreen.instance.findChild("leftbtn"), 0, 0.5f).target(TankUpgradeScreen.instance.findChild("leftbtn").x - 300, TankUpgradeScreen.instance.findChild("leftbtn").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("rightbtn"), 0, 0.5f).target(TankUpgradeScreen.instance.findChild("rightbtn").x + 300, TankUpgradeScreen.instance.findChild("rightbtn").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0skillinfo"), 0, 0.8f).target(TankUpgradeScreen.instance.findChild("bt0skillinfo").x + 400, TankUpgradeScreen.instance.findChild("bt0skillinfo").y).start(Engine.tweenManager);
	}
}
