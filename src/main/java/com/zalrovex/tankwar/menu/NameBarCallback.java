/*
 * Plays the UI sound and slides the tankname, diabar, coinbar, btback, slot, bt0startbar and abbar
 * widgets back into place, each with its own duration between 0.4 and 1.5 s. Only the tankname
 * tween hands on, to UpgradeBarShowCallback.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

/**
 * Second link of the intro chain. Each tween reverses the 300 offset that onInit applied to
 * that widget.
 */
final class NameBarCallback implements TweenCallback {
	/**
	 * Widgets are looked up through parent.screen on every call, so this callback acts on whatever
	 * screen its parent holds.
	 */
	final UpgradeButtonsInCallback parent;

	NameBarCallback(UpgradeButtonsInCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
		// UpgradeBarShowCallback therefore runs after 1.0 s, while the 1.5 s slot tween is still
		// under way.
		Tween.to(parent.screen.findChild("tankname"), 0, 1.0F).target(parent.screen.findChild("tankname").x, parent.screen.findChild("tankname").y + 300.0F).start(Engine.tweenManager).setCallback(new UpgradeBarShowCallback(this));
		Tween.to(parent.screen.findChild("diabar"), 0, 0.4F).target(parent.screen.findChild("diabar").x, parent.screen.findChild("diabar").y + 300.0F).start(Engine.tweenManager);
		Tween.to(parent.screen.findChild("coinbar"), 0, 0.8F).target(parent.screen.findChild("coinbar").x, parent.screen.findChild("coinbar").y + 300.0F).start(Engine.tweenManager);
		Tween.to(parent.screen.findChild("btback"), 0, 1.0F).target(parent.screen.findChild("btback").x + 300.0F, parent.screen.findChild("btback").y).start(Engine.tweenManager);
		Tween.to(parent.screen.findChild("slot"), 0, 1.5F).target(parent.screen.findChild("slot").x - 300.0F, parent.screen.findChild("slot").y).start(Engine.tweenManager);
		Tween.to(parent.screen.findChild("bt0startbar"), 0, 1.0F).target(parent.screen.findChild("bt0startbar").x, parent.screen.findChild("bt0startbar").y - 300.0F).start(Engine.tweenManager);
		Tween.to(parent.screen.findChild("abbar"), 0, 0.5F).target(parent.screen.findChild("abbar").x, parent.screen.findChild("abbar").y - 300.0F).start(Engine.tweenManager);
	}
}
