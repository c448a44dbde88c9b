/*
 * Third hole step: plays "gun.ogg", shows "hole3" and starts the "hole4" tween that leads to
 * Hole4Callback. Each link keeps only its predecessor, so the panel lies four owner hops away,
 * ending at CoverTitleCallback.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class Hole3Callback implements TweenCallback {
	final Hole2Callback owner;

	Hole3Callback(Hole2Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("gun.ogg");
		this.owner.owner.owner.owner.panel.findChild("hole3").setVisible(true);
		Tween.to(this.owner.owner.owner.owner.panel.findChild("hole4"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole4Callback(this));
	}
}
