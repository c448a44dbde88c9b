/*
 * Rebuilds TankUpgradeScreen's per-tank state when the tank pager changes page. It resets the old
 * page state, stores the new index, sets the arrow buttons, and computes the four stat-bar x
 * positions from GameData.tankInfoArr and the screen's scale factors. It then updates the optional
 * page and name sprites and lets the screen refresh its buttons, levels and bar animations. Almost
 * everything here is static on TankUpgradeScreen; the screen instance is used only for the reset
 * and the three refresh calls.
 */
package com.zalrovex.tankwar.menu;

import android.util.Log;
import com.zalrovex.lib.form.PageListener;
import com.zalrovex.tankwar.data.GameData;

final class TankPageListener implements PageListener {
	final TankUpgradeScreen screen;

	TankPageListener(TankUpgradeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPageChanged(int page) {
		// Clears the previous tank's state before tankIndex takes the new page.
		screen.resetPageState();
		// page is narrowed to short and indexes tankInfoArr, so it must lie in 0..tankCount-1.
		TankUpgradeScreen.tankIndex = (short) page;
		// When index 0 is also tankCount-1, as with a single tank, only this first branch runs.
		if (TankUpgradeScreen.tankIndex == 0) {
			TankUpgradeScreen.instance.findChild("rightbtn").setVisible(false);
		} else if (TankUpgradeScreen.tankIndex == GameData.tankCount - 1) {
			TankUpgradeScreen.instance.findChild("leftbtn").setVisible(false);
		} else {
			TankUpgradeScreen.instance.findChild("rightbtn").setVisible(true);
			TankUpgradeScreen.instance.findChild("leftbtn").setVisible(true);
		}

		// Bar x is label.x - bar.width + value * scale, so a value of 0 ends the bar at the label.
		// Label 100, width 200, value 10, scale 5 gives -50. A reload value of 9 counts as 20.
		TankUpgradeScreen.powerBarX = (int) (TankUpgradeScreen.powerLabel.x - TankUpgradeScreen.powerBar.width + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] * TankUpgradeScreen.powerScale);

		// Columns 1, 2 and 3 of the same tankInfoArr row feed armor, move and reload; column 0
		// above feeds power.
		TankUpgradeScreen.armorBarX = (int) (TankUpgradeScreen.armorLabel.x - TankUpgradeScreen.armorBar.width + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] * TankUpgradeScreen.armorScale);

		TankUpgradeScreen.moveBarX = (int) (TankUpgradeScreen.moveSpeedLabel.x - TankUpgradeScreen.moveSpeedBar.width + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] * TankUpgradeScreen.moveScale);

		// reload is inverted: a lower value means a longer bar
		TankUpgradeScreen.reloadBarX = (int) (TankUpgradeScreen.reloadLabel.x - TankUpgradeScreen.reloadBar.width + (29 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]) * TankUpgradeScreen.reloadScale);
		Log.e("tag", "      pageSaveCount     === " + TankUpgradeScreen.tankIndex);
		// pageBar and tankNameLabel are checked for null before use, so a page change still
		// completes when either widget is absent.
		if (TankUpgradeScreen.pageBar != null) {
			((com.zalrovex.lib.ui.AnimSprite) TankUpgradeScreen.pageBar.content).setAttribute((byte) 4, new short[] { TankUpgradeScreen.tankIndex });
		}
		if (TankUpgradeScreen.tankNameLabel != null) {
			((com.zalrovex.lib.ui.AnimSprite) TankUpgradeScreen.tankNameLabel.content).setAttribute((byte) 4, new short[] { TankUpgradeScreen.tankIndex });
		}
		// The upgrade button hides only when all four levels are 5.
		if (TankUpgradeScreen.powerLevel == 5 && TankUpgradeScreen.armorLevel == 5 && TankUpgradeScreen.moveLevel == 5 && TankUpgradeScreen.reloadLevel == 5) {
			TankUpgradeScreen.instance.findChild("abbar").findChild("onbtnup").setVisible(false);
		}

		// These run after the bar positions for the new index are set.
		screen.refreshButtons();
		screen.refreshUpgradeLevels();
		screen.animateUpgradeBars();
	}
}
