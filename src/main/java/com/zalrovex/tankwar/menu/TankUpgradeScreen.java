/*
 * Drives the tank selection and upgrade screen: a paged list of tanks, each with four stats
 * (power, armor, move, reload) drawn as clipped bars, buy and start controls, and a slide-in panel
 * that spends coins to raise one stat by its step. onInit() restores saved progress from Prefs and
 * per-tank tables from tank_internal_info, measures the bars, then calls refreshButtons(),
 * animateUpgradeBars() and refreshUpgradeLevels() so the widgets match the selected tank.
 * onButtonClick() and the touch handlers change GameData arrays and the shared static fields
 * (tankIndex, the four levels, the bar X values) and redraw through those same helpers. Most state
 * sits in public static fields plus the static instance, so tankIndex must be set before any
 * per-tank lookup. draw() clips each stat bar to its label area.
 */
package com.zalrovex.tankwar.menu;

import android.util.Log;

import aurelienribon.tweenengine.Tween;

import com.alibaba.fastjson.JSONObject;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.form.PageView;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.ImageLoader;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.Geometry;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.tankwar.actor.CGame;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;
import com.zalrovex.tankwar.data.JsonTable;

import java.util.Vector;

/**
 * Both the constructor and onInit() store this object in the static instance field, and static
 * helpers such as refreshUpgradeLevels() reach widgets through it, so one live screen at a time is
 * assumed.
 */
public final class TankUpgradeScreen extends Form {
   /**
    * Built-in base stats for each tank, as {power, armor, move, reload}. When no "tankInfoArr" is
    * saved, onInit() overwrites these from the tankBaseArr values in tank_internal_info. When saved
    * stats exist, these built-in values are used unchanged.
    */
   public static final short[][] baseStats = new short[][]{{20, 200, 30, 20}, {30, 250, 35, 20}, {35, 300, 40, 18}, {60, 500, 40, 16}, {80, 650, 45, 16}, {100, 800, 50, 14}, {150, 1000, 60, 14}};
   /**
    * Page view holding one TankLockPage per tank; onInit() builds it only when a "tanklabel" child
    * exists, and draw() dereferences it on every frame.
    */
   public static PageView tankList;
   public static Widget pageBar;
   public static Widget tankNameLabel;
   public static Widget background;
   public static Widget startBar;
   public static Widget buyInfo;
   public static Widget buyButton;
   public static Widget actionBar;
   public static Widget coinBar;
   public static Widget diaBar;
   public static Widget powerBar;
   public static Widget armorBar;
   public static Widget moveSpeedBar;
   public static Widget reloadBar;
   public static Widget powerGroup;
   public static Widget armorGroup;
   public static Widget moveGroup;
   public static Widget reloadGroup;
   public static Widget powerLabel;
   public static Widget armorLabel;
   public static Widget moveSpeedLabel;
   public static Widget reloadLabel;
   public static Widget upgradeBarGroup;
   public static Widget powerBefore;
   public static Widget powerAfter;
   public static Widget armorBefore;
   public static Widget armorAfter;
   public static Widget moveBefore;
   public static Widget moveAfter;
   public static Widget reloadBefore;
   public static Widget reloadAfter;
   public static Widget tankLabelShow;
   public static Widget powerCoinLabel;
   public static Widget armorCoinLabel;
   public static Widget moveCoinLabel;
   public static Widget reloadCoinLabel;
   /**
    * Scratch JSON entry; after loadTankData() it holds the last tank's entry, so code that needs
    * the selected tank re-reads entry tankIndex + 1.
    */
   public static JSONObject tankData;
   /**
    * Zero-based selected tank; it indexes every per-tank array here and in GameData, while table
    * entries and TankLockPage numbers use tankIndex + 1.
    */
   public static short tankIndex = 0;
   /**
    * First value of the selected tank's extraCoin array; 0 hides the skill info box and values
    * below 10 pick frame 1 of it.
    */
   public static int extraCoin;
   /**
    * Target total power per stage, indexed by CGame.stage. It has 15 entries, so stageIndex
    * must stay within 0..14.
    */
   private static final short[] totalPowerValues = new short[]{1300, 1600, 2300, 2500, 2700, 2800, 3400, 3300, 3500, 4000, 4200, 5000, 5300, 5600, 6300};
   public static int maxSlots = 7;
   /**
    * Screen set by the constructor and again by onInit(); static helpers find widgets through it,
    * so it must be set before they run.
    */
   public static TankUpgradeScreen instance;
   /**
    * Five unlock values per tank from tankUnlockDataArr. refreshButtons() compares [0] with
    * unlockedCount, shows [2] or [1] as the buy price text, shows [3] on buyButton when [2] and
    * [3] are both non-negative, and enables the buy button when [4] is non-negative.
    */
   public static int[][] unlockData;
   /**
    * Pixels per stat point, set in onInit() as bar width divided by a fixed range: 300 for power,
    * 2000 for armor, 90 for move and 20 for reload. The 1.0 defaults from the static block hold
    * only until then.
    */
   public static float powerScale;
   public static float armorScale;
   public static float moveScale;
   public static float reloadScale;
   /**
    * Target x of each stat bar, derived from the stat and its scale; onInit(), each upgrade click
    * and upgradeAllTank() recompute them before animateUpgradeBars() or a local tween reads them.
    */
   static int powerBarX;
   static int armorBarX;
   static int moveBarX;
   static int reloadBarX;
   /**
    * One past the highest index in stageLevelArr holding a level above 0, set in onInit(); it
    * starts at 1 and is left unchanged when no stage data is saved. Example: levels {3, 1, 0, 2,
    * 0} give 4.
    */
   public static int unlockedCount;
   /**
    * Same TankLockPage objects as tankList's children, kept in tank order so buyTank() can
    * re-label page i as tank i + 1.
    */
   public static Vector tankPages;
   /**
    * Twenty costs per tank, five per stat in stat order: index level for power, level + 5 for
    * armor, level + 10 for move and level + 15 for reload, so a level must be 0..4 to read its own
    * stat's cost. Example: armor at level 2 costs upgradeCosts[tankIndex][7].
    */
   public static int[][] upgradeCosts;
   /**
    * Per-tank amount one upgrade adds to each stat, in the order power, armor, move, reload. Every
    * level formula divides by it, so each value read from the table must be non-zero or the
    * integer division throws ArithmeticException.
    */
   public static int[][] upgradeSteps;
   /**
    * Upgrades bought per stat for the selected tank, 0..5, derived as (stat - base) / step rather
    * than stored; 5 hides that stat's upgrade controls, and all four at 5 mark the tank fully
    * upgraded.
    */
   public static int powerLevel;
   public static int armorLevel;
   public static int moveLevel;
   public static int reloadLevel;
   public static boolean isReady;
   /**
    * Current help overlay step, 0..2, used as the index into helpRects; hit() advances it only on
    * a tap inside that step's rectangle.
    */
   short helpStep;
   /**
    * While true, hit() routes taps only through the help steps and touchDown() ignores presses on
    * the tank preview.
    */
   public static boolean helpMode;
   /**
    * Set once the upgrade panel opens; it keeps upgradeinfo hidden in the refresh code and stops
    * touchDown() from starting a preview tap.
    */
   public boolean upgradeOpen;
   /**
    * Set by touchDown() inside touchRect and cleared by touchUp() or by a drag that leaves a
    * 10-unit box around the press point; only a press still set at touchUp() opens the upgrade
    * panel.
    */
   private boolean touchPressed;
   /**
    * Tap areas for help steps 0, 1 and 2, in that order, each passed whole to
    * Geometry.pointInRect.
    */
   public static final short[][] helpRects;
   /**
    * Area of the tank preview where a press can start the tap that opens the upgrade panel.
    */
   public static final short[] touchRect;
   /**
    * Press point stored by touchDown(); touchDragged() centres its drift box on it.
    */
   private float touchX;
   private float touchY;
   /**
    * Copy of unlockData[i][0] per tank, narrowed to short, filled by loadTankData().
    */
   public static short[] unlockCosts;
   /**
    * The form's "label" child, handed to the new PageView in onInit() and then hidden.
    */
   private Widget label;

   /**
    * The flags start with help at step 0, the panel closed and no press pending; widget fields
    * stay unset until onInit().
    */
   public TankUpgradeScreen(Widget root) {
      super(root);
      this.helpStep = 0;
      this.upgradeOpen = false;
      this.touchPressed = false;
      instance = this;
   }

