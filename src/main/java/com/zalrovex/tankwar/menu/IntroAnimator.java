/*
 * When its tween event fires, this callback plays a sound and starts nine tweens that shift
 * upgrade-screen widgets 300 units along x or y, each over 0.4 to 1.5 seconds. Each target is the
 * widget's current position plus the offset, read when the event fires. Only the tank name label's
 * tween gets a callback: an IntroFinishCallback built from this object, which reaches the owner
 * through the buttonsIn field.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class IntroAnimator implements TweenCallback {
	/**
	 * IntroFinishCallback reads buttonsIn.owner through this field to set the help step.
	 */
	final ButtonsInCallback buttonsIn;

	IntroAnimator(ButtonsInCallback buttonsIn) {
		this.buttonsIn = buttonsIn;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
		// The callback on this 1.0 s tween fires while the 1.5 s slot tween still has 0.5 s to
		// run; the 0.4, 0.5 and 0.8 s tweens have already ended.
		Tween.to(TankUpgradeScreen.tankNameLabel, 0, 1.0f).target(TankUpgradeScreen.tankNameLabel.x, TankUpgradeScreen.tankNameLabel.y + 300).start(Engine.tweenManager).setCallback(new IntroFinishCallback(this));

		Tween.to(TankUpgradeScreen.instance.findChild("diabar"), 0, 0.4f).target(TankUpgradeScreen.instance.findChild("diabar").x, TankUpgradeScreen.instance.findChild("diabar").y + 300).start(Engine.tweenManager);

		Tween.to(TankUpgradeScreen.instance.findChild("coinbar"), 0, 0.8f).target(TankUpgradeScreen.instance.findChild("coinbar").x, TankUpgradeScreen.instance.findChild("coinbar").y + 300).start(Engine.tweenManager);

		// backbg, btback and slot move along x, and the rest along y, so the widgets leave toward
		// different edges.
		Tween.to(TankUpgradeScreen.instance.findChild("backbg"), 0, 1.0f).target(TankUpgradeScreen.instance.findChild("backbg").x + 300, TankUpgradeScreen.instance.findChild("backbg").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("btback"), 0, 1.0f).target(TankUpgradeScreen.instance.findChild("btback").x + 300, TankUpgradeScreen.instance.findChild("btback").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("slot"), 0, 1.5f).target(TankUpgradeScreen.instance.findChild("slot").x - 300, TankUpgradeScreen.instance.findChild("slot").y).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("bt0startbar"), 0, 1.0f).target(TankUpgradeScreen.instance.findChild("bt0startbar").x, TankUpgradeScreen.instance.findChild("bt0startbar").y - 300).start(Engine.tweenManager);
		Tween.to(TankUpgradeScreen.instance.findChild("tanktotalpower"), 0, 1.0f).target(TankUpgradeScreen.instance.findChild("tanktotalpower").x, TankUpgradeScreen.instance.findChild("tanktotalpower").y - 300).start(Engine.tweenManager);

		Tween.to(TankUpgradeScreen.actionBar, 0, 0.5f).target(TankUpgradeScreen.actionBar.x, TankUpgradeScreen.actionBar.y - 300).start(Engine.tweenManager);
	}
}
