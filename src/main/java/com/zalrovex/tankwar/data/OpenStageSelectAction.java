/*
 * UI action that unlocks input, plays "main.ogg" as looping music when music is on, then preloads
 * StageSelectForm under "stageselect" and returns false.
 */
package com.zalrovex.tankwar.data;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.util.AudioManager;

final class OpenStageSelectAction implements UiAction {
	final FormController screen;

	OpenStageSelectAction(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final boolean execute() {
		FormController.inputLocked = false;
		if (AudioManager.musicOn) {
			AudioManager.playMusic("main.ogg", true);
		}
		FormController.preload("StageSelectForm", "stageselect");
		return false;
	}
}
