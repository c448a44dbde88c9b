package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;

final class HideOptionBarCallback implements k {
	final FormController screen;

	HideOptionBarCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void a() {
		FormController.inputLocked = false;
		// Only the bar is hidden here; button visibility is left to refreshCoverButtons.
		FormController.uiLayer.find("coveroptionbar").setVisible(false);
		FormController.refreshCoverButtons(this.screen);
	}
}
