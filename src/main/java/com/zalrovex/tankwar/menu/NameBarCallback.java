package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.service.SoundPlayer;

/**
 * Second link of the intro chain. Each tween reverses the 300 offset that initChildren applied to
 * that widget.
 */
final class NameBarCallback implements k {
	final ButtonsOutCallback parent;

	NameBarCallback(ButtonsOutCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void a() {
		SoundPlayer.play("setui.ogg");
		((g) g.a(parent.screen.find("tankname"), 0, 1.0F).a(parent.screen.find("tankname").x, parent.screen.find("tankname").y + 300.0F).a(GameUtil.defaultEase)).a(new UpgradeBarHideCallback(this));
		g.a(parent.screen.find("diabar"), 0, 0.4F).a(parent.screen.find("diabar").x, parent.screen.find("diabar").y + 300.0F).a(GameUtil.defaultEase);
		g.a(parent.screen.find("coinbar"), 0, 0.8F).a(parent.screen.find("coinbar").x, parent.screen.find("coinbar").y + 300.0F).a(GameUtil.defaultEase);
		g.a(parent.screen.find("btback"), 0, 1.0F).a(parent.screen.find("btback").x + 300.0F, parent.screen.find("btback").y).a(GameUtil.defaultEase);
		g.a(parent.screen.find("slot"), 0, 1.5F).a(parent.screen.find("slot").x - 300.0F, parent.screen.find("slot").y).a(GameUtil.defaultEase);
		g.a(parent.screen.find("bt0startbar"), 0, 1.0F).a(parent.screen.find("bt0startbar").x, parent.screen.find("bt0startbar").y - 300.0F).a(GameUtil.defaultEase);
		g.a(parent.screen.find("abbar"), 0, 0.5F).a(parent.screen.find("abbar").x, parent.screen.find("abbar").y - 300.0F).a(GameUtil.defaultEase);
	}
}
