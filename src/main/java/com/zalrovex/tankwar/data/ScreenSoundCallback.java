/*
 * Plays "setui.ogg" whenever its tween fires; there is no condition, so the sound plays whatever
 * the event type.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class ScreenSoundCallback implements TweenCallback {
	final FormController screen;

	ScreenSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
