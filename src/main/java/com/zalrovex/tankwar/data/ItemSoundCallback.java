package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class ItemSoundCallback implements k {
	final FormController screen;

	ItemSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Plays setui.ogg unconditionally, ignoring the sound setting.
		AudioPlayer.playSound("setui.ogg");
	}
}
