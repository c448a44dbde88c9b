/*
 * Tween callback that plays "setui.ogg" whenever it fires, without checking AudioManager.soundOn
 * or the event type it is given.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class MenuCloseSoundCallback implements TweenCallback {
	final FormController screen;

	MenuCloseSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
