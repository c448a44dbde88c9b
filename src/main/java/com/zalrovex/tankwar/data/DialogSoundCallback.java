package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class DialogSoundCallback implements k {
	final FormController screen;

	DialogSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Plays setui.ogg without checking soundOn, like the other plain callbacks.
		AudioPlayer.playSound("setui.ogg");
	}
}
