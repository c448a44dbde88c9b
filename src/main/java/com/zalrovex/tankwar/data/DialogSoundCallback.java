/*
 * Tween callback that plays the "setui.ogg" UI sound on every event it receives, whatever the
 * sound settings or event type.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class DialogSoundCallback implements TweenCallback {
	final FormController screen;

	DialogSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
