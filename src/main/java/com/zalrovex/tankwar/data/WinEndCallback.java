/*
 * Finishes the win-title sequence: it unlocks input, asks the owning controller to refresh its
 * upgrade buttons and plays "setui.ogg" and "star.ogg" only when sound is on. The attribute
 * updates on "c0star" and "c0titlewin" happen whether sound is on or not.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;

final class WinEndCallback implements TweenCallback {
	final WinTitleCallback owner;

	WinEndCallback(WinTitleCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		FormController.inputLocked = false;
		this.owner.screen.refreshUpgradeButtons();
		if (AudioManager.soundOn) {
			AudioManager.playSound("setui.ogg");
			AudioManager.playSound("star.ogg");
		}
		((com.zalrovex.lib.ui.AnimSprite) this.owner.panel.findChild("c0star").content).setAttribute((byte) 2, new short[] { 1 });
		((com.zalrovex.lib.ui.AnimSprite) this.owner.panel.findChild("c0titlewin").content).setAttribute((byte) 2, new short[] { 1 });
	}
}
