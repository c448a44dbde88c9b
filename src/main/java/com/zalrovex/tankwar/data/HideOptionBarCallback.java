/*
 * Tween callback that unlocks input, hides "coveroptionbar" on the static coverForm, then passes
 * its controller to refreshCoverButtons. It does not hide the three buttons that
 * ShowOptionBarCallback shows.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class HideOptionBarCallback implements TweenCallback {
	final FormController screen;

	HideOptionBarCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		FormController.coverForm.findChild("coveroptionbar").setVisible(false);
		FormController.refreshCoverButtons(this.screen);
	}
}
