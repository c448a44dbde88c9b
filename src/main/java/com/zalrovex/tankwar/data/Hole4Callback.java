/*
 * Fourth hole step: plays "gun.ogg", shows "hole4" and tweens "hole5" over 0.3 toward 1.0, handing
 * on to Hole5Callback. Adding or removing a link changes how many owner hops it takes to reach
 * CoverTitleCallback, which is five here.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class Hole4Callback implements TweenCallback {
	final Hole3Callback owner;

	Hole4Callback(Hole3Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("gun.ogg");
		this.owner.owner.owner.owner.owner.panel.findChild("hole4").setVisible(true);
		Tween.to(this.owner.owner.owner.owner.owner.panel.findChild("hole5"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole5Callback(this));
	}
}
