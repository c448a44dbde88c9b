/*
 * Tween callback that plays the UI sound "setui.ogg" on every event, ignoring both the event type
 * and the tween source.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class PanelSoundCallback implements TweenCallback {
	final FormController screen;

	PanelSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
