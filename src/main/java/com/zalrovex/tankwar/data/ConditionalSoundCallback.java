/*
 * Tween callback that plays the "setui.ogg" UI sound only while AudioManager.soundOn is set, so
 * turning sound off suppresses it; the event type is not checked.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class ConditionalSoundCallback implements TweenCallback {
	final FormController screen;

	ConditionalSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		if (AudioManager.soundOn) {
			AudioManager.playSound("setui.ogg");
		}
	}
}
