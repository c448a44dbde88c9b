package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class ButtonSoundCallback implements k {
	final FormController screen;

	ButtonSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Always plays setui.ogg; the sound flag is not checked.
		AudioPlayer.playSound("setui.ogg");
	}
}
