/*
 * Second hole step: when this callback fires it plays "gun.ogg", makes "hole2" visible and tweens
 * "hole3" with Hole3Callback as the next link. owner.owner.owner climbs through the Hole1,
 * TitleBomb and CoverTitle callbacks to reach the panel.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class Hole2Callback implements TweenCallback {
	final Hole1Callback owner;

	Hole2Callback(Hole1Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("gun.ogg");
		this.owner.owner.owner.panel.findChild("hole2").setVisible(true);
		Tween.to(this.owner.owner.owner.panel.findChild("hole3"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole3Callback(this));
	}
}
