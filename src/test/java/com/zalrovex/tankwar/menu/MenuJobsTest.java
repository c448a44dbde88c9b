/*
 * Robolectric tests that drive the game's menu forms through TestGame and check what each screen
 * shows and saves. Every test begins at freshInstall, which resets the menus' statics and deletes
 * the saved file. A test then either plays from a first launch or writes a saved game with
 * savedGame and restarts so a new start reads it. Steps are taps on named widgets or on design
 * coordinates, and swipes on the decor view; each is followed by frames or settle so slides and
 * tweens end before the next tap. Checks read the top form's widgets, AnimSprite fields by
 * reflection, and the values held in GameData and Prefs.
 */
package com.zalrovex.tankwar.menu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.tankwar.TestGame;
import com.zalrovex.tankwar.actor.CGame;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The menu jobs: stage select, tank shop and its help, slots, upgrade bar, popups; each from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Before
    public void freshInstall() throws Exception {
        newProcess();
        // File.delete returns false when there is no such file and the result is ignored, so a run
        // with no earlier save passes here the same way; firstPlayToStageSelect depends on this
        // file being gone.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tank").delete();
    }

    /** What a new process starts from: the store is read again and the menus' statics hold defaults. */
    private static void newProcess() throws Exception {
        // Static fields keep their values between tests run in one class loader, so the menus'
        // statics are put back by hand. Without this, TankUpgradeScreen.tankIndex left at 1 by the
        // shop test, for example, would carry into the next test.
        TestGame.newProcess();
        GameData.slotTotalCoin = 0;
        StageSelectForm.unlockPending = false;
        StageSelectForm.pendingStage = -1;
        StageSelectForm.currentPage = 0;
        TankUpgradeScreen.tankIndex = 0;
        TankUpgradeScreen.helpMode = false;
    }

    /** A game saved by an earlier session (not the first launch), then a new start that reads it. */
    private static void savedGame(int[] stageLevels, int coins, int[] tanks) throws Exception {
        // A first start is run to the main form before anything is written; the values are then
        // flushed and restart() starts over from newProcess, so the forms read them on entry.
        TestGame.start();
        settle("main");
        // With isFirst false, cover_play goes straight to stage select instead of the story, as
        // every savedGame test expects.
        Prefs.putBoolean("isFirst", false);
        // stageLevels holds one entry per stage (15 in every caller, as many as stageButtons) and
        // tanks one state per tank (7). A 1 is what buying a tank sets and a 2 what the full
        // upgrade sets, as the shop test shows.
        Prefs.putObject("stageLevelArr", stageLevels);
        Prefs.putInt("gameCoin", coins);
        Prefs.putObject("tankLockArr", tanks);
        Prefs.flush();
        restart();
    }

    /**
     * Keeps whatever is in the store, since only freshInstall deletes the file; values flushed
     * before this call are read by the new start, as the shop test checks after its restart.
     */
    private static void restart() throws Exception {
        newProcess();
        TestGame.start();
        settle("main");
    }

    /** Runs the clock until the named form is on top, then lets its entry tweens end. */
    private static void settle(String name) {
        TestGame.settle(name, 4);
    }

    /** A fresh install's first Play: the story, skipped, then stage select. */
    private static void firstPlayToStageSelect() {
        TestGame.start();
        settle("main");
        TestGame.tap("cover_play");
        settle("story");
        TestGame.tap("skip");
        settle("stageselect");
    }

    /**
     * Needs a saved game, because it waits for stageselect straight after cover_play. Every caller
     * passes (159, 99); the stage there is chosen, and after one frame START leads to the shop.
     */
    private static void toShop(float stageX, float stageY) {
        TestGame.tap("cover_play");
        settle("stageselect");
        TestGame.tap(stageX, stageY);
        TestGame.frames(1); // the price card slides in with the input locked
        TestGame.tap("ssstart");
        settle("buytank");
    }

    /** Shop START, then the battle ends won (CGame.finish) and the win panel shows. */
    private static void winTheStage() throws Exception {
        TestGame.tap("startgame");
        settle("game");
        // finish is looked up as a declared, non-public method taking a boolean. setAccessible
        // lets it be called, and invoke with a null receiver works only because the method is
        // static.
        Method finish = CGame.class.getDeclaredMethod("finish", boolean.class);
        finish.setAccessible(true);
        finish.invoke(null, true);
        settle("win");
    }

    private static Widget child(String name) {
        return TestGame.top().findChild(name);
    }

    private static String text(String name) {
        // Casts the widget's content to TextLabel, so it fits only text widgets; any other content
        // throws ClassCastException.
        return ((TextLabel) child(name).content).getText();
    }

    private static int anim(Widget w, String field) throws Exception {
        // Reads the named field through reflection from the widget's content. The Number cast
        // accepts any boxed numeric type and intValue widens it, so a short or byte field reads
        // the same as an int.
        Field f = AnimSprite.class.getDeclaredField(field);
        f.setAccessible(true);
        return ((Number) f.get(w.content)).intValue();
    }

    private static Widget stage(int i) {
        // stageButtons is indexed by stage number, so stage(i) is the button of stage i.
        return (Widget) StageSelectForm.stageButtons.get(i);
    }

    /** A horizontal drag from x1 to x2 at height y, in design coordinates (the screen is 1280x720). */
    private static void swipe(float x1, float x2, float y) {
        // Every event goes to the activity's decor view with the same time t. The finger moves in
        // four equal steps 0.05 s of frames apart, and one second of frames after the lift lets
        // the scroll or page turn finish.
        View view = TestGame.activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        // For swipe(800, 500, 300) the moves land at 725, 650, 575 and 500.
        for (int i = 1; i <= 4; i++) {
            TestGame.frames(0.05f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y, 0));
        TestGame.frames(1);
    }

    @Test
    public void stageSelectShowsLevelsSelectsPagesStartsAndGoesBack() throws Exception {
        // Stages 0 to 3 hold levels 4, 3, 2 and 1 and the rest 0; only tank 0 is owned and there
        // are no coins.
        savedGame(new int[] {4, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, new int[] {1, 0, 0, 0, 0, 0, 0});
        TestGame.tap("cover_play");
        settle("stageselect");
        assertFalse("intro chain left the input locked", FormController.inputLocked || StageSelectForm.inputLocked);
        assertEquals(15, StageSelectForm.stageButtons.size());
        // Expected action and frame for stages 0 to 4. The frame is compared only when the action
        // is 25; otherwise both sides of the check are 0, so for stages 3 and 4 (saved levels 1
        // and 0) only the action counts.
        int[][] looks = {{25, 9}, {25, 6}, {25, 3}, {22, 0}, {20, 0}};
        for (int i = 0; i < 5; i++) {
            assertEquals("look of stage " + i, looks[i][0], anim(stage(i), "action"));
            assertEquals("frame of stage " + i, looks[i][1], looks[i][0] == 25 ? anim(stage(i), "frame") : 0);
            assertTrue(stage(i).isVisible());
        }
        // (249, 321) lies on stage 1's button: choosing it moves selectLight to its x and shows
        // its price, 500.
        TestGame.tap(249, 321);
        assertEquals(1, CGame.stage);
        assertTrue(StageSelectForm.selectLight.isVisible());
        assertEquals(stage(1).x, StageSelectForm.selectLight.x, 0);
        assertEquals("500", text("pricenum"));
        // Waits out the card's slide before the next tap, as toShop does.
        TestGame.frames(1);
        TestGame.tap(597, 595);
        assertEquals("a second tap is taken", 3, CGame.stage);
        assertEquals("3800", text("pricenum"));
        TestGame.frames(1);
        TestGame.tap(507, 117);
        assertEquals("a locked stage is not chosen", 3, CGame.stage);
        assertFalse(child("ssstart").isVisible());
        TestGame.frames(1);

        // lefthint turns forward to page 1: mapPanelTwo slides to x 0 and mapPanelOne to -1100,
        // showing stage 5 and hiding stage 0. A right swipe (200 to 600) turns back, righthint
        // also turns back, and a left swipe (600 to 200) turns forward.
        TestGame.tap("lefthint");
        TestGame.frames(3);
        assertEquals(1, StageSelectForm.currentPage);
        assertEquals(0, StageSelectForm.mapPanelTwo.x, 0);
        assertEquals(-1100, StageSelectForm.mapPanelOne.x, 0);
        assertTrue(stage(5).isVisible() && !stage(0).isVisible());
        swipe(200, 600, 400);
        TestGame.frames(3);
        assertEquals("swipe back from the map an arrow turned to", 0, StageSelectForm.currentPage);
        TestGame.tap("lefthint");
        TestGame.frames(3);
        TestGame.tap("righthint");
        TestGame.frames(3);
        assertEquals(0, StageSelectForm.currentPage);
        swipe(600, 200, 400);
        TestGame.frames(3);
        assertEquals("swipe to the next map", 1, StageSelectForm.currentPage);
        swipe(200, 600, 400);
        TestGame.frames(3);
        assertEquals(0, StageSelectForm.currentPage);

        // This choice leads, through the preloading form that is on top right after the tap, to
        // the shop with GameData.currentLevel 2 and tpnum2 showing 2300. btback and ssback then
        // walk back to the main form.
        TestGame.tap(231, 555);
        TestGame.frames(1);
        TestGame.tap("ssstart");
        assertEquals("preloading", TestGame.top().name);
        settle("buytank");
        assertEquals(2, GameData.currentLevel);
        assertEquals("2300", text("tpnum2"));
        TestGame.tap("btback");
        settle("stageselect");
        TestGame.tap("ssback");
        settle("main");
    }

    @Test
    public void firstVisitHelpLetsOnlyStartThrough() {
        // Runs right after freshInstall with no saved game, so the story plays and the help
        // overlay is up on stage select.
        firstPlayToStageSelect();
        assertTrue(child("help").isVisible());
        // With the help up, lefthint leaves currentPage at 0, yet a stage tap and START still go
        // through to the shop, which shows its own help with helpMode set.
        TestGame.tap("lefthint");
        TestGame.frames(2);
        assertEquals("the help swallows other buttons", 0, StageSelectForm.currentPage);
        TestGame.tap(159, 99);
        TestGame.frames(1);
        TestGame.tap("ssstart");
        settle("buytank");
        assertTrue(child("help").isVisible());
        assertTrue(TankUpgradeScreen.helpMode);
        // In help mode the slot button does not leave the shop; only startgame does, and it clears
        // isFirstLaunch both in GameData and in the isFirst value of Prefs.
        TestGame.tap("slot");
        assertEquals("buytank", TestGame.top().name);
        TestGame.tap("startgame");
        assertFalse(GameData.isFirstLaunch);
        assertFalse(Prefs.getBoolean("isFirst"));
        settle("game");
    }

    @Test
    public void clearedStageRevealsItsStarsAndOpensTheNext() throws Exception {
        // what the win panel leaves after the first clear of stage 0 (FormController kind 5)
        savedGame(new int[] {2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, new int[] {1, 0, 0, 0, 0, 0, 0});
        // Current level 1 and unlockPending are set before Play, so stage select runs its reveal
        // on entry. Three frames let it finish; after that stage 0's action is 23, stage 1's is
        // 22, stage 1 is chosen, unlockPending is cleared and neither input lock stays on.
        GameData.setCurrentLevel((short) 1);
        StageSelectForm.unlockPending = true;
        TestGame.tap("cover_play");
        settle("stageselect");
        TestGame.frames(3);
        assertEquals("level 2 reveal on stage 0", 23, anim(stage(0), "action"));
        assertEquals("stage 1 opened", 22, anim(stage(1), "action"));
        assertEquals(1, CGame.stage);
        assertFalse(StageSelectForm.unlockPending);
        assertFalse("unlock chain left the input locked", FormController.inputLocked || StageSelectForm.inputLocked);
    }

    @Test
    public void tankShopBrowsesBuysUpgradesAndStarts() throws Exception {
        // Stages 0 to 2 have levels, there are 100000 coins and only tank 0 is owned; the shop
        // opens on tank 0, where rightbtn is hidden.
        savedGame(new int[] {4, 3, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 100000, new int[] {1, 0, 0, 0, 0, 0, 0});
        toShop(159, 99);
        assertEquals("gold of the saved game", "100000", text("coinnum"));
        assertEquals("20", text("pbefore"));
        assertEquals("1700", text("tpnum1"));
        assertEquals("1300", text("tpnum2"));
        assertFalse(child("rightbtn").isVisible());

        // A left swipe pages to the next tank; leftbtn also goes forward and rightbtn back, and
        // tankList's page follows tankIndex.
        swipe(800, 500, 300);
        assertEquals(1, TankUpgradeScreen.tankIndex);
        assertEquals("30", text("pbefore"));
        assertEquals(1, anim(child("tankname"), "frame"));
        assertEquals("15000", text("buynum2"));
        TestGame.tap("leftbtn");
        assertEquals(2, TankUpgradeScreen.tankIndex);
        assertEquals(2, TankUpgradeScreen.tankList.getCurrentPage());
        TestGame.tap("rightbtn");
        assertEquals(1, TankUpgradeScreen.tankIndex);

        // Buying tank 1 costs its buynum2 price of 15000: 100000 - 15000 = 85000, written to Prefs
        // at once. The tank's state becomes 1, and popup page 1 opens on a mainmenu form above the
        // shop until okbtn is tapped.
        TestGame.tap("buybtn01");
        assertEquals(85000, GameData.gameCoin);
        assertEquals(85000, Prefs.getInt("gameCoin"));
        assertEquals(1, GameData.tankStates[1]);
        assertEquals("mainmenu", TestGame.top().name);
        assertEquals(1, PopupPanel.currentPage);
        TestGame.frames(1);
        TestGame.tap("okbtn");
        assertEquals("buytank", TestGame.top().name);
        assertTrue(child("startgame").isVisible());

        swipe(800, 500, 300);
        assertEquals(2, TankUpgradeScreen.tankIndex);
        // Tank 2 shows why it is locked: with levels on only three stages its buy does nothing,
        // leaving state 0 and the 85000 coins.
        assertTrue("why tank 2 is locked", child("bt0buyinfo").isVisible());
        TestGame.tap("buybtn01");
        assertEquals("too few stages for tank 2", 0, GameData.tankStates[2]);
        assertEquals(85000, GameData.gameCoin);
        swipe(500, 800, 300);

        TestGame.tap("intoupgrade");
        TestGame.frames(1);
        assertTrue(TankUpgradeScreen.instance.upgradeOpen);
        // One press of each stat button on tank 1 costs 750 + 600 + 900 + 1200 = 3450, leaving
        // 81550, and gives stats {35, 275, 37, 19}. Half a second between presses lets each count
        // finish, since a press while it runs only stops it.
        for (String b : new String[] {"powerupbtn", "armorupbtn", "moveupbtn", "reloadupbtn"}) {
            TestGame.tap(b);
            TestGame.frames(0.5f);
        }
        assertArrayEquals(new short[] {35, 275, 37, 19}, GameData.tankInfoArr[1]);
        assertEquals(85000 - 750 - 600 - 900 - 1200, GameData.gameCoin);
        assertEquals(GameData.gameCoin, Prefs.getInt("gameCoin"));
        assertEquals("35", text("pbefore"));

        // With 100 coins a power upgrade opens popup page 5 instead and leaves power at 35.
        // onbtnup with 60000 coins then spends all of them, sets the tank's state to 2 and sets
        // its stats to {55, 375, 45, 15}.
        GameData.gameCoin = 100;
        TestGame.tap("powerupbtn");
        assertEquals(5, PopupPanel.currentPage);
        TestGame.frames(1);
        TestGame.tap("closebtn");
        assertEquals(35, GameData.tankInfoArr[1][0]);
        GameData.gameCoin = 60000;
        TestGame.tap("onbtnup");
        assertEquals(0, GameData.gameCoin);
        assertEquals(2, GameData.tankStates[1]);
        assertArrayEquals(new short[] {55, 375, 45, 15}, GameData.tankInfoArr[1]);
        assertEquals(2, PopupPanel.currentPage);
        TestGame.frames(1);
        TestGame.tap("okbtn");
        // btback with one frame closes the upgrade bar, after which isReady is set.
        TestGame.tap("btback");
        TestGame.frames(1);
        assertTrue(TankUpgradeScreen.isReady);

        // The slot machine is opened and closed from the shop, and START then plays with tank 1.
        TestGame.tap("slot");
        settle("slots");
        TestGame.tap("slotclose");
        settle("buytank");
        TestGame.tap("startgame");
        settle("game");
        assertEquals(1, CGame.tankIndex);

        // After a restart the shop reopens on tank 1 with state 2, power 55, upgrade level 20 and
        // stage 1's level 3, all read back from the store.
        restart();
        toShop(159, 99);
        assertEquals("the last tank comes back", 1, TankUpgradeScreen.tankIndex);
        assertEquals(2, GameData.tankStates[1]);
        assertEquals("55", text("pbefore"));
        assertEquals(20, GameData.tankUpgradeLevels[1]);
        assertEquals(3, GameData.stageLevels[1]);
    }

    @Test
    public void slotsSpinPayOutAndSave() throws Exception {
        // 20000 coins cover all three spins, 2000 + 5000 + 8000 = 15000, even if none of them pays
        // anything back.
        savedGame(new int[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 20000, new int[] {1, 0, 0, 0, 0, 0, 0});
        toShop(159, 99);
        TestGame.tap("slot");
        settle("slots");
        // Each row is {results shown, price} for slotbtn1 to slotbtn3.
        int[][] spins = {{1, 2000}, {3, 5000}, {5, 8000}};
        for (int n = 0; n < 3; n++) {
            if (n == 2) {
                GameData.slotTotalCoin = GameData.topPrizeSpend; // the spend that forces the top prize, tank 4
            }
            int coins = GameData.gameCoin;
            int planes = GameData.callPlaneLevel, repairs = GameData.lifeRegenLevel;
            // The price is taken at the spin, and winnings are added only on s0again. Entries of
            // slotResults below 0 are skipped and the rest must number spins[n][0]. For each of
            // them, prizeKinds picks where its amount goes: kind 2 to gameCoin, 3 to
            // lifeRegenLevel, 4 to callPlaneLevel.
            TestGame.tap("slotbtn" + (n + 1));
            assertEquals(coins - spins[n][1], GameData.gameCoin);
            int won = 0, wonPlanes = 0, wonRepairs = 0, results = 0;
            for (int r : SlotMachine.instance.slotResults) {
                if (r < 0) continue;
                results++;
                int kind = GameData.prizeKinds[r];
                won += kind == 2 ? GameData.prizeAmounts[r] : 0;
                wonRepairs += kind == 3 ? GameData.prizeAmounts[r] : 0;
                wonPlanes += kind == 4 ? GameData.prizeAmounts[r] : 0;
            }
            assertEquals(spins[n][0], results);
            TestGame.frames(1);
            TestGame.tap("s0again");
            assertEquals(coins - spins[n][1] + won, GameData.gameCoin);
            assertEquals(planes + wonPlanes, GameData.callPlaneLevel);
            assertEquals(repairs + wonRepairs, GameData.lifeRegenLevel);
            // On the forced spin the first result is 7 and tank 4 goes to state 1, with a popup on
            // a mainmenu form that is closed before the loop goes on.
            if (n == 2) {
                assertEquals(7, SlotMachine.instance.slotResults[0]);
                assertEquals("tank 4 won", 1, GameData.tankStates[4]);
                assertEquals("mainmenu", TestGame.top().name);
                TestGame.frames(1);
                TestGame.tap("okbtn");
            }
        }
        // Closing the machine saves gameCoin, slotTotalCoin and callPlaneLevel (key call_Plane) to
        // Prefs.
        TestGame.tap("slotclose");
        settle("buytank");
        assertEquals(GameData.gameCoin, Prefs.getInt("gameCoin"));
        assertEquals(GameData.slotTotalCoin, Prefs.getInt("slotTotalCoin"));
        assertEquals(GameData.callPlaneLevel, Prefs.getShort("call_Plane"));
    }

    @Test
    public void upgradeBarFromTheWinPanelUpgradesAndSaves() throws Exception {
        // tank 1 fully upgraded: the win panel's first-play gate (HitRegionPanel) is open
        savedGame(new int[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 70000, new int[] {1, 2, 0, 0, 0, 0, 0});
        // The shop opens on tank 0, so the bar reached from the win panel upgrades tank 0.
        toShop(159, 99);
        winTheStage();
        TestGame.tap("upbarbtn");
        settle("upbar");
        int coins = GameData.gameCoin;
        // Four presses cost 500 + 400 + 600 + 800 = 2300 and give tank 0 the stats {24, 220, 32,
        // 19}, with pafter at 28.
        for (String b : new String[] {"powerupbtn", "armorupbtn", "moveupbtn", "reloadupbtn"}) {
            TestGame.tap(b);
            TestGame.frames(0.5f);
        }
        assertArrayEquals(new short[] {24, 220, 32, 19}, GameData.tankInfoArr[0]);
        assertEquals(coins - 500 - 400 - 600 - 800, GameData.gameCoin);
        assertEquals("28", text("pafter"));
        // Back on the win panel the coins are unchanged, so its reward is not paid a second time;
        // c0upnum reads 16 and the stats are already in Prefs.
        TestGame.tap("upbarback");
        settle("win");
        assertEquals("the win panel pays once", coins - 500 - 400 - 600 - 800, GameData.gameCoin);
        assertEquals("16", ((TextLabel) child("c0upnum").content).getText());
        assertArrayEquals(new short[] {24, 220, 32, 19}, ((short[][]) Prefs.getObject("tankInfoArr"))[0]);

        TestGame.tap("upbarbtn");
        settle("upbar");
        // With 60000 coins ponebtn spends all of them and sets tank 0's upgrade level to 20; the
        // win panel then hides c0upnum.
        GameData.gameCoin = 60000;
        TestGame.tap("ponebtn");
        assertEquals(0, GameData.gameCoin);
        assertEquals(20, GameData.tankUpgradeLevels[0]);
        assertEquals(2, PopupPanel.currentPage);
        TestGame.frames(1);
        TestGame.tap("okbtn");
        TestGame.tap("upbarback");
        settle("win");
        assertFalse(child("c0upnum").isVisible());

        // The new-tank view is an UpgradeScreen whose btback leads to stage select, not back to
        // the win panel.
        TestGame.tap("newtankbtn");
        settle("getnewtank");
        assertTrue(TestGame.top() instanceof UpgradeScreen);
        TestGame.tap("btback");
        settle("stageselect");
    }

    @Test
    public void upgradeHelpOfTheSecondStageOpensTheBarBuysAndStartsOnce() throws Exception {
        // A first play of the first stage, won and continued, leaves stage 1 chosen, and its shop
        // opens in help mode.
        firstPlayToStageSelect();
        TestGame.tap(159, 99);
        TestGame.frames(1);
        TestGame.tap("ssstart");
        settle("buytank");
        winTheStage();
        TestGame.tap("continue");
        settle("stageselect");
        assertEquals(1, CGame.stage);
        TestGame.tap("ssstart");
        settle("buytank");
        assertTrue(TankUpgradeScreen.helpMode);
        int coins = GameData.gameCoin;
        // The help's first step is the upgrade bar. One power press costs 500 and sets tank 0's
        // power to 24 in GameData and in the saved tankInfoArr.
        TestGame.tap("intoupgrade");
        TestGame.frames(1);
        assertTrue("help step 1 opens the upgrade bar", TankUpgradeScreen.instance.upgradeOpen);
        TestGame.tap("powerupbtn");
        TestGame.frames(3); // the total power counts up; a press before its end only stops it
        assertEquals(coins - 500, GameData.gameCoin);
        assertEquals(24, GameData.tankInfoArr[0][0]);
        assertEquals(24, ((short[][]) Prefs.getObject("tankInfoArr"))[0][0]);
        TestGame.tap("startgame");
        settle("game");

        // After pause and quit, the next visit to the shop has neither helpMode nor the help
        // overlay, so this help runs once.
        TestGame.tap("pausebtn");
        TestGame.tap("quit");
        settle("stageselect");
        TestGame.tap("ssstart");
        settle("buytank");
        assertFalse(TankUpgradeScreen.helpMode);
        assertFalse(child("help").isVisible());
    }

    @Test
    public void clearingTheLastStageShowsItsPopupOnTop() throws Exception {
        // All 15 stages are at level 2 and the current level is set to 14 by hand. Play puts a
        // mainmenu popup (page 7) on top of stage select, and okbtn leaves stage select alone on
        // the stack.
        int[] levels = new int[15];
        java.util.Arrays.fill(levels, 2);
        savedGame(levels, 0, new int[] {1, 0, 0, 0, 0, 0, 0});
        GameData.setCurrentLevel((short) 14); // what the win panel of stage 15 leaves
        TestGame.tap("cover_play");
        settle("mainmenu");
        assertEquals("stageselect(18), mainmenu(12)", TestGame.stack());
        assertEquals(7, PopupPanel.currentPage);
        TestGame.tap("okbtn");
        settle("stageselect");
        assertEquals("stageselect(18)", TestGame.stack());
    }

    @Test
    public void counterAlsoCountsDownToItsEnd() {
        TestGame.start();
        settle("main");
        Widget label = TestGame.top().findChild("covertitletext");
        // The count from 990 ends at "0" within five seconds of frames and clears animating.
        CounterAnimator.animateCounter(label, 990, 0, false);
        TestGame.frames(5);
        assertEquals("0", ((TextLabel) label.content).getText());
        assertFalse(CounterAnimator.animating);
    }

    @Test
    public void newTankViewCountsTheLevelsOfTheTankPagedTo() throws Exception {
        // tanks 0 and 1 owned, tank 1 fully upgraded; the shop opens on tank 0
        savedGame(new int[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, new int[] {1, 2, 0, 0, 0, 0, 0});
        // The saved stats of all seven tanks, and upgrade levels with tank 1 at 20, are written
        // over what savedGame left and read by a second restart.
        Prefs.putObject("tankInfoArr", new short[][] {{20, 200, 30, 20}, {55, 375, 45, 15}, {35, 300, 40, 18}, {60, 500, 40, 16}, {80, 650, 45, 16}, {100, 800, 50, 14}, {150, 1000, 60, 14}});
        Prefs.putObject("tankUpgradeLevelArr", new int[] {0, 20, 0, 0, 0, 0, 0});
        Prefs.flush();
        restart();
        toShop(159, 99);
        // leftbtn pages the shop to tank 1 before the win. The new-tank view opened from the win
        // panel keeps tank 1's level at 20, both in GameData and in the saved tankUpgradeLevelArr
        // after the view is left.
        TestGame.tap("leftbtn");
        assertEquals(1, TankUpgradeScreen.tankIndex);
        winTheStage();
        TestGame.tap("newtankbtn");
        settle("getnewtank");
        assertEquals(20, GameData.tankUpgradeLevels[1]);
        TestGame.tap("btback");
        settle("stageselect");
        assertEquals(20, ((int[]) Prefs.getObject("tankUpgradeLevelArr"))[1]);
    }
}
