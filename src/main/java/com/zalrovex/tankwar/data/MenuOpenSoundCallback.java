package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class MenuOpenSoundCallback implements k {
	final FormController screen;

	MenuOpenSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Plays setui.ogg whenever invoked, without checking the sound setting.
		AudioPlayer.playSound("setui.ogg");
	}
}
