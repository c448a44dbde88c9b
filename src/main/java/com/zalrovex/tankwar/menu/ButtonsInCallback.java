package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.service.SoundPlayer;

/**
 * Slides TankUpgradeScreen's buttons by 300 from wherever they currently are. The top row moves
 * up, the bottom row moves down, and the corner buttons move inward.
 */
final class ButtonsInCallback implements k {

	final TankUpgradeScreen owner;

	ButtonsInCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		SoundPlayer.play("setui.ogg");
		((g) g.a(TankUpgradeScreen.instance.find("bt0upp1"), 0, 0.3F).a(TankUpgradeScreen.instance.find("bt0upp1").x, TankUpgradeScreen.instance.find("bt0upp1").y + 300.0F).a(GameUtil.defaultEase)).a(new AfterButtonsInCallback(this));
		g.a(TankUpgradeScreen.instance.find("bt0upp2"), 0, 0.4F).a(TankUpgradeScreen.instance.find("bt0upp2").x, TankUpgradeScreen.instance.find("bt0upp2").y + 300.0F).a(GameUtil.defaultEase);
		g.a(TankUpgradeScreen.instance.find("bt0upp3"), 0, 0.5F).a(TankUpgradeScreen.instance.find("bt0upp3").x, TankUpgradeScreen.instance.find("bt0upp3").y + 300.0F).a(GameUtil.defaultEase);
		// The bottom rows move by -300 here, the opposite sign to ButtonsOutCallback.
		g.a(TankUpgradeScreen.instance.find("bt0downp1"), 0, 0.3F).a(TankUpgradeScreen.instance.find("bt0downp1").x, TankUpgradeScreen.instance.find("bt0downp1").y - 300.0F).a(GameUtil.defaultEase);
		g.a(TankUpgradeScreen.instance.find("bt0downp2"), 0, 0.4F).a(TankUpgradeScreen.instance.find("bt0downp2").x, TankUpgradeScreen.instance.find("bt0downp2").y - 300.0F).a(GameUtil.defaultEase);
		g.a(TankUpgradeScreen.instance.find("bt0downp3"), 0, 0.5F).a(TankUpgradeScreen.instance.find("bt0downp3").x, TankUpgradeScreen.instance.find("bt0downp3").y - 300.0F).a(GameUtil.defaultEase);
		// Left corners move right and right corners move left, so each pair closes toward the
		// centre.
		g.a(TankUpgradeScreen.instance.find("bt0leftup"), 0, 0.5F).a(TankUpgradeScreen.instance.find("bt0leftup").x + 300.0F, TankUpgradeScreen.instance.find("bt0leftup").y).a(GameUtil.defaultEase);
		g.a(TankUpgradeScreen.instance.find("bt0rightup"), 0, 0.5F).a(TankUpgradeScreen.instance.find("bt0rightup").x - 300.0F, TankUpgradeScreen.instance.find("bt0rightup").y).a(GameUtil.defaultEase);
		g.a(TankUpgradeScreen.instance.find("bt0leftdown"), 0, 0.5F).a(TankUpgradeScreen.instance.find("bt0leftdown").x + 300.0F, TankUpgradeScreen.instance.find("bt0leftdown").y).a(GameUtil.defaultEase);
		g.a(TankUpgradeScreen.instance.find("bt0rightdown"), 0, 0.5F).a(TankUpgradeScreen.instance.find("bt0rightdown").x - 300.0F, TankUpgradeScreen.instance.find("bt0rightdown").y).a(GameUtil.defaultEase);
	}
}