   /**
    * Writes the selected tank's total power and the current stage's target, then tweens each bar
    * to its stored X over 0.8 s. Each preview group, drawn under its bar, goes one step further to
    * show the next upgrade, or sits at the bar's X once the stat reaches level 5. Callers must
    * refresh the X fields and levels first, and CGame.stage must be 0..14 for totalPowerValues.
    */
   final void animateUpgradeBars() {
      ((TextLabel)this.findChild("tanktotalpower").findChild("tpnum1").content).setText(String.valueOf(totalPower()));
      ((TextLabel)this.findChild("tanktotalpower").findChild("tpnum2").content).setText(String.valueOf(totalPowerValues[CGame.stage]));
      if (powerBar != null) {
         Tween.to(powerBar, 0, 0.8F).target(powerBarX, powerBar.y).start(Engine.tweenManager);
         if (powerLevel < 5) {
            // Example: powerBarX 400, a step of 10 and a scale of 0.5 put the group at 405, five
            // pixels past the bar.
            Tween.to(powerGroup, 0, 0.8F).target(powerBarX + upgradeSteps[tankIndex][0] * powerScale, powerGroup.y).start(Engine.tweenManager);
         } else {
            Tween.to(powerGroup, 0, 0.8F).target(powerBarX, powerGroup.y).start(Engine.tweenManager);
         }
      }

      if (armorBar != null) {
         Tween.to(armorBar, 0, 0.8F).target(armorBarX, armorBar.y).start(Engine.tweenManager);
         if (armorLevel < 5) {
            Tween.to(armorGroup, 0, 0.8F).target(armorBarX + upgradeSteps[tankIndex][1] * armorScale, armorGroup.y).start(Engine.tweenManager);
         } else {
            Tween.to(armorGroup, 0, 0.8F).target(armorBarX, armorGroup.y).start(Engine.tweenManager);
         }
      }

      if (moveSpeedBar != null) {
         Tween.to(moveSpeedBar, 0, 0.8F).target(moveBarX, moveSpeedBar.y).start(Engine.tweenManager);
         if (moveLevel < 5) {
            Tween.to(moveGroup, 0, 0.8F).target(moveBarX + upgradeSteps[tankIndex][2] * moveScale, moveGroup.y).start(Engine.tweenManager);
         } else {
            Tween.to(moveGroup, 0, 0.8F).target(moveBarX, moveGroup.y).start(Engine.tweenManager);
         }
      }

      if (reloadBar != null) {
         Tween.to(reloadBar, 0, 0.8F).target(reloadBarX, reloadBar.y).start(Engine.tweenManager);
         if (reloadLevel < 5) {
            // Reload bars take their X from (29 - stat), so raising the stat by one step moves the
            // bar by -step * scale; the preview subtracts for that reason.
            Tween.to(reloadGroup, 0, 0.8F).target(reloadBarX - upgradeSteps[tankIndex][3] * reloadScale, reloadGroup.y).start(Engine.tweenManager);
         } else {
            Tween.to(reloadGroup, 0, 0.8F).target(reloadBarX, reloadGroup.y).start(Engine.tweenManager);
         }
      }

   }

   /**
    * Loads tank_internal_info and copies, for every tank, its stat steps, five unlock values and
    * twenty upgrade costs into the static arrays. Entries are 1-based, so tank i reads entry i +
    * 1, and each JSON array must hold at least the count read from it (statCount, 5 and 20).
    */
   static void loadTankData() {
      JsonTable.loadTable("tank_internal_info");
      tankData = (JSONObject)JsonTable.getEntry(tankIndex + 1);
      // Read before the loop overwrites tankData, so extraCoin belongs to the selected tank.
      extraCoin = tankData.getJSONArray("extraCoin").getIntValue(0);

      for(int i = 0; i < GameData.tankCount; ++i) {
         tankData = (JSONObject)JsonTable.getEntry(i + 1);

         for(int k = 0; k < GameData.statCount; ++k) {
            upgradeSteps[i][k] = tankData.getJSONArray("tankUpgradeArr").getIntValue(k);
         }

         for(int k = 0; k < 5; ++k) {
            unlockData[i][k] = tankData.getJSONArray("tankUnlockDataArr").getIntValue(k);
         }

         // Only the first unlock value is copied into unlockCosts.
         unlockCosts[i] = (short)unlockData[i][0];

         for(int k = 0; k < 20; ++k) {
            upgradeCosts[i][k] = tankData.getJSONArray("tankUpgradeCostArr").getIntValue(k);
         }
      }

      // powerStep to reloadStep hold the selected tank's four steps, so this must run after
      // tankIndex is set.
      GameData.powerStep = (short)upgradeSteps[tankIndex][0];
      GameData.armorStep = (short)upgradeSteps[tankIndex][1];
      GameData.moveStep = (short)upgradeSteps[tankIndex][2];
      GameData.reloadStep = (short)upgradeSteps[tankIndex][3];
   }

   // Stops a running total-power counter, so it does not write the previous tank's value.
   final void resetPageState() {
      if (CounterAnimator.animating) CounterAnimator.cancel();
   }

   /**
    * Weights the stats as power x10, armor x2, move x20 and (30 - reload) x50, so a lower reload
    * raises the score. With the built-in first row {20, 200, 30, 20}: 200 + 400 + 600 + 500 =
    * 1700, shown against totalPowerValues.
    */
   private static int totalPower() {
      return GameData.tankInfoArr[tankIndex][0] * 10 + GameData.tankInfoArr[tankIndex][1] * 2 + GameData.tankInfoArr[tankIndex][2] * 20 + (30 - GameData.tankInfoArr[tankIndex][3]) * 50;
   }

   /**
    * Sets the coin count and the buy, start and upgrade controls for tankIndex from
    * GameData.tankStates: 0 is locked, 1 bought (tank 0 starts at 1) and 2 fully upgraded, and any
    * value above 0 counts as owned. onInit() must have found actionBar, startBar, buyInfo and
    * buyButton before this runs.
    */
   final void refreshButtons() {
      if (coinBar != null && coinBar.findChild("coinnum") != null) {
         ((TextLabel)coinBar.findChild("coinnum").content).setText(String.valueOf(GameData.gameCoin));
      }

      if (actionBar != null) {
         ((AnimSprite)actionBar.content).setAttribute((byte)4, new short[]{(short)GameData.tankStates[tankIndex]});
         if (GameData.tankStates[tankIndex] > 0) {
            if (tankIndex == 0) {
               buyInfo.setVisible(false);
            }

            actionBar.findChild("intoupgrade").setVisible(true);
            // Twenty levels is the most a tank can hold, four stats times five; at 20 the
            // remaining-upgrades counter is hidden and image 46 replaces image 19.
            if (GameData.tankUpgradeLevels[tankIndex] == 20) {
               actionBar.findChild("upgradeinfo").setVisible(false);
               actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(false);
               actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(false);
               actionBar.findChild("intoupgrade").setImage(ImageLoader.getImage("UI_tank", 46));
            } else {
               if (!this.upgradeOpen) {
                  actionBar.findChild("upgradeinfo").setVisible(true);
               }

               // The counter shows how many upgrades remain, for example 20 - 7 = 13.
               actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(true);
               actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(true);
               actionBar.findChild("intoupgrade").setImage(ImageLoader.getImage("UI_tank", 19));
               ((TextLabel)actionBar.findChild("intoupgrade").findChild("c0upnum").content).setText(String.valueOf(20 - GameData.tankUpgradeLevels[tankIndex]));
            }

            if (startBar != null) {
               startBar.findChild("buybtn01").setVisible(false);
               buyButton.setVisible(false);
               startBar.findChild("startgame").setVisible(true);
               instance.findChild("tanktotalpower").setVisible(true);
            }

            ((AnimSprite)startBar.content).setAttribute((byte)4, new short[]{0});
            buyInfo.setVisible(false);
         } else {
            // Locked tank: the upgrade entry is hidden and the start bar switches to buying, with
            // unlockData[2] as the first price text.
            actionBar.findChild("intoupgrade").setVisible(false);
            actionBar.findChild("upgradeinfo").setVisible(false);
            actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(false);
            actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(false);
            buyInfo.setVisible(false);
            if (startBar != null) {
               startBar.findChild("startgame").setVisible(false);
               this.findChild("tanktotalpower").setVisible(false);
               startBar.findChild("buybtn01").findChild("buynum2").setVisible(true);
               ((AnimSprite)startBar.content).setAttribute((byte)4, new short[]{(short)(GameData.tankStates[tankIndex] == 1 ? 0 : 1)});
               ((TextLabel)startBar.findChild("buybtn01").findChild("buynum2").content).setText(String.valueOf(unlockData[tankIndex][2]));
               // Both prices non-negative means a second way to buy, shown on buyButton with
               // unlockData[3]; a negative value in either hides it and resets the start bar frame
               // to 0.
               if (unlockData[tankIndex][2] >= 0 && unlockData[tankIndex][3] >= 0) {
                  ((AnimSprite)startBar.content).setAttribute((byte)4, new short[]{1});
                  buyButton.setVisible(true);
                  ((AnimSprite)buyButton.content).setAttribute((byte)4, new short[]{0});
                  ((TextLabel)buyButton.findChild("buynum1").content).setText(String.valueOf(unlockData[tankIndex][3]));
               } else {
                  ((AnimSprite)startBar.content).setAttribute((byte)4, new short[]{0});
                  buyButton.setVisible(false);
               }

               // Unlock by progress: once unlockedCount reaches the tank's unlockData[0], buyInfo
               // shows frame 0 and the price text switches to unlockData[1]. Tanks 0 and 4 never
               // take this branch.
               if (unlockData[tankIndex][0] >= 0 && unlockedCount >= unlockData[tankIndex][0] && tankIndex != 0 && tankIndex != 4) {
                  buyInfo.setVisible(true);
                  ((AnimSprite)startBar.findChild("buybtn01").content).setAttribute((byte)4, new short[]{0});
                  ((AnimSprite)buyInfo.content).setAttribute((byte)4, new short[]{0});
                  ((TextLabel)startBar.findChild("buybtn01").findChild("buynum2").content).setText(String.valueOf(unlockData[tankIndex][1]));
               } else {
                  // Otherwise buyInfo shows a per-tank frame, 0 to 4 for tanks 1, 2, 3, 5 and 6,
                  // and is hidden for any other index.
                  if (tankIndex == 1) {
                     buyInfo.setVisible(true);
                     ((AnimSprite)buyInfo.content).setAttribute((byte)4, new short[]{0});
                  } else if (tankIndex == 2) {
                     buyInfo.setVisible(true);
                     ((AnimSprite)buyInfo.content).setAttribute((byte)4, new short[]{1});
                  } else if (tankIndex == 3) {
                     buyInfo.setVisible(true);
                     ((AnimSprite)buyInfo.content).setAttribute((byte)4, new short[]{2});
                  } else if (tankIndex == 5) {
                     buyInfo.setVisible(true);
                     ((AnimSprite)buyInfo.content).setAttribute((byte)4, new short[]{3});
                  } else if (tankIndex == 6) {
                     buyInfo.setVisible(true);
                     ((AnimSprite)buyInfo.content).setAttribute((byte)4, new short[]{4});
                  } else {
                     buyInfo.setVisible(false);
                  }

                  // A non-negative unlockData[4] enables the buy button with frame 2; its price
                  // text is switched on and then off, so it ends hidden. A negative value disables
                  // the button with frame 1.
                  if (unlockData[tankIndex][4] >= 0) {
                     startBar.findChild("buybtn01").setEnabled(true);
                     startBar.findChild("buybtn01").findChild("buynum2").setVisible(true);
                     ((AnimSprite)startBar.findChild("buybtn01").content).setAttribute((byte)4, new short[]{2});
                     startBar.findChild("buybtn01").findChild("buynum2").setVisible(false);
                  } else {
                     startBar.findChild("buybtn01").setEnabled(false);
                     startBar.findChild("buybtn01").findChild("buynum2").setVisible(false);
                     ((AnimSprite)startBar.findChild("buybtn01").content).setAttribute((byte)4, new short[]{1});
                  }
               }

               // Shown in every locked case, after the branches above have set its frame.
               startBar.findChild("buybtn01").setVisible(true);
            }
         }

      }
   }

