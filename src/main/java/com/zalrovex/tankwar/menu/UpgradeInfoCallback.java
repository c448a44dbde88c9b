package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.GameUtil;

/**
 * Animates upgradeinfo inside abbar over 2 s toward 1.0. TankUpgradeScreen.instance must be set
 * when this runs.
 */
final class UpgradeInfoCallback implements k {

	final TankUpgradeScreen owner;

	UpgradeInfoCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		((g) g.a(TankUpgradeScreen.instance.find("abbar").find("upgradeinfo"), 3, 2.0F).c(1.0F).a(GameUtil.defaultEase)).a(new NoopCallback(this));
	}
}
