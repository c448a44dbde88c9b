/*
 * Last link of the cover-title chain, starting no further tween: it unlocks FormController input,
 * plays "gun.ogg" and shows "hole7", reaching the panel eight owner hops back at
 * CoverTitleCallback.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class Hole7Callback implements TweenCallback {
	final Hole6Callback owner;

	Hole7Callback(Hole6Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		AudioManager.playSound("gun.ogg");
		this.owner.owner.owner.owner.owner.owner.owner.owner.panel.findChild("hole7").setVisible(true);
	}
}