   /**
    * Derives the four levels from current stats, saves their sum as the tank's upgrade level, and
    * sets each stat's level frame, upgrade button, before and after values and cost. Integer
    * division drops a partial step: with a step of 10, power 55 over base 20 gives level 3.
    * Math.abs keeps reloadLevel positive whichever sign the reload step has. loadTankData() and
    * the onInit() widget lookups must run first.
    */
   static void refreshUpgradeLevels() {
      powerLevel = (GameData.tankInfoArr[tankIndex][0] - baseStats[tankIndex][0]) / upgradeSteps[tankIndex][0];
      armorLevel = (GameData.tankInfoArr[tankIndex][1] - baseStats[tankIndex][1]) / upgradeSteps[tankIndex][1];
      moveLevel = (GameData.tankInfoArr[tankIndex][2] - baseStats[tankIndex][2]) / upgradeSteps[tankIndex][2];
      reloadLevel = Math.abs((GameData.tankInfoArr[tankIndex][3] - baseStats[tankIndex][3]) / upgradeSteps[tankIndex][3]);
      if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
         actionBar.findChild("onbtnup").setVisible(false);
      }

      // The sum, 0..20, is what refreshButtons() and onButtonClick() compare with 20.
      GameData.tankUpgradeLevels[tankIndex] = powerLevel + armorLevel + moveLevel + reloadLevel;
      GameData.saveTankUpgradeLevels();
      ((AnimSprite)upgradeBarGroup.findChild("powerup").content).setAttribute((byte)4, new short[]{(short)powerLevel});
      ((AnimSprite)upgradeBarGroup.findChild("armorup").content).setAttribute((byte)4, new short[]{(short)armorLevel});
      ((AnimSprite)upgradeBarGroup.findChild("moveup").content).setAttribute((byte)4, new short[]{(short)moveLevel});
      ((AnimSprite)upgradeBarGroup.findChild("reloadup").content).setAttribute((byte)4, new short[]{(short)reloadLevel});
      // A maxed stat hides its after value, arrow and button; otherwise the button shows frame 1
      // when the next cost is under 1000 and frame 0 otherwise.
      if (powerLevel >= 5) {
         powerAfter.setVisible(false);
         upgradeBarGroup.findChild("uppowerarrow").setVisible(false);
         upgradeBarGroup.findChild("powerupbtn").setVisible(false);
      } else {
         powerAfter.setVisible(true);
         upgradeBarGroup.findChild("uppowerarrow").setVisible(true);
         upgradeBarGroup.findChild("powerupbtn").setVisible(true);
         ((AnimSprite)upgradeBarGroup.findChild("powerupbtn").content).setAttribute((byte)4, new short[]{(short)(upgradeCosts[tankIndex][powerLevel] < 1000 ? 1 : 0)});
      }

      if (armorLevel >= 5) {
         armorAfter.setVisible(false);
         upgradeBarGroup.findChild("uparomrarrow").setVisible(false);
         upgradeBarGroup.findChild("armorupbtn").setVisible(false);
      } else {
         armorAfter.setVisible(true);
         upgradeBarGroup.findChild("uparomrarrow").setVisible(true);
         upgradeBarGroup.findChild("armorupbtn").setVisible(true);
         ((AnimSprite)upgradeBarGroup.findChild("armorupbtn").content).setAttribute((byte)4, new short[]{(short)(upgradeCosts[tankIndex][armorLevel + 5] < 1000 ? 1 : 0)});
      }

      if (moveLevel >= 5) {
         moveAfter.setVisible(false);
         upgradeBarGroup.findChild("upmovearrow").setVisible(false);
         upgradeBarGroup.findChild("moveupbtn").setVisible(false);
      } else {
         moveAfter.setVisible(true);
         upgradeBarGroup.findChild("upmovearrow").setVisible(true);
         upgradeBarGroup.findChild("moveupbtn").setVisible(true);
         ((AnimSprite)upgradeBarGroup.findChild("moveupbtn").content).setAttribute((byte)4, new short[]{(short)(upgradeCosts[tankIndex][moveLevel + 10] < 1000 ? 1 : 0)});
      }

      if (reloadLevel >= 5) {
         reloadAfter.setVisible(false);
         upgradeBarGroup.findChild("upreloadarrow").setVisible(false);
         upgradeBarGroup.findChild("reloadupbtn").setVisible(false);
      } else {
         reloadAfter.setVisible(true);
         upgradeBarGroup.findChild("upreloadarrow").setVisible(true);
         upgradeBarGroup.findChild("reloadupbtn").setVisible(true);
         ((AnimSprite)upgradeBarGroup.findChild("reloadupbtn").content).setAttribute((byte)4, new short[]{(short)(reloadLevel < 5 && upgradeCosts[tankIndex][reloadLevel + 15] < 1000 ? 1 : 0)});
      }

