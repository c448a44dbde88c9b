package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class WinEndCallback implements k {
	final WinTitleCallback owner;

	WinEndCallback(WinTitleCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		// Input is unlocked and the upgrade buttons are refreshed before the star and title
		// animations start.
		FormController.inputLocked = false;
		this.owner.screen.refreshUpgradeButtons();
		// Both sounds are skipped together when sound is off.
		if (AudioPlayer.soundOn) {
			AudioPlayer.playSound("setui.ogg");
			AudioPlayer.playSound("star.ogg");
		}
		((com.zalrovex.lib.ui.AnimationView) this.owner.panel.find("c0star").content).play((byte) 2, new short[] { 1 });
		((com.zalrovex.lib.ui.AnimationView) this.owner.panel.find("c0titlewin").content).play((byte) 2, new short[] { 1 });
	}
}
