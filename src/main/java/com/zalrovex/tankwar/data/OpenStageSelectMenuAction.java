package com.zalrovex.tankwar.data;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.util.AudioManager;

final class OpenStageSelectMenuAction implements UiAction {
	final FormController screen;

	OpenStageSelectMenuAction(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final boolean execute() {
		// Same steps as OpenStageSelectAction: unlock input, optionally restart music, then
		// preload stage select.
		FormController.inputLocked = false;
		if (AudioManager.musicOn) {
			AudioManager.playMusic("main.ogg", true);
		}
		FormController.preload("StageSelectForm", "stageselect");
		return false;
	}
}
