/*
 * Tween completion step that plays the UI sound and slides the buttons found on
 * TankUpgradeScreen.instance back by 300 units: the bt0upp and bt0downp rows vertically in
 * opposite directions, and the four corner buttons horizontally toward each other. The distances
 * and signs are the opposites of the shifts UpgradeScreen.onInit applies to children with these
 * names. Only the first tween hands control on, to IntroAnimator.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class ButtonsInCallback implements TweenCallback {

	final TankUpgradeScreen owner;

	ButtonsInCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
		// Each target is read from the widget's position when onEvent runs, so a widget that is
		// not at its shifted position ends 300 units past its layout spot. Durations of 0.3, 0.4
		// and 0.5 s stagger each row, and the IntroAnimator callback fires at 0.3 s while the rest
		// of the row is still moving.
		Tween.to(TankUpgradeScreen.instance.findChild("bt0upp1"), 0, 0.3F).target(TankUpgradeScreen.instance.findChild("bt0upp1").x, TankUpgradeScreen.instance.findChild("bt0upp1").y + 300.0F).start(Engine.tweenManager).setCallback(new IntroAnimator(this));
		Tween.to(TankUpgradeScreen.instance.findChild("bt0upp2"), 0, 0.4F).target(TankUpgradeScreen.instance.findChild("bt0upp2").x, TankUpgradeScreen.instance.findChild("bt0upp2").y + 300.0F).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0upp3"), 0, 0.5F).target(TankUpgradeScreen.instance.findChild("bt0upp3").x, TankUpgradeScreen.instance.findChild("bt0upp3").y + 300.0F).start(Engine.tweenManager);
		// The bottom rows move by -300 here, as in UpgradeButtonsInCallback.
		Tween.to(TankUpgradeScreen.instance.findChild("bt0downp1"), 0, 0.3F).target(TankUpgradeScreen.instance.findChild("bt0downp1").x, TankUpgradeScreen.instance.findChild("bt0downp1").y - 300.0F).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0downp2"), 0, 0.4F).target(TankUpgradeScreen.instance.findChild("bt0downp2").x, TankUpgradeScreen.instance.findChild("bt0downp2").y - 300.0F).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0downp3"), 0, 0.5F).target(TankUpgradeScreen.instance.findChild("bt0downp3").x, TankUpgradeScreen.instance.findChild("bt0downp3").y - 300.0F).start(Engine.tweenManager);
		// The four corner buttons all take 0.5 s, so they arrive together with the last button of
		// each row.
		Tween.to(TankUpgradeScreen.instance.findChild("bt0leftup"), 0, 0.5F).target(TankUpgradeScreen.instance.findChild("bt0leftup").x + 300.0F, TankUpgradeScreen.instance.findChild("bt0leftup").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0rightup"), 0, 0.5F).target(TankUpgradeScreen.instance.findChild("bt0rightup").x - 300.0F, TankUpgradeScreen.instance.findChild("bt0rightup").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0leftdown"), 0, 0.5F).target(TankUpgradeScreen.instance.findChild("bt0leftdown").x + 300.0F, TankUpgradeScreen.instance.findChild("bt0leftdown").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0rightdown"), 0, 0.5F).target(TankUpgradeScreen.instance.findChild("bt0rightdown").x - 300.0F, TankUpgradeScreen.instance.findChild("bt0rightdown").y).start(Engine.tweenManager);
	}
}
