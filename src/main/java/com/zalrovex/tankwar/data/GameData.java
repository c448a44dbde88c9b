/*
 * Holds game progress and economy data as static fields and mirrors part of it into Prefs. Until
 * loadSavedData runs, the fields hold their initialisers and tankUpgradeInfo stays null. For each
 * key, loadSavedData either reads the stored value or writes a default back. The setters and save
 * methods update a field, put it under the same key and flush, but the mark methods put without
 * flushing. The prize, spin and reward tables are static data that no method here reads.
 */
package com.zalrovex.tankwar.data;

import com.zalrovex.lib.util.Prefs;

public final class GameData {
	public static int stageCount = 15;
	public static int tankCount = 7;
	public static int statCount = 4;
	public static byte playMode;
	/**
	 * Sized from stageCount when the class initialises; changing stageCount later does not resize
	 * it, and loadSavedData may replace it with a saved array of any length.
	 */
	public static int[] stageLevels = new int[stageCount];
	public static short currentLevel = 1;
	public static short lastSelectedTank = 0;
	public static short stagePageSaveCount = 0;
	public static short callPlaneLevel;
	public static short lifeRegenLevel;
	/**
	 * Key under which lastSelectedTank is stored, used exactly as written by both loadSavedData
	 * and setLastSelectedTank.
	 */
	private static String lastSelectedTankKey = "lastSavedStage";
	public static short powerStep;
	public static short armorStep;
	public static short moveStep;
	public static short reloadStep;
	public static int[] tankStates = new int[tankCount];
	/**
	 * Null until loadSavedData either restores it or creates a tankCount by statCount grid of
	 * zeros, 7 by 4 with the defaults.
	 */
	public static int[][] tankUpgradeInfo;
	public static short[][] tankInfoArr = new short[tankCount][statCount];
	public static int[] tankUpgradeLevels = new int[tankCount];
	public static int gameCoin = 0;
	public static int slotTotalCoin = 0;
	public static int clearThreshold = 300;
	public static int topPrizeSpend = 100000;
	/**
	 * prizeCount matches the eight entries in each of prizeAmounts, prizeKinds and prizeChances,
	 * but nothing here ties these lengths together.
	 */
	public static int prizeCount = 8;
	public static int[] prizeAmounts = new int[] { 1000, 3000, 10000, 1, 1, 5, 5, -1 };
	public static short[] prizeKinds = new short[] { 2, 2, 2, 3, 4, 3, 4, 0 };
	public static int[][] spinOffers = new int[][] { { 1, 2000 }, { 3, 5000 }, { 5, 8000 }, { 1, 20 }, { 3, 50 }, { 5, 80 } };
	/**
	 * The values never decrease, running from 0.67 up to 1.0, and the last two entries are both
	 * 1.0.
	 */
	public static double[] prizeChances = new double[] { 0.67D, 0.81D, 0.82D, 0.89D, 0.96D, 0.98D, 1.0D, 1.0D };
	public static int[][] bombRewards = new int[][] { { 2, 20 }, { 6, 80 }, { 10, 140 }, { 15, 240 } };
	public static int[][] bonusRewards = new int[][] { { 3, 3000 }, { 5, 6000 }, { 10, 13000 }, { 20, 30000 } };
	public static int selectedStage = 0;
	public static boolean stageUnlocked = false;
	public static boolean isFirstLaunch = true;
	public static boolean stageCleared = false;
	public static boolean isFirstUpgradeShow = true;

