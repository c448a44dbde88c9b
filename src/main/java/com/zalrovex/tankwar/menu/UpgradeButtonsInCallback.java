/*
 * Second stage of the upgrade-screen intro. Every move is relative to each widget's position when
 * the callback fires, so each widget ends 300 units from where it was at that moment. Only the
 * bt0upp1 tween carries a callback, so the chain goes on to NameBarCallback after 0.3 s while the
 * 0.4 s and 0.5 s moves are still running.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.util.AudioManager;

/**
 * Runs when the bt0upside intro tween ends. It plays a sound and slides the top and bottom button
 * rows with staggered 0.3, 0.4 and 0.5 s durations, and brings the corner buttons back inward.
 */
final class UpgradeButtonsInCallback implements TweenCallback {
	final UpgradeScreen owner;
	/**
	 * The form that every widget here is looked up in by name; later links in the chain reach it
	 * through this field.
	 */
	final Form screen;

	UpgradeButtonsInCallback(UpgradeScreen owner, Form screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
		// Upper rows gain 300 on y and lower rows lose 300. p1, p2 and p3 take 0.3, 0.4 and 0.5 s,
		// so each upper button settles together with its lower mirror.
		Tween.to(screen.findChild("bt0upp1"), 0, 0.3F).target(screen.findChild("bt0upp1").x, screen.findChild("bt0upp1").y + 300.0F).start(Engine.tweenManager).setCallback(new NameBarCallback(this));
		Tween.to(screen.findChild("bt0upp2"), 0, 0.4F).target(screen.findChild("bt0upp2").x, screen.findChild("bt0upp2").y + 300.0F).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0upp3"), 0, 0.5F).target(screen.findChild("bt0upp3").x, screen.findChild("bt0upp3").y + 300.0F).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0downp1"), 0, 0.3F).target(screen.findChild("bt0downp1").x, screen.findChild("bt0downp1").y - 300.0F).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0downp2"), 0, 0.4F).target(screen.findChild("bt0downp2").x, screen.findChild("bt0downp2").y - 300.0F).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0downp3"), 0, 0.5F).target(screen.findChild("bt0downp3").x, screen.findChild("bt0downp3").y - 300.0F).start(Engine.tweenManager);
		// Corner buttons move only on x: the left ones by +300 and the right ones by -300, all
		// over 0.5 s.
		Tween.to(screen.findChild("bt0leftup"), 0, 0.5F).target(screen.findChild("bt0leftup").x + 300.0F, screen.findChild("bt0leftup").y).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0rightup"), 0, 0.5F).target(screen.findChild("bt0rightup").x - 300.0F, screen.findChild("bt0rightup").y).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0leftdown"), 0, 0.5F).target(screen.findChild("bt0leftdown").x + 300.0F, screen.findChild("bt0leftdown").y).start(Engine.tweenManager);
		Tween.to(screen.findChild("bt0rightdown"), 0, 0.5F).target(screen.findChild("bt0rightdown").x - 300.0F, screen.findChild("bt0rightdown").y).start(Engine.tweenManager);
	}
}
