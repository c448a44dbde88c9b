/*
 * Tween callback that unlocks input and shows "coveroptionbar" on the shared coverForm along with
 * this controller's sound, music and about buttons. It then calls refreshCoverButtons after all of
 * these are already visible.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class ShowOptionBarCallback implements TweenCallback {
	final FormController screen;

	ShowOptionBarCallback(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		FormController.coverForm.findChild("coveroptionbar").setVisible(true);
		this.screen.coverSoundButton.setVisible(true);
		this.screen.coverMusicButton.setVisible(true);
		this.screen.coverAboutButton.setVisible(true);
		FormController.refreshCoverButtons(this.screen);
	}
}
