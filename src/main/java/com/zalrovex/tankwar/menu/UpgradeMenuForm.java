/*
 * Runs the tank upgrade screen. onInit loads saved stats and upgrade totals from Prefs, binds the
 * screen's widgets into static fields and draws them. onClick handles the four upgrade buttons: it
 * charges the cost for the stat's current level, adds one step to the tank's stat in
 * GameData.tankInfoArr, saves coins and the level total, and updates that stat's widgets. Levels
 * are not stored here; they are rederived as (stat - base) / step, and refreshUpgradeUi redraws
 * every label, button and the remaining-upgrades counters on other open forms from them. All state
 * is static, so onInit must run before onClick or maxAllUpgrades.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.tankwar.actor.CGame;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

/**
 * Only onInit is instance code. Every other member is static and reaches the screen through the
 * instance field and the widget fields set in onInit.
 */
public final class UpgradeMenuForm extends Form {
	/**
	 * Groups for the four stats, looked up by name in onInit.
	 */
	public static Widget powerGroup, armorGroup, moveGroup, reloadGroup;
	/**
	 * Widgets inside upgradeBar. For each stat there is the current value (before), the value
	 * after one more step (after) and the cost label inside its upgrade button. All stay null
	 * until onInit, and refreshUpgradeUi dereferences every one.
	 */
	public static Widget upgradeBar, powerBefore, powerAfter, armorBefore,
			armorAfter, moveBefore, moveAfter, reloadBefore, reloadAfter,
			powerCoin, armorCoin, moveCoin, reloadCoin;
	/**
	 * Set in onInit. refreshUpgradeUi uses it to hide the ponebtn child once every stat is maxed.
	 */
	public static UpgradeMenuForm instance;
	/**
	 * Cached levels, compared against 5 as the maximum. They are recomputed from tankInfoArr
	 * rather than counted up, and their sum is written to the tank's entry in
	 * GameData.tankUpgradeLevels.
	 */
	public static int powerLevel = 0, armorLevel = 0, moveLevel = 0,
			reloadLevel = 0;

	public UpgradeMenuForm(Widget parent) {
		super(parent);
	}

	@Override
	protected final void onInit() {
		super.onInit();
		// Set before refreshUpgradeUi runs at the end, because that method calls
		// instance.findChild.
		instance = this;
		((AnimSprite) findChild("tank0label").content).setAttribute((byte) 4,
				new short[] { CGame.tankIndex });
		// Saved stats and level totals replace the in-memory arrays only when Prefs has them;
		// otherwise GameData's current arrays are used as they are. Loading must come before
		// refreshUpgradeUi so the levels are derived from the saved stats.
		if (Prefs.has("tankInfoArr")) {
			GameData.tankInfoArr = (short[][]) Prefs.getObject("tankInfoArr");
		}
		if (Prefs.has("tankUpgradeLevelArr")) {
			GameData.tankUpgradeLevels = (int[]) Prefs.getObject("tankUpgradeLevelArr");
		}
		powerGroup = findChild("powergoup");
		armorGroup = findChild("armorgoup");
		moveGroup = findChild("movegoup");
		reloadGroup = findChild("reloadgoup");
		// The before/after labels and coin labels are all children of upgradeBar, so it is looked
		// up before them.
		upgradeBar = findChild("UpgradeBar");
		powerBefore = upgradeBar.findChild("pbefore");
		powerAfter = upgradeBar.findChild("pafter");
		armorBefore = upgradeBar.findChild("abefore");
		armorAfter = upgradeBar.findChild("aafter");
		moveBefore = upgradeBar.findChild("mbefore");
		moveAfter = upgradeBar.findChild("mafter");
		reloadBefore = upgradeBar.findChild("rbefore");
		reloadAfter = upgradeBar.findChild("rafter");
		// Each cost label sits inside its stat's upgrade button, hence the two-step lookup.
		powerCoin = upgradeBar.findChild("powerupbtn").findChild("powercoin");
		armorCoin = upgradeBar.findChild("armorupbtn").findChild("armorcoin");
		moveCoin = upgradeBar.findChild("moveupbtn").findChild("movecoin");
		reloadCoin = upgradeBar.findChild("reloadupbtn").findChild("reloadcoin");
		// Shows the coin total as loaded. refreshUpgradeUi then also calls
		// FormController.updateCoinDisplays.
		Widget coinBar = findChild("coinbar");
		((TextLabel) coinBar.findChild("coinnum").content)
				.setText(String.valueOf(GameData.gameCoin));
		// Must come last, because it needs instance and every widget field assigned above.
		refreshUpgradeUi();
	}

