/*
 * Tween callback whose only action on any event is to play "setui.ogg"; unlike
 * ConditionalSoundCallback, it does not check AudioManager.soundOn first.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class ItemSoundCallback implements TweenCallback {
	final FormController screen;

	ItemSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
	}
}
