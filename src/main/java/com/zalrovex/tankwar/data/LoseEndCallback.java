/*
 * Ends the lose-title sequence that LoseTitleCallback starts. When the title's move tween calls
 * back, it unlocks input, plays "setui.ogg" and sets attribute 2 of the "c0titlelose" AnimSprite
 * to {1}, reaching the panel through owner.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class LoseEndCallback implements TweenCallback {
	final LoseTitleCallback owner;

	LoseEndCallback(LoseTitleCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		AudioManager.playSound("setui.ogg");
		((com.zalrovex.lib.ui.AnimSprite) this.owner.panel.findChild("c0titlelose").content).setAttribute((byte) 2, new short[] { 1 });
	}
}
