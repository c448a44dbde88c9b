/*
 * Once its own tween completes, tweens the upgradeinfo child of abbar on
 * TankUpgradeScreen.instance toward the single value 1.0 over 2 seconds with tween type 3, ending
 * in a NoopCallback.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;

final class UpgradeInfoCallback implements TweenCallback {

	final TankUpgradeScreen owner;

	UpgradeInfoCallback(TankUpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		Tween.to(TankUpgradeScreen.instance.findChild("abbar").findChild("upgradeinfo"), 3, 2.0F).target(1.0F).start(Engine.tweenManager).setCallback(new NoopCallback(this));
	}
}
