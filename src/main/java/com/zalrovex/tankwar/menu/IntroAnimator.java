package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.SoundPlayer;

/**
 * Plays the intro of the upgrade screen: one sound, then each part moves 300 units from where it
 * stands, either up, down, left or right.
 */
final class IntroAnimator implements k {
	final ButtonsInCallback screen;

	IntroAnimator(ButtonsInCallback screen) {
		this.screen = screen;
	}

	@Override
	public final void a() {
		SoundPlayer.play("setui.ogg");
		// Only this chain gets IntroFinishCallback. Moving the callback to another element changes
		// when input unlocks and when the stat bars appear.
		g.a(TankUpgradeScreen.tankNameLabel, 0, 1.0f).a(TankUpgradeScreen.tankNameLabel.x, TankUpgradeScreen.tankNameLabel.y + 300).a(Engine.tweenManager).a(new IntroFinishCallback(this));

		g.a(TankUpgradeScreen.instance.find("diabar"), 0, 0.4f).a(TankUpgradeScreen.instance.find("diabar").x, TankUpgradeScreen.instance.find("diabar").y + 300).a(Engine.tweenManager);

		g.a(TankUpgradeScreen.instance.find("coinbar"), 0, 0.8f).a(TankUpgradeScreen.instance.find("coinbar").x, TankUpgradeScreen.instance.find("coinbar").y + 300).a(Engine.tweenManager);

		g.a(TankUpgradeScreen.instance.find("backbg"), 0, 1.0f).a(TankUpgradeScreen.instance.find("backbg").x + 300, TankUpgradeScreen.instance.find("backbg").y).a(Engine.tweenManager);
		g.a(TankUpgradeScreen.instance.find("btback"), 0, 1.0f).a(TankUpgradeScreen.instance.find("btback").x + 300, TankUpgradeScreen.instance.find("btback").y).a(Engine.tweenManager);
		g.a(TankUpgradeScreen.instance.find("slot"), 0, 1.5f).a(TankUpgradeScreen.instance.find("slot").x - 300, TankUpgradeScreen.instance.find("slot").y).a(Engine.tweenManager);
		g.a(TankUpgradeScreen.instance.find("bt0startbar"), 0, 1.0f).a(TankUpgradeScreen.instance.find("bt0startbar").x, TankUpgradeScreen.instance.find("bt0startbar").y - 300).a(Engine.tweenManager);
		g.a(TankUpgradeScreen.instance.find("tanktotalpower"), 0, 1.0f).a(TankUpgradeScreen.instance.find("tanktotalpower").x, TankUpgradeScreen.instance.find("tanktotalpower").y - 300).a(Engine.tweenManager);

		g.a(TankUpgradeScreen.actionBar, 0, 0.5f).a(TankUpgradeScreen.actionBar.x, TankUpgradeScreen.actionBar.y - 300).a(Engine.tweenManager);
	}
}
