/*
 * Plays the "setui.ogg" UI sound each time its tween calls back; neither the event type nor the
 * source tween changes what it does.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class MenuOpenSoundCallback implements TweenCallback {
	final FormController screen;

	MenuOpenSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
