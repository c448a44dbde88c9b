package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class PanelSoundCallback implements k {
	final FormController screen;

	PanelSoundCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		// Plays setui.ogg every time, whatever the sound setting says.
		AudioPlayer.playSound("setui.ogg");
	}
}