	/**
	 * Dispatches on the clicked widget's name; any other name goes straight to refreshUpgradeUi.
	 * Each branch keeps the same order: check the cost, deduct and save coins, add one step to the
	 * stat, rederive the level, save the level total, then update that stat's widgets.
	 */
	public static void onClick(Widget widget) {
		if (widget.name.equals("powerupbtn")) {
			// The cost of the next power step is upgradeCosts[tank][powerLevel]; armor, move and
			// reload add 5, 10 and 15 to their level. With too few coins nothing is bought:
			// PopupPanel.currentPage is set to 5 and the main menu form is shown.
			if (GameData.gameCoin < TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][powerLevel]) {
				PopupPanel.currentPage = 5;
				FormManager.show("MainMenuForm", "mainmenu");
			} else {
				// Coins are deducted and saved before the stat changes, and every coin display is
				// refreshed at once.
				GameData.gameCoin -= TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][powerLevel];
				GameData.saveGameCoin();
				FormController.updateCoinDisplays();
				// The stat is stored as a short, so the += narrows the sum and one above 32767 wraps,
				// as in the other branches.
				GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] += TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0];
				// The level is derived from the new stat, not incremented. With base 100, step 20
				// and stat 160, (160 - 100) / 20 gives 3.
				powerLevel = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][0])
						/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0];
				((TextLabel) powerCoin.content)
						.setText(String
								.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][powerLevel]));
				// The tank's total is the sum of all four cached levels. Armor, move and reload
				// still hold the values from the last refresh.
				GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] = powerLevel
						+ armorLevel + moveLevel + reloadLevel;
				GameData.saveTankUpgradeLevels();
				((AnimSprite) upgradeBar.findChild("powerup").content).setAttribute((byte) 4,
						new short[] { (short) powerLevel });

				// At level 5 the after label, arrow and button are hidden so no further purchase
				// is offered. If the other three are already at 5, PopupPanel.currentPage is set
				// to 2 and the main menu form is shown.
				if (powerLevel >= 5) {
					powerAfter.setVisible(false);
					upgradeBar.findChild("uppowerarrow").setVisible(false);
					upgradeBar.findChild("powerupbtn").setVisible(false);
					if (armorLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
						PopupPanel.currentPage = 2;
						FormManager.show("MainMenuForm", "mainmenu");
					}
				} else {
					// Below 5 these are made visible again. The button attribute set in this block
					// is replaced by the call right after the if, which sets 1 only at level 1.
					powerAfter.setVisible(true);
					upgradeBar.findChild("uppowerarrow").setVisible(true);
					upgradeBar.findChild("powerupbtn").setVisible(true);
					((AnimSprite) upgradeBar.findChild("powerupbtn").content).setAttribute(
							(byte) 4, new short[] { 0 });
				}
				((AnimSprite) upgradeBar.findChild("powerupbtn").content)
						.setAttribute((byte) 4,
								new short[] { (short) (powerLevel == 1 ? 1 : 0) });
				((TextLabel) powerBefore.content)
						.setText(String
								.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0]));
				((TextLabel) powerAfter.content)
						.setText(String
								.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0]
										+ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0]));
			}
		} else if (widget.name.equals("armorupbtn")) {
			// Armor costs start at index 5 of the tank's cost row. Level 0 reads index 5 and level
			// 4 reads index 9.
			if (GameData.gameCoin < TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][armorLevel + 5]) {
				PopupPanel.currentPage = 5;
				FormManager.show("MainMenuForm", "mainmenu");
			} else {
				GameData.gameCoin -= TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][armorLevel + 5];
				GameData.saveGameCoin();
				FormController.updateCoinDisplays();
				GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] += TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1];
				// Same derivation as power. With base 40, step 5 and stat 55, armorLevel becomes
				// 3.
				armorLevel = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][1])
						/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1];
				((TextLabel) armorCoin.content)
						.setText(String
								.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][(armorLevel + 5)]));
				GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] = (powerLevel
						+ armorLevel + moveLevel + reloadLevel);
				GameData.saveTankUpgradeLevels();
				((AnimSprite) upgradeBar.findChild("armorup").content).setAttribute((byte) 4,
						new short[] { (short) armorLevel });
				// Same hide-at-5 rule as power. The completion check here tests the other three
				// stats.
				if (armorLevel >= 5) {
					armorAfter.setVisible(false);
					upgradeBar.findChild("uparomrarrow").setVisible(false);
					upgradeBar.findChild("armorupbtn").setVisible(false);
					if (powerLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
						PopupPanel.currentPage = 2;
						FormManager.show("MainMenuForm", "mainmenu");
					}
				} else {
					armorAfter.setVisible(true);
					upgradeBar.findChild("uparomrarrow").setVisible(true);
					upgradeBar.findChild("armorupbtn").setVisible(true);
					((AnimSprite) upgradeBar.findChild("armorupbtn").content).setAttribute(
							(byte) 4, new short[] { 0 });
				}
				((AnimSprite) upgradeBar.findChild("armorupbtn").content)
						.setAttribute((byte) 4,
								new short[] { (short) (armorLevel == 1 ? 1 : 0) });
				((TextLabel) armorBefore.content)
						.setText(String
								.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1]));
				((TextLabel) armorAfter.content)
						.setText(String
								.valueOf(TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1]
										+ GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1]));
			}
		} else if (widget.name.equals("moveupbtn")) {
			// Move costs occupy indexes 10 to 14, so moveLevel 2 reads index 12.
			if (GameData.gameCoin < TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][moveLevel + 10]) {
				PopupPanel.currentPage = 5;
				FormManager.show("MainMenuForm", "mainmenu");
			} else {
				GameData.gameCoin -= TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][moveLevel + 10];
				GameData.saveGameCoin();
				FormController.updateCoinDisplays();
				GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] += TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2];
				moveLevel = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][2])
						/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2];
				((TextLabel) moveCoin.content)
						.setText(String
								.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][(moveLevel + 10)]));
				GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] = (powerLevel
						+ armorLevel + moveLevel + reloadLevel);
				GameData.saveTankUpgradeLevels();
				((AnimSprite) upgradeBar.findChild("moveup").content).setAttribute((byte) 4,
						new short[] { (short) moveLevel });
				if (moveLevel >= 5) {
					moveAfter.setVisible(false);
					upgradeBar.findChild("upmovearrow").setVisible(false);
					upgradeBar.findChild("moveupbtn").setVisible(false);
					if (powerLevel == 5 && armorLevel == 5 && reloadLevel == 5) {
						PopupPanel.currentPage = 2;
						FormManager.show("MainMenuForm", "mainmenu");
					}
				} else {
					moveAfter.setVisible(true);
					upgradeBar.findChild("upmovearrow").setVisible(true);
					upgradeBar.findChild("moveupbtn").setVisible(true);
					((AnimSprite) upgradeBar.findChild("moveupbtn").content).setAttribute(
							(byte) 4, new short[] { 0 });
				}
				((AnimSprite) upgradeBar.findChild("moveupbtn").content).setAttribute(
						(byte) 4,
						new short[] { (short) (moveLevel == 1 ? 1 : 0) });
				((TextLabel) moveBefore.content)
						.setText(String
								.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2]));
				((TextLabel) moveAfter.content)
						.setText(String
								.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2]
										+ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2]));
			}
		} else if (widget.name.equals("reloadupbtn")) {
			// Reload costs occupy indexes 15 to 19, so reloadLevel 0 reads index 15.
			if (GameData.gameCoin < TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][reloadLevel + 15]) {
				PopupPanel.currentPage = 5;
				FormManager.show("MainMenuForm", "mainmenu");
			} else {
				GameData.gameCoin -= TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][reloadLevel + 15];
				GameData.saveGameCoin();
				FormController.updateCoinDisplays();
				GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3] += TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][3];
				// Math.abs makes the level positive whatever the signs of the difference and the
				// step. With base 20, step -2 and stat 14, (14 - 20) / -2 gives 3, and a quotient
				// of -3 would also give 3.
				reloadLevel = Math
						.abs((GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][3])
								/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][3]);
				// The cost label is only updated below level 5, so the index read stays between 15
				// and 19.
				if (reloadLevel < 5) {
					((TextLabel) reloadCoin.content)
							.setText(String
									.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][(reloadLevel + 15)]));
				}
				GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] = (powerLevel
						+ armorLevel + moveLevel + reloadLevel);
				GameData.saveTankUpgradeLevels();
				((AnimSprite) upgradeBar.findChild("reloadup").content).setAttribute((byte) 4,
						new short[] { (short) reloadLevel });
				if (reloadLevel >= 5) {
					reloadAfter.setVisible(false);
					upgradeBar.findChild("upreloadarrow").setVisible(false);
					upgradeBar.findChild("reloadupbtn").setVisible(false);
					if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5) {
						PopupPanel.currentPage = 2;
						FormManager.show("MainMenuForm", "mainmenu");
					}
				} else {
					reloadAfter.setVisible(true);
					upgradeBar.findChild("upreloadarrow").setVisible(true);
					upgradeBar.findChild("reloadupbtn").setVisible(true);
					((AnimSprite) upgradeBar.findChild("reloadupbtn").content).setAttribute(
							(byte) 4, new short[] { 0 });
				}
				((AnimSprite) upgradeBar.findChild("reloadupbtn").content).setAttribute(
						(byte) 4,
						new short[] { (short) (reloadLevel == 1 ? 1 : 0) });
				((TextLabel) reloadBefore.content)
						.setText(String
								.valueOf(29 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]));
				((TextLabel) reloadAfter.content)
						.setText(String
								.valueOf(30 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]));
			}
		}
		// Runs after any click, including a failed purchase. It rederives all levels and redraws
		// every widget from tankInfoArr, so the whole screen ends consistent whichever branch ran.
		refreshUpgradeUi();
	}

	/**
	 * Sets all four stats of the current tank to base + 5 * step, narrowed to short, so each
	 * derived level becomes 5. No coins are charged. Only the level total is saved, through
	 * refreshUpgradeUi.
	 */
	public static void maxAllUpgrades() {
		GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] = (short) (TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][0] + TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0] * 5);
		GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] = (short) (TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][1] + TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1] * 5);
		GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] = (short) (TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][2] + TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2] * 5);
		GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3] = (short) (TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][3] + TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][3] * 5);
		// Must run before the check below, which reads the levels this recomputes.
		refreshUpgradeUi();
		// With all four levels at 5, PopupPanel.currentPage is set to 2 and the main menu form is
		// shown, as when the last single upgrade completes.
		if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5
				&& reloadLevel == 5) {
			PopupPanel.currentPage = 2;
			FormManager.show("MainMenuForm", "mainmenu");
		}
	}

	/**
	 * Rederives every level from tankInfoArr for the current tank and redraws the screen. A zero
	 * step for that tank throws ArithmeticException. The widget fields set in onInit must
	 * already exist.
	 */
	private static void refreshUpgradeUi() {
		// Coin displays are updated first, whatever else changes on the screen.
		FormController.updateCoinDisplays();
		// Each level is (stat - base) / step using integer division, so a stat between steps
		// rounds toward zero. With base 100, step 20 and stat 150, the level is 2.
		powerLevel = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][0])
				/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0];
		armorLevel = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][1])
				/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1];
		moveLevel = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][2])
				/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2];
		reloadLevel = Math
				.abs((GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][3])
						/ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][3]);
		((AnimSprite) upgradeBar.findChild("powerup").content).setAttribute((byte) 4,
				new short[] { (short) powerLevel });
		((AnimSprite) upgradeBar.findChild("armorup").content).setAttribute((byte) 4,
				new short[] { (short) armorLevel });
		((AnimSprite) upgradeBar.findChild("moveup").content).setAttribute((byte) 4,
				new short[] { (short) moveLevel });
		((AnimSprite) upgradeBar.findChild("reloadup").content).setAttribute((byte) 4,
				new short[] { (short) reloadLevel });
		// The total is saved on every refresh, including the one that ends onInit.
		GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] = powerLevel
				+ armorLevel + moveLevel + reloadLevel;
		GameData.saveTankUpgradeLevels();
		// Other open forms show how many of the 20 upgrade steps remain
		if (FormManager.findByKind((byte) 7) != null) {
			// At a total of 20 the counter and its bar are hidden. Otherwise both are shown with
			// 20 minus the total: levels 2, 3, 1 and 0 sum to 6 and display 14. findByKind is
			// called again for every widget touched.
			if (GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20) {
				FormManager.findByKind((byte) 7).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnum").setVisible(false);
				FormManager.findByKind((byte) 7).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnumbar").setVisible(false);
			} else {
				FormManager.findByKind((byte) 7).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnum").setVisible(true);
				FormManager.findByKind((byte) 7).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnumbar").setVisible(true);
				((TextLabel) FormManager.findByKind((byte) 7)
						.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content)
						.setText(String
								.valueOf(20 - GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex]));
			}
		}
		// The form of kind 5 uses the same c0downside/c0upgrade path and the same rule as kind 7.
		if (FormManager.findByKind((byte) 5) != null) {
			if (GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20) {
				FormManager.findByKind((byte) 5).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnum").setVisible(false);
				FormManager.findByKind((byte) 5).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnumbar").setVisible(false);
			} else {
				FormManager.findByKind((byte) 5).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnum").setVisible(true);
				FormManager.findByKind((byte) 5).findChild("c0downside")
						.findChild("c0upgrade").findChild("c0upnumbar").setVisible(true);
				((TextLabel) FormManager.findByKind((byte) 5)
						.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content)
						.setText(String
								.valueOf(20 - GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex]));
			}
		}
		// The form of kind 15 keeps its counter under referup. There upnum receives the text,
		// while refernum is only shown or hidden along with it.
		if (FormManager.findByKind((byte) 15) != null) {
			if (GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20) {
				FormManager.findByKind((byte) 15).findChild("referup").findChild("refernum")
						.setVisible(false);
				FormManager.findByKind((byte) 15).findChild("referup").findChild("upnum")
						.setVisible(false);
			} else {
				FormManager.findByKind((byte) 15).findChild("referup").findChild("refernum")
						.setVisible(true);
				FormManager.findByKind((byte) 15).findChild("referup").findChild("upnum")
						.setVisible(true);
				((TextLabel) FormManager.findByKind((byte) 15)
						.findChild("referup").findChild("upnum").content)
						.setText(String
								.valueOf(20 - GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex]));
			}
		}
		// ponebtn is hidden only when all four levels are exactly 5.
		if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5
				&& reloadLevel == 5) {
			instance.findChild("ponebtn").setVisible(false);
		}
		// Each stat uses the same rule as onClick. At 5 or more, the after label, arrow and button
		// are hidden. Below 5 they are shown, and the button attribute is 1 only at level 1,
		// otherwise 0.
		if (powerLevel >= 5) {
			powerAfter.setVisible(false);
			upgradeBar.findChild("uppowerarrow").setVisible(false);
			upgradeBar.findChild("powerupbtn").setVisible(false);
		} else {
			powerAfter.setVisible(true);
			upgradeBar.findChild("uppowerarrow").setVisible(true);
			upgradeBar.findChild("powerupbtn").setVisible(true);
			((AnimSprite) upgradeBar.findChild("powerupbtn").content).setAttribute((byte) 4,
					new short[] { (short) (powerLevel == 1 ? 1 : 0) });
		}
		if (armorLevel >= 5) {
			armorAfter.setVisible(false);
			upgradeBar.findChild("uparomrarrow").setVisible(false);
			upgradeBar.findChild("armorupbtn").setVisible(false);
		} else {
			armorAfter.setVisible(true);
			upgradeBar.findChild("uparomrarrow").setVisible(true);
			upgradeBar.findChild("armorupbtn").setVisible(true);
			((AnimSprite) upgradeBar.findChild("armorupbtn").content).setAttribute((byte) 4,
					new short[] { (short) (armorLevel == 1 ? 1 : 0) });
		}
		if (moveLevel >= 5) {
			moveAfter.setVisible(false);
			upgradeBar.findChild("upmovearrow").setVisible(false);
			upgradeBar.findChild("moveupbtn").setVisible(false);
		} else {
			moveAfter.setVisible(true);
			upgradeBar.findChild("upmovearrow").setVisible(true);
			upgradeBar.findChild("moveupbtn").setVisible(true);
			((AnimSprite) upgradeBar.findChild("moveupbtn").content).setAttribute((byte) 4,
					new short[] { (short) (moveLevel == 1 ? 1 : 0) });
		}
		// The reload labels set below show 29 - stat before and 30 - stat after, not stat plus
		// step. A stat of 12 displays 17 and 18.
		if (reloadLevel >= 5) {
			reloadAfter.setVisible(false);
			upgradeBar.findChild("upreloadarrow").setVisible(false);
			upgradeBar.findChild("reloadupbtn").setVisible(false);
		} else {
			reloadAfter.setVisible(true);
			upgradeBar.findChild("upreloadarrow").setVisible(true);
			upgradeBar.findChild("reloadupbtn").setVisible(true);
			((AnimSprite) upgradeBar.findChild("reloadupbtn").content).setAttribute((byte) 4,
					new short[] { (short) (reloadLevel == 1 ? 1 : 0) });
		}
		((TextLabel) powerBefore.content)
				.setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0]));
		((TextLabel) armorBefore.content)
				.setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1]));
		((TextLabel) moveBefore.content)
				.setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2]));
		((TextLabel) reloadBefore.content)
				.setText(String
						.valueOf(29 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]));
		((TextLabel) powerAfter.content)
				.setText(String
						.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0]
								+ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0]));
		((TextLabel) armorAfter.content)
				.setText(String
						.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1]
								+ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1]));
		((TextLabel) moveAfter.content)
				.setText(String
						.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2]
								+ TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2]));
		((TextLabel) reloadAfter.content)
				.setText(String
						.valueOf(30 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]));
		// Costs are stored five per stat: power, armor, move, reload
		((TextLabel) powerCoin.content)
				.setText(String
						.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][powerLevel]));
		((TextLabel) armorCoin.content)
				.setText(String
						.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][(armorLevel + 5)]));
		((TextLabel) moveCoin.content)
				.setText(String
						.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][(moveLevel + 10)]));
		// Reload's cost label is left as it was at level 5, keeping the index at 19 or below. The
		// power, armor and move cost labels are rewritten on every refresh.
		if (reloadLevel < 5) {
			((TextLabel) reloadCoin.content)
					.setText(String
							.valueOf(TankUpgradeScreen.upgradeCosts[TankUpgradeScreen.tankIndex][(reloadLevel + 15)]));
		}
	}
}
