/*
 * Step in the cover-title chain after TitleBombCallback: it plays "gun.ogg", shows "hole1" and
 * starts a 0.3-long tween on "hole2" with Hole2Callback as its callback. The panel is reached
 * through owner.owner, which is the CoverTitleCallback.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class Hole1Callback implements TweenCallback {
	final TitleBombCallback owner;

	Hole1Callback(TitleBombCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("gun.ogg");
		this.owner.owner.panel.findChild("hole1").setVisible(true);
		Tween.to(this.owner.owner.panel.findChild("hole2"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole2Callback(this));
	}
}
