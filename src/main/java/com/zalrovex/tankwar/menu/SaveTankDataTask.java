package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.tankwar.data.GameData;

final class SaveTankDataTask implements UiAction {
	final UpgradeScreen owner;

	SaveTankDataTask(UpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean execute() {
		// Uses the same keys that UpgradeScreen.onInit reads back. Flush commits all three
		// values together.
		Prefs.putObject("tankInfoArr", GameData.tankInfoArr);
		Prefs.putObject("gameCoin", GameData.gameCoin);
		Prefs.putObject("tankUpgradeLevelArr", GameData.tankUpgradeLevels);
		Prefs.flush();
		return false;
	}
}
