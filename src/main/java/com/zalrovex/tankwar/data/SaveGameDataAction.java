/*
 * UI action that puts tankInfoArr, gameCoin and tankUpgradeLevels into Prefs, the last two under
 * the keys GameData uses, then flushes once and returns false.
 */
package com.zalrovex.tankwar.data;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.util.Prefs;

final class SaveGameDataAction implements UiAction {
	final FormController screen;

	SaveGameDataAction(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final boolean execute() {
		Prefs.putObject("tankInfoArr", GameData.tankInfoArr);
		Prefs.putInt("gameCoin", GameData.gameCoin);
		Prefs.putObject("tankUpgradeLevelArr", GameData.tankUpgradeLevels);
		Prefs.flush();
		return false;
	}
}