      ((TextLabel)powerBefore.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][0]));
      ((TextLabel)armorBefore.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][1]));
      ((TextLabel)moveBefore.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][2]));
      ((TextLabel)reloadBefore.content).setText(String.valueOf(29 - GameData.tankInfoArr[tankIndex][3]));
      ((TextLabel)powerAfter.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][0] + upgradeSteps[tankIndex][0]));
      ((TextLabel)armorAfter.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][1] + upgradeSteps[tankIndex][1]));
      ((TextLabel)moveAfter.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][2] + upgradeSteps[tankIndex][2]));
      ((TextLabel)reloadAfter.content).setText(String.valueOf(30 - GameData.tankInfoArr[tankIndex][3]));
      ((TextLabel)powerCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][powerLevel]));
      ((TextLabel)armorCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][armorLevel + 5]));
      ((TextLabel)moveCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][moveLevel + 10]));
      // Reload values above are shown inverted, 29 - stat before and 30 - stat after, not stat
      // plus step. The guard keeps the cost index at most 19, since reloadLevel 5 would read index
      // 20, past the 20-entry row.
      if (reloadLevel < 5) {
         ((TextLabel)reloadCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][reloadLevel + 15]));
      }

      // Selected tank's entry, read from the table loadTankData() loaded.
      tankData = (JSONObject)JsonTable.getEntry(tankIndex + 1);
      extraCoin = tankData.getJSONArray("extraCoin").getIntValue(0);
      ((AnimSprite)instance.findChild("bt0skillinfo").content).setAttribute((byte)4, new short[]{(short)(extraCoin < 10 ? 1 : 0)});
      ((TextLabel)instance.findChild("bt0skillinfo").findChild("skillnum").content).setText(String.valueOf(extraCoin));
      // The frame was chosen above, 1 for extraCoin below 10 and 0 otherwise; a value of 0 hides
      // the box and its number.
      if (extraCoin == 0) {
         instance.findChild("bt0skillinfo").setVisible(false);
         instance.findChild("bt0skillinfo").findChild("skillnum").setVisible(false);
      } else {
         instance.findChild("bt0skillinfo").setVisible(true);
         instance.findChild("bt0skillinfo").findChild("skillnum").setVisible(true);
      }

   }

   /**
    * Handles the four stat upgrade buttons, opening the upgrade panel, and leaving it through
    * btback or buytank. After any branch, even for a name it does not know, it marks the tank
    * fully upgraded when all four levels are 5 and refreshes the skill info and upgrade counter.
    */
   public final void onButtonClick(Widget b) {
      int oldPower;
      if (b.name.equals("powerupbtn")) {
         // Not enough coins: it sets PopupPanel page 5 and shows the main menu form instead of
         // buying.
         if (GameData.gameCoin < upgradeCosts[tankIndex][powerLevel]) {
            PopupPanel.currentPage = 5;
            FormManager.show("MainMenuForm", "mainmenu");
         } else {
            // Paying keeps a fixed order: coins are deducted and saved, oldPower is taken before
            // the stat rises so the counter animates from the old total to the new one, and the
            // level is then recomputed from the raised stat.
            GameData.gameCoin -= upgradeCosts[tankIndex][powerLevel];
            GameData.saveGameCoin();
            FormController.updateCoinDisplays();
            AudioManager.playSound("upgrade.ogg");
            oldPower = totalPower();
            // The cast keeps the sum in the short type tankInfoArr uses.
            GameData.tankInfoArr[tankIndex][0] = (short)(GameData.tankInfoArr[tankIndex][0] + upgradeSteps[tankIndex][0]);
            CounterAnimator.animateCounter(this.findChild("tanktotalpower").findChild("tpnum1"), oldPower, totalPower(), true);
            ((TextLabel)powerBefore.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][0]));
            ((TextLabel)powerAfter.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][0] + upgradeSteps[tankIndex][0]));
            // Level after purchase; for example a step of 10 taking power from 40 to 50 over base
            // 20 gives 3.
            powerLevel = (GameData.tankInfoArr[tankIndex][0] - baseStats[tankIndex][0]) / upgradeSteps[tankIndex][0];
            ((TextLabel)powerCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][powerLevel]));
            // Saved at once so the counter on the intoupgrade button matches.
            GameData.tankUpgradeLevels[tankIndex] = powerLevel + armorLevel + moveLevel + reloadLevel;
            GameData.saveTankUpgradeLevels();
            ((AnimSprite)upgradeBarGroup.findChild("powerup").content).setAttribute((byte)4, new short[]{(short)powerLevel});
            if (powerLevel >= 5) {
               powerAfter.setVisible(false);
               upgradeBarGroup.findChild("uppowerarrow").setVisible(false);
               upgradeBarGroup.findChild("powerupbtn").setVisible(false);
               // Last stat maxed while the other three are already at 5: sets PopupPanel page 2
               // and shows the main menu form.
               if (armorLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
                  PopupPanel.currentPage = 2;
                  FormManager.show("MainMenuForm", "mainmenu");
               }
            } else {
               // The frame 0 set in this branch is replaced by the cost check that follows.
               powerAfter.setVisible(true);
               upgradeBarGroup.findChild("uppowerarrow").setVisible(true);
               upgradeBarGroup.findChild("powerupbtn").setVisible(true);
               ((AnimSprite)upgradeBarGroup.findChild("powerupbtn").content).setAttribute((byte)4, new short[]{0});
            }

            ((AnimSprite)upgradeBarGroup.findChild("powerupbtn").content).setAttribute((byte)4, new short[]{(short)(upgradeCosts[tankIndex][powerLevel] < 1000 ? 1 : 0)});
            // Uses the same bar placement formula as onInit(), recomputed from the raised stat
            // before tweening.
            powerBarX = (int)(powerLabel.x - powerBar.width + GameData.tankInfoArr[tankIndex][0] * powerScale);
            if (powerBar != null) {
               Tween.to(powerBar, 0, 0.8F).target(powerBarX, powerBar.y).start(Engine.tweenManager);
               if (powerLevel < 5) {
                  Tween.to(powerGroup, 0, 0.8F).target(powerBarX + upgradeSteps[tankIndex][0] * powerScale, powerGroup.y).start(Engine.tweenManager);
               } else {
                  Tween.to(powerGroup, 0, 0.8F).target(powerBarX, powerGroup.y).start(Engine.tweenManager);
               }
            }
         }
      } else if (b.name.equals("armorupbtn")) {
         if (GameData.gameCoin < upgradeCosts[tankIndex][armorLevel + 5]) {
            PopupPanel.currentPage = 5;
            FormManager.show("MainMenuForm", "mainmenu");
         } else {
            GameData.gameCoin -= upgradeCosts[tankIndex][armorLevel + 5];
            GameData.saveGameCoin();
            FormController.updateCoinDisplays();
            AudioManager.playSound("upgrade.ogg");
            oldPower = totalPower();
            GameData.tankInfoArr[tankIndex][1] = (short)(GameData.tankInfoArr[tankIndex][1] + upgradeSteps[tankIndex][1]);
            CounterAnimator.animateCounter(this.findChild("tanktotalpower").findChild("tpnum1"), oldPower, totalPower(), true);
            ((TextLabel)armorBefore.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][1]));
            ((TextLabel)armorAfter.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][1] + upgradeSteps[tankIndex][1]));
            armorLevel = (GameData.tankInfoArr[tankIndex][1] - baseStats[tankIndex][1]) / upgradeSteps[tankIndex][1];
            ((TextLabel)armorCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][armorLevel + 5]));
            GameData.tankUpgradeLevels[tankIndex] = powerLevel + armorLevel + moveLevel + reloadLevel;
            GameData.saveTankUpgradeLevels();
            ((AnimSprite)upgradeBarGroup.findChild("armorup").content).setAttribute((byte)4, new short[]{(short)armorLevel});
            if (armorLevel >= 5) {
               armorAfter.setVisible(false);
               upgradeBarGroup.findChild("uparomrarrow").setVisible(false);
               upgradeBarGroup.findChild("armorupbtn").setVisible(false);
               if (powerLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
                  PopupPanel.currentPage = 2;
                  FormManager.show("MainMenuForm", "mainmenu");
               }
            } else {
               armorAfter.setVisible(true);
               upgradeBarGroup.findChild("uparomrarrow").setVisible(true);
               upgradeBarGroup.findChild("armorupbtn").setVisible(true);
               ((AnimSprite)upgradeBarGroup.findChild("armorupbtn").content).setAttribute((byte)4, new short[]{0});
            }

            ((AnimSprite)upgradeBarGroup.findChild("armorupbtn").content).setAttribute((byte)4, new short[]{(short)(upgradeCosts[tankIndex][armorLevel + 5] < 1000 ? 1 : 0)});
            // Same placement formula as onInit(), with the armor label, width and scale.
            armorBarX = (int)(armorLabel.x - armorBar.width + GameData.tankInfoArr[tankIndex][1] * armorScale);
            if (armorBar != null) {
               Tween.to(armorBar, 0, 0.8F).target(armorBarX, armorBar.y).start(Engine.tweenManager);
               if (armorLevel < 5) {
                  Tween.to(armorGroup, 0, 0.8F).target(armorBarX + upgradeSteps[tankIndex][1] * armorScale, armorGroup.y).start(Engine.tweenManager);
               } else {
                  Tween.to(armorGroup, 0, 0.8F).target(armorBarX, armorGroup.y).start(Engine.tweenManager);
               }
            }
         }
      } else if (b.name.equals("moveupbtn")) {
         if (GameData.gameCoin < upgradeCosts[tankIndex][moveLevel + 10]) {
            PopupPanel.currentPage = 5;
            FormManager.show("MainMenuForm", "mainmenu");
         } else {
            GameData.gameCoin -= upgradeCosts[tankIndex][moveLevel + 10];
            GameData.saveGameCoin();
            FormController.updateCoinDisplays();
            AudioManager.playSound("upgrade.ogg");
            oldPower = totalPower();
            GameData.tankInfoArr[tankIndex][2] = (short)(GameData.tankInfoArr[tankIndex][2] + upgradeSteps[tankIndex][2]);
            CounterAnimator.animateCounter(this.findChild("tanktotalpower").findChild("tpnum1"), oldPower, totalPower(), true);
            ((TextLabel)moveBefore.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][2]));
            ((TextLabel)moveAfter.content).setText(String.valueOf(GameData.tankInfoArr[tankIndex][2] + upgradeSteps[tankIndex][2]));
            moveLevel = (GameData.tankInfoArr[tankIndex][2] - baseStats[tankIndex][2]) / upgradeSteps[tankIndex][2];
            ((TextLabel)moveCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][moveLevel + 10]));
            GameData.tankUpgradeLevels[tankIndex] = powerLevel + armorLevel + moveLevel + reloadLevel;
            GameData.saveTankUpgradeLevels();
            ((AnimSprite)upgradeBarGroup.findChild("moveup").content).setAttribute((byte)4, new short[]{(short)moveLevel});
            if (moveLevel >= 5) {
               moveAfter.setVisible(false);
               upgradeBarGroup.findChild("upmovearrow").setVisible(false);
               upgradeBarGroup.findChild("moveupbtn").setVisible(false);
               if (powerLevel == 5 && armorLevel == 5 && reloadLevel == 5) {
                  PopupPanel.currentPage = 2;
                  FormManager.show("MainMenuForm", "mainmenu");
               }
            } else {
               moveAfter.setVisible(true);
               upgradeBarGroup.findChild("upmovearrow").setVisible(true);
               upgradeBarGroup.findChild("moveupbtn").setVisible(true);
               ((AnimSprite)upgradeBarGroup.findChild("moveupbtn").content).setAttribute((byte)4, new short[]{0});
            }

            ((AnimSprite)upgradeBarGroup.findChild("moveupbtn").content).setAttribute((byte)4, new short[]{(short)(upgradeCosts[tankIndex][moveLevel + 10] < 1000 ? 1 : 0)});
            // Same placement formula as onInit(), with the move label, width and scale.
            moveBarX = (int)(moveSpeedLabel.x - moveSpeedBar.width + GameData.tankInfoArr[tankIndex][2] * moveScale);
            if (moveSpeedBar != null) {
               Tween.to(moveSpeedBar, 0, 0.8F).target(moveBarX, moveSpeedBar.y).start(Engine.tweenManager);
               if (moveLevel < 5) {
                  Tween.to(moveGroup, 0, 0.8F).target(moveBarX + upgradeSteps[tankIndex][2] * moveScale, moveGroup.y).start(Engine.tweenManager);
               } else {
                  Tween.to(moveGroup, 0, 0.8F).target(moveBarX, moveGroup.y).start(Engine.tweenManager);
               }
            }
         }
      } else if (b.name.equals("reloadupbtn")) {
         if (GameData.gameCoin < upgradeCosts[tankIndex][reloadLevel + 15]) {
            PopupPanel.currentPage = 5;
            FormManager.show("MainMenuForm", "mainmenu");
         } else {
            GameData.gameCoin -= upgradeCosts[tankIndex][reloadLevel + 15];
            GameData.saveGameCoin();
            FormController.updateCoinDisplays();
            AudioManager.playSound("upgrade.ogg");
            oldPower = totalPower();
            // The reload step is added like the other stats; the labels below show 29 - stat and
            // 30 - stat.
            GameData.tankInfoArr[tankIndex][3] = (short)(GameData.tankInfoArr[tankIndex][3] + upgradeSteps[tankIndex][3]);
            CounterAnimator.animateCounter(this.findChild("tanktotalpower").findChild("tpnum1"), oldPower, totalPower(), true);
            ((TextLabel)reloadBefore.content).setText(String.valueOf(29 - GameData.tankInfoArr[tankIndex][3]));
            ((TextLabel)reloadAfter.content).setText(String.valueOf(30 - GameData.tankInfoArr[tankIndex][3]));
            // Math.abs as in refreshUpgradeLevels(); the cost label changes only while the level
            // is below 5, keeping index reloadLevel + 15 inside the row.
            reloadLevel = (GameData.tankInfoArr[tankIndex][3] - baseStats[tankIndex][3]) / upgradeSteps[tankIndex][3];
            reloadLevel = Math.abs(reloadLevel);
            if (reloadLevel < 5) {
               ((TextLabel)reloadCoinLabel.content).setText(String.valueOf(upgradeCosts[tankIndex][reloadLevel + 15]));
            }

            GameData.tankUpgradeLevels[tankIndex] = powerLevel + armorLevel + moveLevel + reloadLevel;
            GameData.saveTankUpgradeLevels();
            ((AnimSprite)upgradeBarGroup.findChild("reloadup").content).setAttribute((byte)4, new short[]{(short)reloadLevel});
            if (reloadLevel >= 5) {
               reloadAfter.setVisible(false);
               upgradeBarGroup.findChild("upreloadarrow").setVisible(false);
               upgradeBarGroup.findChild("reloadupbtn").setVisible(false);
               if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5) {
                  PopupPanel.currentPage = 2;
                  FormManager.show("MainMenuForm", "mainmenu");
               }
            } else {
               reloadAfter.setVisible(true);
               upgradeBarGroup.findChild("upreloadarrow").setVisible(true);
               upgradeBarGroup.findChild("reloadupbtn").setVisible(true);
               ((AnimSprite)upgradeBarGroup.findChild("reloadupbtn").content).setAttribute((byte)4, new short[]{0});
            }

            ((AnimSprite)upgradeBarGroup.findChild("reloadupbtn").content).setAttribute((byte)4, new short[]{(short)(reloadLevel < 5 && upgradeCosts[tankIndex][reloadLevel + 15] < 1000 ? 1 : 0)});
            // Same (29 - stat) placement as onInit().
            reloadBarX = (int)(reloadLabel.x - reloadBar.width + (29 - GameData.tankInfoArr[tankIndex][3]) * reloadScale);
            if (reloadBar != null) {
               Tween.to(reloadBar, 0, 0.8F).target(reloadBarX, reloadBar.y).start(Engine.tweenManager);
               if (reloadLevel < 5) {
                  Tween.to(reloadGroup, 0, 0.8F).target(reloadBarX - upgradeSteps[tankIndex][3] * reloadScale, reloadGroup.y).start(Engine.tweenManager);
               } else {
                  Tween.to(reloadGroup, 0, 0.8F).target(reloadBarX, reloadGroup.y).start(Engine.tweenManager);
               }
            }
         }
      } else if (b.name.equals("intoupgrade")) {
         // The UpgradeBar slides in by 900, which undoes the -900 offset applied in onInit(). btback
         // slides it out by the same amount, so the three offsets must stay equal.
         this.upgradeOpen = true;
         actionBar.findChild("intoupgrade").setVisible(false);
         tankList.setVisible(false);
         this.findChild("leftbtn").setVisible(false);
         this.findChild("rightbtn").setVisible(false);
         this.findChild("bt0page").setVisible(false);
         actionBar.findChild("upgradeinfo").setVisible(false);
         // ClearReadyCallback runs when the 0.5 s slide ends.
         Tween.to(this.findChild("UpgradeBar"), 0, 0.5F).target(this.findChild("UpgradeBar").x + 900.0F, this.findChild("UpgradeBar").y).start(Engine.tweenManager).setCallback(new ClearReadyCallback(this));
         // The tank label plays action tankIndex + 3, as in onInit().
         tankLabelShow.setVisible(true);
         ((AnimSprite)this.findChild("tanklabelshow").content).setAction((short)(tankIndex + 3));
         Tween.to(this.findChild("tanklabelshow"), 0, 0.3F).target(this.findChild("tanklabelshow").x + 300.0F, this.findChild("tanklabelshow").y).start(Engine.tweenManager);
         // The background moves left to -320 while the panel is open, and btback returns it to 0.
         Tween.to(this.findChild("background"), 0, 0.5F).target(-320.0F, 0.0F).start(Engine.tweenManager);
         ((AnimSprite)upgradeBarGroup.findChild("powerupbtn").content).setAttribute((byte)4, new short[]{(short)(powerLevel == 1 ? 1 : 0)});
         ((AnimSprite)upgradeBarGroup.findChild("armorupbtn").content).setAttribute((byte)4, new short[]{(short)(armorLevel == 1 ? 1 : 0)});
         ((AnimSprite)upgradeBarGroup.findChild("moveupbtn").content).setAttribute((byte)4, new short[]{(short)(moveLevel == 1 ? 1 : 0)});
         ((AnimSprite)upgradeBarGroup.findChild("reloadupbtn").content).setAttribute((byte)4, new short[]{(short)(reloadLevel == 1 ? 1 : 0)});
         // The frames set just above depend only on level 1; refreshUpgradeLevels() sets the frame
         // again for each button that stays visible.
         refreshUpgradeLevels();
         // onbtnup stays visible only while some stat can still be raised.
         if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
            actionBar.findChild("onbtnup").setVisible(false);
         } else {
            actionBar.findChild("onbtnup").setVisible(true);
         }

         actionBar.findChild("upgradeinfo").setVisible(false);
      } else if (b.name.equals("btback") || b.name.equals("buytank")) {
         // Both names close the panel the same way: navigation returns, input is locked, and the
         // panel, tank label and background slide back.
         this.findChild("leftbtn").setVisible(true);
         this.findChild("rightbtn").setVisible(true);
         this.findChild("bt0page").setVisible(true);
         actionBar.findChild("intoupgrade").setVisible(true);
         actionBar.findChild("upgradeinfo").setVisible(true);
         actionBar.findChild("onbtnup").setVisible(false);
         actionBar.findChild("onbtnup").setVisible(false);
         // Input is locked as the slides start; ResumeCallback and ShowTankListCallback are
         // attached to the panel and tank label tweens.
         FormController.inputLocked = true;
         Tween.to(this.findChild("UpgradeBar"), 0, 0.8F).target(this.findChild("UpgradeBar").x - 900.0F, this.findChild("UpgradeBar").y).start(Engine.tweenManager).setCallback(new ResumeCallback(this));
         Tween.to(this.findChild("tanklabelshow"), 0, 0.3F).target(this.findChild("tanklabelshow").x - 300.0F, this.findChild("tanklabelshow").y).start(Engine.tweenManager).setCallback(new ShowTankListCallback(this));
         Tween.to(this.findChild("background"), 0, 0.5F).target(0.0F, 0.0F).start(Engine.tweenManager);
      }

      // All four levels at 5 set the tank's state to 2, which refreshButtons() and the action bar
      // frame read.
      if (powerLevel == 5 && armorLevel == 5 && moveLevel == 5 && reloadLevel == 5) {
         actionBar.findChild("onbtnup").setVisible(false);
         GameData.tankStates[tankIndex] = 2;
         ((AnimSprite)actionBar.content).setAttribute((byte)4, new short[]{(short)GameData.tankStates[tankIndex]});
      }

      // Runs after every button so the skill box matches tankIndex.
      tankData = (JSONObject)JsonTable.getEntry(tankIndex + 1);
      extraCoin = tankData.getJSONArray("extraCoin").getIntValue(0);
      ((AnimSprite)instance.findChild("bt0skillinfo").content).setAttribute((byte)4, new short[]{(short)(extraCoin < 10 ? 1 : 0)});
      ((TextLabel)instance.findChild("bt0skillinfo").findChild("skillnum").content).setText(String.valueOf(extraCoin));
      if (extraCoin == 0) {
         instance.findChild("bt0skillinfo").setVisible(false);
         instance.findChild("bt0skillinfo").findChild("skillnum").setVisible(false);
      } else {
         instance.findChild("bt0skillinfo").setVisible(true);
         instance.findChild("bt0skillinfo").findChild("skillnum").setVisible(true);
      }

      // Same counter update as refreshButtons() and onInit(), using the sum just saved.
      if (GameData.tankUpgradeLevels[tankIndex] == 20) {
         actionBar.findChild("upgradeinfo").setVisible(false);
         actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(false);
         actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(false);
         actionBar.findChild("intoupgrade").setImage(ImageLoader.getImage("UI_tank", 46));
      } else {
         if (!this.upgradeOpen) {
            actionBar.findChild("upgradeinfo").setVisible(true);
         }

         actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(true);
         actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(true);
         actionBar.findChild("intoupgrade").setImage(ImageLoader.getImage("UI_tank", 19));
         ((TextLabel)actionBar.findChild("intoupgrade").findChild("c0upnum").content).setText(String.valueOf(20 - GameData.tankUpgradeLevels[tankIndex]));
      }

   }

   /**
    * Builds the screen for the selected tank: restores saved data, loads tables, finds and
    * measures the stat bars, refreshes the controls, moves frame parts off screen and starts their
    * entrance, rebuilds the tank pages and fades in the upgrade hint. Order matters: tankIndex
    * before loadTankData(), tables before levels, scales before bar X, and bar X before
    * animateUpgradeBars().
    */
   @Override
   protected final void onInit() {
      super.onInit();
      instance = this;
      isReady = true;
      GameData.loadSavedData();
      // Selection comes from the saved last tank, so every per-tank read below uses it.
      if (tankIndex != GameData.lastSelectedTank) {
         tankIndex = GameData.lastSelectedTank;
      }

      loadTankData();
      powerBar = this.findChild("power");
      armorBar = this.findChild("armor");
      moveSpeedBar = this.findChild("movespeed");
      reloadBar = this.findChild("reload");
      powerGroup = this.findChild("powergoup");
      armorGroup = this.findChild("armorgoup");
      moveGroup = this.findChild("movegoup");
      reloadGroup = this.findChild("reloadgoup");
      // Bars and their preview groups start hidden here.
      powerBar.setVisible(false);
      armorBar.setVisible(false);
      moveSpeedBar.setVisible(false);
      reloadBar.setVisible(false);
      powerGroup.setVisible(false);
      armorGroup.setVisible(false);
      moveGroup.setVisible(false);
      reloadGroup.setVisible(false);
      powerLabel = this.findChild("powerlabel");
      armorLabel = this.findChild("armorlabel");
      moveSpeedLabel = this.findChild("movespeedlabel");
      reloadLabel = this.findChild("reloadlabel");
      upgradeBarGroup = this.findChild("UpgradeBar");
      powerBefore = upgradeBarGroup.findChild("pbefore");
      powerAfter = upgradeBarGroup.findChild("pafter");
      armorBefore = upgradeBarGroup.findChild("abefore");
      armorAfter = upgradeBarGroup.findChild("aafter");
      moveBefore = upgradeBarGroup.findChild("mbefore");
      moveAfter = upgradeBarGroup.findChild("mafter");
      reloadBefore = upgradeBarGroup.findChild("rbefore");
      reloadAfter = upgradeBarGroup.findChild("rafter");
      powerCoinLabel = upgradeBarGroup.findChild("powerupbtn").findChild("powercoin");
      armorCoinLabel = upgradeBarGroup.findChild("armorupbtn").findChild("armorcoin");
      moveCoinLabel = upgradeBarGroup.findChild("moveupbtn").findChild("movecoin");
      reloadCoinLabel = upgradeBarGroup.findChild("reloadupbtn").findChild("reloadcoin");
      ((AnimSprite)this.findChild("tanklabelshow").content).setAction((short)(tankIndex + 3));
      upgradeBarGroup.setPosition(upgradeBarGroup.x - 900.0F, upgradeBarGroup.y);
      this.findChild("abbar").findChild("onbtnup").setVisible(false);
      tankLabelShow = this.findChild("tanklabelshow");
      tankLabelShow.setVisible(false);
      this.findChild("background").setPosition(0.0F, 0.0F);
      // Saved lock states replace the array; on first run every tank is locked except tank 0,
      // which gets state 1, and that is saved.
      if (Prefs.has("tankLockArr")) {
         GameData.tankStates = (int[])Prefs.getObject("tankLockArr");
      } else {
         for(int i = 0; i < GameData.tankCount; ++i) {
            GameData.tankStates[i] = 0;
         }

         GameData.tankStates[0] = 1;
         Prefs.putObject("tankLockArr", GameData.tankStates);
         Prefs.flush();
      }

      if (Prefs.has("stageLevelArr")) {
         GameData.stageLevels = (int[])Prefs.getObject("stageLevelArr");

         // Counts up to the last stage with a level above 0; a zero in between does not stop it.
         for(int i = 0; i < GameData.stageLevels.length; ++i) {
            if (GameData.stageLevels[i] > 0) {
               unlockedCount = i + 1;
            }
         }
      }

      if (Prefs.has("tankInfoArr")) {
         GameData.tankInfoArr = (short[][])Prefs.getObject("tankInfoArr");
      } else {
         for(int i = 0; i < GameData.tankCount; ++i) {
            tankData = (JSONObject)JsonTable.getEntry(i + 1);

            for(int k = 0; k < GameData.statCount; ++k) {
               baseStats[i][k] = (short)tankData.getJSONArray("tankBaseArr").getIntValue(k);
               GameData.tankInfoArr[i][k] = (short)tankData.getJSONArray("tankBaseArr").getIntValue(k);
            }
         }

         // Saved at once so the next start takes the saved branch.
         Prefs.putObject("tankInfoArr", GameData.tankInfoArr);
         Prefs.flush();
      }

      this.label = this.findChild("label");
      pageBar = this.findChild("bt0page");
      tankNameLabel = this.findChild("tankname");
      startBar = this.findChild("bt0startbar");
      buyButton = this.findChild("buybtn");
      buyButton.setVisible(false);
      startBar.findChild("buybtn01").setVisible(false);
      actionBar = this.findChild("abbar");
      coinBar = this.findChild("coinbar");
      diaBar = this.findChild("diabar");
      buyInfo = this.findChild("bt0buyinfo");
      background = this.findChild("background");
      ((AnimSprite)startBar.content).setAttribute((byte)4, new short[]{(short)(GameData.tankStates[tankIndex] == 1 ? 0 : 1)});
      ((AnimSprite)actionBar.content).setAttribute((byte)4, new short[]{(short)GameData.tankStates[tankIndex]});
      if (GameData.tankUpgradeLevels[tankIndex] == 20) {
         actionBar.findChild("upgradeinfo").setVisible(false);
         actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(false);
         actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(false);
         actionBar.findChild("intoupgrade").setImage(ImageLoader.getImage("UI_tank", 46));
      } else {
         if (!this.upgradeOpen) {
            actionBar.findChild("upgradeinfo").setVisible(true);
         }

         actionBar.findChild("intoupgrade").findChild("c0upnum").setVisible(true);
         actionBar.findChild("intoupgrade").findChild("c0upnumbar").setVisible(true);
         actionBar.findChild("intoupgrade").setImage(ImageLoader.getImage("UI_tank", 19));
         ((TextLabel)actionBar.findChild("intoupgrade").findChild("c0upnum").content).setText(String.valueOf(20 - GameData.tankUpgradeLevels[tankIndex]));
      }

      // Computed here as well because animateUpgradeBars() below reads the levels before
      // refreshUpgradeLevels() runs at the end.
      powerLevel = (GameData.tankInfoArr[tankIndex][0] - baseStats[tankIndex][0]) / upgradeSteps[tankIndex][0];
      armorLevel = (GameData.tankInfoArr[tankIndex][1] - baseStats[tankIndex][1]) / upgradeSteps[tankIndex][1];
      moveLevel = (GameData.tankInfoArr[tankIndex][2] - baseStats[tankIndex][2]) / upgradeSteps[tankIndex][2];
      reloadLevel = Math.abs((GameData.tankInfoArr[tankIndex][3] - baseStats[tankIndex][3]) / upgradeSteps[tankIndex][3]);
      // Scale is bar width over the stat range that fills it; a 300-wide power bar gives 1.0 pixel
      // per point.
      powerScale = powerBar.width / 300.0F;
      armorScale = armorBar.width / 2000.0F;
      moveScale = moveSpeedBar.width / 90.0F;
      reloadScale = reloadBar.width / 20.0F;
      // Places each bar so its right edge sits stat * scale past the label's left edge; draw()
      // clips to the label, so the visible length grows with the stat. Example: width 300, scale
      // 1.0, power 20 gives X = label.x - 280. Reload uses 29 - stat, so a lower reload shows a
      // longer bar.
      powerBarX = (int)(powerLabel.x - powerBar.width + GameData.tankInfoArr[tankIndex][0] * powerScale);
      armorBarX = (int)(armorLabel.x - armorBar.width + GameData.tankInfoArr[tankIndex][1] * armorScale);
      moveBarX = (int)(moveSpeedLabel.x - moveSpeedBar.width + GameData.tankInfoArr[tankIndex][2] * moveScale);
      reloadBarX = (int)(reloadLabel.x - reloadBar.width + (29 - GameData.tankInfoArr[tankIndex][3]) * reloadScale);
      this.refreshButtons();
      this.animateUpgradeBars();
      ((AnimSprite)this.findChild("bt0buyinfo").content).setAttribute((byte)4, new short[]{0});
      ((AnimSprite)tankNameLabel.content).setAttribute((byte)4, new short[]{tankIndex});
      ((AnimSprite)pageBar.content).setAttribute((byte)4, new short[]{tankIndex});
      // Input is locked here, as the entrance tweens start.
      FormController.inputLocked = true;
      this.findChild("help").setVisible(false);
      this.findChild("clip1").setVisible(false);
      this.findChild("clip2").setVisible(false);
      // Move the frame parts off screen so they can slide in
      this.findChild("bt0upside").setPosition(this.findChild("bt0upside").x, this.findChild("bt0upside").y - 300.0F);
      this.findChild("bt0downside").setPosition(this.findChild("bt0downside").x, this.findChild("bt0downside").y + 300.0F);
      this.findChild("bt0leftup").setPosition(this.findChild("bt0leftup").x - 300.0F, this.findChild("bt0leftup").y);
      this.findChild("bt0rightup").setPosition(this.findChild("bt0rightup").x + 300.0F, this.findChild("bt0rightup").y);
      this.findChild("bt0leftdown").setPosition(this.findChild("bt0leftdown").x - 300.0F, this.findChild("bt0leftdown").y);
      this.findChild("bt0rightdown").setPosition(this.findChild("bt0rightdown").x + 300.0F, this.findChild("bt0rightdown").y);
      this.findChild("bt0upp1").setPosition(this.findChild("bt0upp1").x, this.findChild("bt0upp1").y - 300.0F);
      this.findChild("bt0upp2").setPosition(this.findChild("bt0upp2").x, this.findChild("bt0upp2").y - 300.0F);
      this.findChild("bt0upp3").setPosition(this.findChild("bt0upp3").x, this.findChild("bt0upp3").y - 300.0F);
      this.findChild("bt0downp1").setPosition(this.findChild("bt0downp1").x, this.findChild("bt0downp1").y + 300.0F);
      this.findChild("bt0downp2").setPosition(this.findChild("bt0downp2").x, this.findChild("bt0downp2").y + 300.0F);
      this.findChild("bt0downp3").setPosition(this.findChild("bt0downp3").x, this.findChild("bt0downp3").y + 300.0F);
      tankNameLabel.setPosition(tankNameLabel.x, tankNameLabel.y - 300.0F);
      this.findChild("diabar").setPosition(this.findChild("diabar").x, this.findChild("diabar").y - 300.0F);
      this.findChild("coinbar").setPosition(this.findChild("coinbar").x, this.findChild("coinbar").y - 300.0F);
      this.findChild("backbg").setPosition(this.findChild("backbg").x - 300.0F, this.findChild("backbg").y);
      this.findChild("btback").setPosition(this.findChild("btback").x - 300.0F, this.findChild("btback").y);
      this.findChild("slot").setPosition(this.findChild("slot").x + 300.0F, this.findChild("slot").y);
      this.findChild("bt0startbar").setPosition(this.findChild("bt0startbar").x, this.findChild("bt0startbar").y + 300.0F);
      this.findChild("tanktotalpower").setPosition(this.findChild("tanktotalpower").x, this.findChild("tanktotalpower").y + 300.0F);
      ((TextLabel)this.findChild("tanktotalpower").findChild("tpnum1").content).setText(String.valueOf(totalPower()));
      ((TextLabel)this.findChild("tanktotalpower").findChild("tpnum2").content).setText(String.valueOf(totalPowerValues[CGame.stage]));
      this.findChild("abbar").setPosition(this.findChild("abbar").x, this.findChild("abbar").y + 300.0F);
      this.findChild("leftbtn").setPosition(this.findChild("leftbtn").x + 300.0F, this.findChild("leftbtn").y);
      this.findChild("rightbtn").setPosition(this.findChild("rightbtn").x - 300.0F, this.findChild("rightbtn").y);
      // The skill box starts 400 to the left, further than the 300 used for the other parts.
      this.findChild("bt0skillinfo").setPosition(this.findChild("bt0skillinfo").x - 400.0F, this.findChild("bt0skillinfo").y);
      AudioManager.playSound("setui.ogg");
      // Only the two side pieces tween back here; ButtonsInCallback is attached to the first 0.5 s
      // tween.
      Tween.to(this.findChild("bt0upside"), 0, 0.5F).target(this.findChild("bt0upside").x, this.findChild("bt0upside").y + 300.0F).start(Engine.tweenManager).setCallback(new ButtonsInCallback(this));
      Tween.to(this.findChild("bt0downside"), 0, 0.5F).target(this.findChild("bt0downside").x, this.findChild("bt0downside").y - 300.0F).start(Engine.tweenManager);
      // The "tanklabel" child is a template: it is removed from the form and copied into one page
      // per tank; without it no page list is built.
      TankLockPage tankLabelItem = (TankLockPage)this.findChild("tanklabel");
      if (tankLabelItem != null) {
         this.removeChild(tankLabelItem);
         // Cleared so a repeated onInit() does not keep pages from an earlier build.
         tankPages.clear();
         tankList = new PageView(null);
         tankList.setLabel(this.label);
         this.label.setVisible(false);
         // Moves the template into the list's coordinates, with a 40-unit shift right.
         tankLabelItem.setPosition(tankLabelItem.x - tankList.x + 40.0F, tankLabelItem.y - tankList.y);

         // Builds one page per tank, one per row of baseStats. tankPages index i matches tank i, and
         // setTank takes the 1-based number.
         for(byte i = 0; i < GameData.tankCount; ++i) {
            TankLockPage newLockPage = new TankLockPage(null);
            newLockPage.copyFrom(tankLabelItem);
            newLockPage.setTank(i + 1, GameData.tankStates[i]);
            tankList.addChild(newLockPage);
            tankPages.add(newLockPage);
         }

         this.addChild(tankList);
         tankList.setMode(1);
         // Opens the list on the selected tank; the first page hides rightbtn, the last hides
         // leftbtn, and middle pages show both.
         tankList.setCurrentPage(tankIndex);
         if (tankIndex == 0) {
            instance.findChild("rightbtn").setVisible(false);
         } else if (tankIndex == GameData.tankCount - 1) {
            instance.findChild("leftbtn").setVisible(false);
         } else {
            instance.findChild("rightbtn").setVisible(true);
            instance.findChild("leftbtn").setVisible(true);
         }
      }

      // Runs last, once bars, labels and buttons exist, to set the upgrade panel for the selected
      // tank.
      refreshUpgradeLevels();
      this.findChild("abbar").findChild("upgradeinfo").setAlpha(0.0F);
      // upgradeinfo starts at alpha 0, and a 2 s tween of type 3 takes it toward 1.0, with
      // UpgradeInfoCallback at the end.
      Tween.to(this.findChild("abbar").findChild("upgradeinfo"), 3, 2.0F).target(1.0F).start(Engine.tweenManager).setCallback(new UpgradeInfoCallback(this));
   }

   static {
      // Sizes every per-tank array from GameData.tankCount, so that count must be fixed when this
      // class loads; loadTankData() fills them later.
      unlockData = new int[GameData.tankCount][5];
      powerScale = 1.0F;
      armorScale = 1.0F;
      moveScale = 1.0F;
      reloadScale = 1.0F;
      unlockedCount = 1;
      tankPages = new Vector();
      upgradeCosts = new int[GameData.tankCount][20];
      upgradeSteps = new int[GameData.tankCount][GameData.statCount];
      powerLevel = 0;
      armorLevel = 0;
      moveLevel = 0;
      reloadLevel = 0;
      isReady = true;
      helpMode = false;
      helpRects = new short[][]{{485, 600, 260, 100}, {500, 145, 150, 80}, {985, 610, 285, 100}};
      touchRect = new short[]{400, 100, 600, 400};
      unlockCosts = new short[GameData.tankCount];
   }

   /**
    * Marks the selected tank bought (state 1) and saves it as the last selected tank, then
    * re-labels every page with its 1-based number and state, refreshes the buttons and shows main
    * menu page 1. No coins are taken in this method.
    */
   public final void buyTank() {
      GameData.tankStates[tankIndex] = 1;
      GameData.setLastSelectedTank(tankIndex);

      for(int i = 0; i < tankPages.size(); ++i) {
         ((TankLockPage)tankPages.elementAt(i)).setTank(i + 1, GameData.tankStates[i]);
      }

      this.refreshButtons();
      PopupPanel.currentPage = 1;
      FormManager.show("MainMenuForm", "mainmenu");
   }

   /**
    * Sets all four stats straight to base + 5 * step and the state to 2, with no coin check here.
    * Example with a power step of 10 and the built-in base 20: power becomes 70. Bar X values are
    * recomputed first, refreshUpgradeLevels() then derives every level as 5 and saves 20, and only
    * then does animateUpgradeBars() read those levels, placing each preview group at its bar.
    */
   public final void upgradeAllTank() {
      AudioManager.playSound("upgrade.ogg");
      GameData.tankStates[tankIndex] = 2;
      GameData.tankInfoArr[tankIndex][0] = (short)(baseStats[tankIndex][0] + upgradeSteps[tankIndex][0] * 5);
      GameData.tankInfoArr[tankIndex][1] = (short)(baseStats[tankIndex][1] + upgradeSteps[tankIndex][1] * 5);
      GameData.tankInfoArr[tankIndex][2] = (short)(baseStats[tankIndex][2] + upgradeSteps[tankIndex][2] * 5);
      GameData.tankInfoArr[tankIndex][3] = (short)(baseStats[tankIndex][3] + upgradeSteps[tankIndex][3] * 5);
      powerBarX = (int)(powerLabel.x - powerBar.width + GameData.tankInfoArr[tankIndex][0] * powerScale);
      armorBarX = (int)(armorLabel.x - armorBar.width + GameData.tankInfoArr[tankIndex][1] * armorScale);
      moveBarX = (int)(moveSpeedLabel.x - moveSpeedBar.width + GameData.tankInfoArr[tankIndex][2] * moveScale);
      reloadBarX = (int)(reloadLabel.x - reloadBar.width + (29 - GameData.tankInfoArr[tankIndex][3]) * reloadScale);
      this.refreshButtons();
      refreshUpgradeLevels();
      this.animateUpgradeBars();
      actionBar.findChild("intoupgrade").setVisible(false);
      PopupPanel.currentPage = 2;
      FormManager.show("MainMenuForm", "mainmenu");
   }

   /**
    * Draws the form, then each stat bar and its preview group clipped to the matching label's
    * rectangle, group first so the bar covers it.
    */
   @Override
   public final void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch b, float x, float y) {
      super.draw(b, x, y);
      // tankList must already exist, so draw() relies on onInit() having run with a "tanklabel"
      // child present.
      tankList.setPageListener(new TankPageListener(this));
      // Each stat bar is drawn clipped to its label area
      if (powerLabel != null && powerBar != null) {
         // Label, bar and group are removed from the form's children so only this clipped path
         // draws them; the label is not drawn again and only supplies the clip rectangle.
         this.removeChild(powerLabel);
         this.removeChild(powerBar);
         this.removeChild(powerGroup);
         Engine.beginClip(b, powerLabel.x, powerLabel.y, powerLabel.width, powerLabel.height);
         if (powerGroup.isVisible()) {
            powerGroup.draw(b, powerGroup.x, powerGroup.y);
         }

         if (powerBar.isVisible()) {
            powerBar.draw(b, powerBar.x, powerBar.y);
         }

         Engine.endClip(b);
      }

      if (armorLabel != null && armorBar != null) {
         this.removeChild(armorLabel);
         this.removeChild(armorBar);
         this.removeChild(armorGroup);
         Engine.beginClip(b, armorLabel.x, armorLabel.y, armorLabel.width, armorLabel.height);
         if (armorGroup.isVisible()) {
            armorGroup.draw(b, armorGroup.x, armorGroup.y);
         }

         if (armorBar.isVisible()) {
            armorBar.draw(b, armorBar.x, armorBar.y);
         }

         Engine.endClip(b);
      }

      if (moveSpeedLabel != null && moveSpeedBar != null) {
         this.removeChild(moveSpeedLabel);
         this.removeChild(moveSpeedBar);
         this.removeChild(moveGroup);
         Engine.beginClip(b, moveSpeedLabel.x, moveSpeedLabel.y, moveSpeedLabel.width, moveSpeedLabel.height);
         if (moveGroup.isVisible()) {
            moveGroup.draw(b, moveGroup.x, moveGroup.y);
         }

         if (moveSpeedBar.isVisible()) {
            moveSpeedBar.draw(b, moveSpeedBar.x, moveSpeedBar.y);
         }

         Engine.endClip(b);
      }

      if (reloadLabel != null && reloadBar != null) {
         this.removeChild(reloadLabel);
         this.removeChild(reloadBar);
         this.removeChild(reloadGroup);
         Engine.beginClip(b, reloadLabel.x, reloadLabel.y, reloadLabel.width, reloadLabel.height);
         if (reloadGroup.isVisible()) {
            reloadGroup.draw(b, reloadGroup.x, reloadGroup.y);
         }

         if (reloadBar.isVisible()) {
            reloadBar.draw(b, reloadBar.x, reloadBar.y);
         }

         Engine.endClip(b);
      }

   }

   /**
    * Cancels a pending preview tap once the pointer leaves a box 10 units each side of the press
    * point. Example: press at (500, 200), drag to (505, 215): y is outside 190..210, so
    * touchPressed clears. The event still goes to super.
    */
   @Override
   public final boolean touchDragged(int x, int y, int pointer) {
      if (!this.touchPressed || !Geometry.pointInRect(x, y, this.touchX - 10.0F, this.touchY - 10.0F, this.touchX + 10.0F, this.touchY + 10.0F)) {
         this.touchPressed = false;
      }

      return super.touchDragged(x, y, pointer);
   }

   @Override
   public final boolean touchDown(int x, int y, int pointer, int button) {
      Log.v("tag", "screenX:" + x * Engine.scaleX + "screenY" + y * Engine.scaleY);
      // touchRect, touchX and touchY are all in design units, as the engine hands touches over.
      // Presses are ignored while help or the upgrade panel is open.
      if (!helpMode && !this.upgradeOpen && Geometry.pointInRect(x, y, touchRect)) {
         // Stored for touchDragged() to measure drift from.
         this.touchX = x;
         this.touchY = y;
         this.touchPressed = true;
      }

      return super.touchDown(x, y, pointer, button);
   }

   @Override
   public final boolean touchUp(int x, int y, int pointer, int button) {
      // A tap that began in touchRect and stayed in the drift box opens the upgrade panel, only
      // for an owned tank (state above 0), by reusing the intoupgrade handler.
      if (this.touchPressed) {
         if (GameData.tankStates[tankIndex] > 0) {
            this.onButtonClick(actionBar.findChild("intoupgrade"));
         }

         this.touchPressed = false;
      }

      return super.touchUp(x, y, pointer, button);
   }

   /**
    * Outside help mode hits go to super. In help mode a tap inside helpRects[helpStep] advances
    * the step and the help sprite's action, then still reaches the widget under it; a tap anywhere
    * else returns the form itself, so no child receives it.
    */
   @Override
   public final Widget hit(float screenX, float screenY) {
      Widget hitButton = this;
      // While the help overlay is shown, only the highlighted area of the current step reacts
      if (helpMode) {
         if (this.helpStep == 0 && Geometry.pointInRect((int)screenX, (int)screenY, helpRects[this.helpStep])) {
            this.helpStep = 1;
            ((AnimSprite)this.findChild("help").content).setAction((short)2);
            hitButton = super.hit(screenX, screenY);
         } else if (this.helpStep == 1 && Geometry.pointInRect((int)screenX, (int)screenY, helpRects[this.helpStep])) {
            // A step 1 tap records through GameData that the upgrade help has been shown.
            this.helpStep = 2;
            GameData.markUpgradeShown();
            ((AnimSprite)this.findChild("help").content).setAction((short)3);
            hitButton = super.hit(screenX, screenY);
         } else if (this.helpStep == 2 && Geometry.pointInRect((int)screenX, (int)screenY, helpRects[this.helpStep])) {
            // Step 2 ends help: the overlay is hidden, helpMode cleared, and the first-launch flag
            // cleared if still set, while helpStep stays at 2.
            this.findChild("help").setVisible(false);
            helpMode = false;
            if (GameData.isFirstLaunch) {
               GameData.markNotFirstLaunch();
            }

            hitButton = super.hit(screenX, screenY);
         }
      } else {
         hitButton = super.hit(screenX, screenY);
      }

      return hitButton;
   }
}
