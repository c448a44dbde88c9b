package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.service.Storage;
import com.zalrovex.lib.ui.ActionHandler;
import com.zalrovex.tankwar.data.GameData;

final class SaveTankDataTask implements ActionHandler {
	final UpgradeScreen owner;

	SaveTankDataTask(UpgradeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handle() {
		// Uses the same keys that UpgradeScreen.initChildren reads back. Flush commits all three
		// values together.
		Storage.put("tankInfoArr", GameData.tankInfoArr);
		Storage.put("gameCoin", GameData.gameCoin);
		Storage.put("tankUpgradeLevelArr", GameData.tankUpgradeLevels);
		Storage.flush();
		return false;
	}
}
