package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class ScreenSoundCallback implements k {
	final FormController screen;

	ScreenSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Plays setui.ogg each time, regardless of soundOn.
		AudioPlayer.playSound("setui.ogg");
	}
}
