package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.tankwar.data.FormController;

/**
 * Attached in PopupPanel.onInit to release the input lock set there.
 */
final class PopupCloseCallback implements TweenCallback {
	final PopupPanel popup;

	PopupCloseCallback(PopupPanel popup) {
		this.popup = popup;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
	}
}
