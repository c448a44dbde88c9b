package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.service.SoundPlayer;

/**
 * Runs when the bt0upside intro tween ends. It plays a sound and slides the top and bottom button
 * rows with staggered 0.3, 0.4 and 0.5 s durations.
 */
final class ButtonsOutCallback implements k {
	final UpgradeScreen owner;
	final Form screen;

	ButtonsOutCallback(UpgradeScreen owner, Form screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public final void a() {
		SoundPlayer.play("setui.ogg");
		((g) g.a(screen.find("bt0upp1"), 0, 0.3F).a(screen.find("bt0upp1").x, screen.find("bt0upp1").y + 300.0F).a(GameUtil.defaultEase)).a(new NameBarCallback(this));
		g.a(screen.find("bt0upp2"), 0, 0.4F).a(screen.find("bt0upp2").x, screen.find("bt0upp2").y + 300.0F).a(GameUtil.defaultEase);
		g.a(screen.find("bt0upp3"), 0, 0.5F).a(screen.find("bt0upp3").x, screen.find("bt0upp3").y + 300.0F).a(GameUtil.defaultEase);
		g.a(screen.find("bt0downp1"), 0, 0.3F).a(screen.find("bt0downp1").x, screen.find("bt0downp1").y + 300.0F).a(GameUtil.defaultEase);
		g.a(screen.find("bt0downp2"), 0, 0.4F).a(screen.find("bt0downp2").x, screen.find("bt0downp2").y + 300.0F).a(GameUtil.defaultEase);
		g.a(screen.find("bt0downp3"), 0, 0.5F).a(screen.find("bt0downp3").x, screen.find("bt0downp3").y + 300.0F).a(GameUtil.defaultEase);
	}
}
