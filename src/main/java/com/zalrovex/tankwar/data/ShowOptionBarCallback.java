package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;

final class ShowOptionBarCallback implements k {
	final FormController screen;

	ShowOptionBarCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		FormController.inputLocked = false;
		FormController.uiLayer.find("coveroptionbar").setVisible(true);
		// The three buttons are made visible before the refresh, so refreshCoverButtons sees them
		// shown.
		this.screen.coverSoundButton.setVisible(true);
		this.screen.coverMusicButton.setVisible(true);
		this.screen.coverAboutButton.setVisible(true);
		FormController.refreshCoverButtons(this.screen);
	}
}
