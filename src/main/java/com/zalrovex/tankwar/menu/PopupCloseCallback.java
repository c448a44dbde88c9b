package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;
import com.zalrovex.tankwar.data.FormController;

/**
 * Attached in PopupPanel.init to release the input lock set there.
 */
final class PopupCloseCallback implements k {
	final PopupPanel popup;

	PopupCloseCallback(PopupPanel popup) {
		this.popup = popup;
	}

	@Override
	public final void a() {
		FormController.inputLocked = false;
	}
}
