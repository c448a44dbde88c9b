package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class MenuCloseSoundCallback implements k {
	final FormController screen;

	MenuCloseSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Plays setui.ogg unconditionally; soundOn is not consulted here.
		AudioPlayer.playSound("setui.ogg");
	}
}
