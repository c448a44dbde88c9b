package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class LoseEndCallback implements k {
	final LoseTitleCallback owner;

	LoseEndCallback(LoseTitleCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		// Input stays locked through the lose sequence and unlocks only here, before the
		// animation.
		FormController.inputLocked = false;
		AudioPlayer.playSound("setui.ogg");
		((com.zalrovex.lib.ui.AnimationView) this.owner.panel.find("c0titlelose").content).play((byte) 2, new short[] { 1 });
	}
}