	// Reads every saved value, or stores its default when none is saved yet.
	public static void loadSavedData() {
		// When the key is missing, the default stored is false, not the field's initial true.
		if (Prefs.hasBoolean("isFirstShowUpGrade")) {
			isFirstUpgradeShow = Prefs.getBoolean("isFirstShowUpGrade");
		} else {
			isFirstUpgradeShow = false;
			Prefs.putBoolean("isFirstShowUpGrade", isFirstUpgradeShow);
		}
		if (Prefs.hasBoolean("isStageClear")) {
			stageCleared = Prefs.getBoolean("isStageClear");
		} else {
			stageCleared = false;
			Prefs.putBoolean("isStageClear", stageCleared);
		}
		if (Prefs.hasBoolean("isFirst")) {
			isFirstLaunch = Prefs.getBoolean("isFirst");
		} else {
			isFirstLaunch = true;
			Prefs.putBoolean("isFirst", isFirstLaunch);
		}
		if (Prefs.hasBoolean("unlock_stage")) {
			stageUnlocked = Prefs.getBoolean("unlock_stage");
		} else {
			stageUnlocked = false;
			Prefs.putBoolean("unlock_stage", stageUnlocked);
		}
		// From here on, each default is flushed right after it is put; the four boolean defaults
		// above are put without a flush of their own.
		if (Prefs.hasShort("call_Plane")) {
			callPlaneLevel = Prefs.getShort("call_Plane");
		} else {
			callPlaneLevel = 0;
			Prefs.putShort("call_Plane", callPlaneLevel);
			Prefs.flush();
		}
		if (Prefs.hasShort("life_Regen")) {
			lifeRegenLevel = Prefs.getShort("life_Regen");
		} else {
			lifeRegenLevel = 0;
			Prefs.putShort("life_Regen", lifeRegenLevel);
			Prefs.flush();
		}
		// The saved object is cast straight to int[][], so a value of another type under this key
		// throws ClassCastException.
		if (Prefs.hasObject("tankUpgradeInfo")) {
			tankUpgradeInfo = (int[][]) Prefs.getObject("tankUpgradeInfo");
		} else {
			tankUpgradeInfo = new int[tankCount][statCount];
			for (int i = 0; i < tankUpgradeInfo.length; i++) {
				for (int j = 0; j < tankUpgradeInfo[i].length; j++) {
					tankUpgradeInfo[i][j] = 0;
				}
			}
			Prefs.putObject("tankUpgradeInfo", tankUpgradeInfo);
			Prefs.flush();
		}
		if (Prefs.hasByte("play_mode")) {
			playMode = Prefs.getByte("play_mode");
		} else {
			playMode = 0;
			Prefs.putByte("play_mode", playMode);
			Prefs.flush();
		}
		if (Prefs.hasObject("stageLevelArr")) {
			stageLevels = (int[]) Prefs.getObject("stageLevelArr");
		} else {
			for (int i = 0; i < stageLevels.length; i++) {
				stageLevels[i] = 0;
			}
			// Only stage 0 starts at 1, the same value unlockStageLevel writes; with stageCount 15
			// the default is a 1 followed by fourteen zeros.
			stageLevels[0] = 1;
			Prefs.putObject("stageLevelArr", stageLevels);
			Prefs.flush();
		}
		if (Prefs.hasShort("currentLevel")) {
			currentLevel = Prefs.getShort("currentLevel");
		} else {
			// The missing-key default is 0, although the field starts at 1 before loading.
			currentLevel = 0;
			Prefs.putShort("currentLevel", currentLevel);
			Prefs.flush();
		}
		if (Prefs.hasShort(lastSelectedTankKey)) {
			lastSelectedTank = Prefs.getShort(lastSelectedTankKey);
		} else {
			lastSelectedTank = 0;
			Prefs.putShort(lastSelectedTankKey, lastSelectedTank);
			Prefs.flush();
		}
		if (Prefs.hasShort("stagepagesavecount")) {
			stagePageSaveCount = Prefs.getShort("stagepagesavecount");
		} else {
			stagePageSaveCount = 0;
			Prefs.putShort("stagepagesavecount", stagePageSaveCount);
			Prefs.flush();
		}
		if (Prefs.hasInt("gameCoin")) {
			gameCoin = Prefs.getInt("gameCoin");
		} else {
			gameCoin = 0;
			Prefs.putInt("gameCoin", gameCoin);
			Prefs.flush();
		}
		if (Prefs.hasObject("tankUpgradeLevelArr")) {
			tankUpgradeLevels = (int[]) Prefs.getObject("tankUpgradeLevelArr");
		} else {
			tankUpgradeLevels = new int[tankCount];
			for (int i = 0; i < tankUpgradeLevels.length; i++) {
				tankUpgradeLevels[i] = 0;
			}
			Prefs.putObject("tankUpgradeLevelArr", tankUpgradeLevels);
			Prefs.flush();
		}
	}

	public static void setPlayMode(byte value) {
		playMode = value;
		Prefs.putByte("play_mode", playMode);
		Prefs.flush();
	}

	/**
	 * index must lie within the current stageLevels array or an ArrayIndexOutOfBoundsException is
	 * thrown; the whole array is stored again, not just the changed entry.
	 */
	public static void unlockStageLevel(int index) {
		stageLevels[index] = 1;
		Prefs.putObject("stageLevelArr", stageLevels);
		Prefs.flush();
	}

	public static void setCurrentLevel(short value) {
		currentLevel = value;
		Prefs.putShort("currentLevel", currentLevel);
		Prefs.flush();
	}

	/**
	 * Reads Prefs rather than the playMode field, so it returns the last stored value; after
	 * setPlayMode or loadSavedData the two agree.
	 */
	public static byte getPlayMode() {
		return Prefs.getByte("play_mode");
	}

	public static void setLastSelectedTank(short value) {
		lastSelectedTank = value;
		Prefs.putShort(lastSelectedTankKey, lastSelectedTank);
		Prefs.flush();
	}

	public static void saveTankUpgradeLevels() {
		Prefs.putObject("tankUpgradeLevelArr", tankUpgradeLevels);
		Prefs.flush();
	}

	public static void saveGameCoin() {
		Prefs.putInt("gameCoin", gameCoin);
		Prefs.flush();
	}

	public static void saveCallPlane() {
		Prefs.putShort("call_Plane", callPlaneLevel);
		Prefs.flush();
	}

	public static void saveLifeRegen() {
		Prefs.putShort("life_Regen", lifeRegenLevel);
		Prefs.flush();
	}

	/**
	 * Like the two methods below, this puts the value without calling flush, unlike the setters
	 * above.
	 */
	public static void markNotFirstLaunch() {
		isFirstLaunch = false;
		Prefs.putBoolean("isFirst", false);
	}

	public static void markStageCleared() {
		stageCleared = true;
		Prefs.putBoolean("isStageClear", stageCleared);
	}

	public static void markUpgradeShown() {
		isFirstUpgradeShow = true;
		Prefs.putBoolean("isFirstShowUpGrade", isFirstUpgradeShow);
	}
}
