/*
 * Runs after the cover title's scale tween: it plays "titlebomb.ogg" and starts the first 0.3-long
 * tween, on "hole1", whose callback Hole1Callback continues the chain. owner is the
 * CoverTitleCallback that holds the panel.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class TitleBombCallback implements TweenCallback {
	final CoverTitleCallback owner;

	TitleBombCallback(CoverTitleCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("titlebomb.ogg");
		Tween.to(this.owner.panel.findChild("hole1"), 3, 0.3F).target(1.0F).start(Engine.tweenManager).setCallback(new Hole1Callback(this));
	}
}
