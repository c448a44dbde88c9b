/*
 * Fifth hole step in the same pattern: it plays "gun.ogg", shows "hole5" and tweens "hole6" toward
 * 1.0 over 0.3, with Hole6Callback next. Six owner hops, through the Hole4 to Hole1, TitleBomb and
 * CoverTitle callbacks, reach the panel.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class Hole5Callback implements TweenCallback {
	final Hole4Callback owner;

	Hole5Callback(Hole4Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("gun.ogg");
		this.owner.owner.owner.owner.owner.owner.panel.findChild("hole5").setVisible(true);
		Tween.to(this.owner.owner.owner.owner.owner.owner.panel.findChild("hole6"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole6Callback(this));
	}
}
