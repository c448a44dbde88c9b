/*
 * Tween callback that plays the "setui.ogg" UI sound whenever the tween reports an event, whatever
 * the event type.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class ButtonSoundCallback implements TweenCallback {
	final FormController screen;

	ButtonSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
