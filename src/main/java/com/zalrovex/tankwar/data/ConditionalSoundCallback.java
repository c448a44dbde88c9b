package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class ConditionalSoundCallback implements k {
	final FormController screen;

	ConditionalSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Unlike the other sound callbacks, this one plays only when soundOn is set.
		if (AudioPlayer.soundOn) {
			AudioPlayer.playSound("setui.ogg");
		}
	}
}
