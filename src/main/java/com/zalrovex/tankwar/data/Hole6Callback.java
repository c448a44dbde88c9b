/*
 * Sixth hole step: plays "gun.ogg", shows "hole6" and starts the final tween, on "hole7", which
 * ends in Hole7Callback. The panel is seven owner hops back, and every hole link plays the same
 * gun sound before showing its hole.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class Hole6Callback implements TweenCallback {
	final Hole5Callback owner;

	Hole6Callback(Hole5Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("gun.ogg");
		this.owner.owner.owner.owner.owner.owner.owner.panel.findChild("hole6").setVisible(true);
		Tween.to(this.owner.owner.owner.owner.owner.owner.owner.panel.findChild("hole7"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole7Callback(this));
	}
}
