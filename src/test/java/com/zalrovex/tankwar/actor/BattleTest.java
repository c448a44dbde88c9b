/*
 * Plays stage 1's battle end to end from the start command. toBattle resets the statics a new
 * process would have, taps through cover, stage select and tank shop, and waits until the "game"
 * form is on top with CGame.stage 0. The tests then act on the running battle with taps, long
 * presses and direct writes to the shared statics of CGame, TileMap, GameData and the actors, and
 * check the results after running the clock. driveToEnemy keeps lastX, lastY and turn across calls
 * so it can notice when the tank is stuck.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.tankwar.TestGame;
import com.zalrovex.tankwar.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The battle's jobs, each from the start command with taps: the battle of stage 1. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    /** Waits (at most 15 s) until the named form is on top, then lets it settle. */
    static void settle(String name) {
        // Two seconds of extra clock once the form is on top, for its entry tweens.
        TestGame.settle(name, 2);
    }

    /**
     * A new process (the store read again, the menus' statics at their defaults), then cover (music
     * off) -> Play -> story skipped -> stage 1 -> Start -> tank shop Start -> battle.
     */
    static void toBattle() {
        try {
            // newProcess throws a checked exception; wrapping it means callers need no throws
            // clause.
            TestGame.newProcess();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // These menu statics survive earlier tests in the same JVM; resetting them makes the fixed
        // tap at (159, 99) and the tank shop start from page 0 and tank 0.
        com.zalrovex.tankwar.menu.StageSelectForm.currentPage = 0;
        com.zalrovex.tankwar.menu.TankUpgradeScreen.tankIndex = 0;
        com.zalrovex.tankwar.menu.TankUpgradeScreen.helpMode = false;
        // Mode 0 is touch control, which driveToEnemy and the touch-driving test rely on.
        CGame.newControlMode = 0;
        TestGame.start();
        settle("main");
        TestGame.frames(6); // the cover's title chain unlocks the input
        TestGame.tap("covermusic");
        TestGame.tap("cover_play");
        // On a first play the cover leads to the story, while later plays can go straight to
        // preloading, hence the check before tapping skip.
        TestGame.frames(3);
        if ("story".equals(TestGame.top().name)) {
            TestGame.tap("skip");
        }
        settle("stageselect");
        // Design coordinates of stage 1's button on page 0 of the stage select.
        TestGame.tap(159, 99); // the first stage's button
        TestGame.frames(1);
        TestGame.tap("ssstart");
        settle("buytank");
        TestGame.tap("startgame");
        settle("game");
        // The stage index is zero-based, so stage 1 is 0.
        assertEquals(0, CGame.stage);
    }

    /** Presses at design coordinates for the given seconds (a long tap). */
    static void hold(float x, float y, float seconds) {
        android.view.View view = TestGame.activity.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        // Unlike TestGame.tap, this divides by the scale with no check for zero, so the engine
        // must already be running.
        float sx = x / com.zalrovex.lib.Engine.scaleX, sy = y / com.zalrovex.lib.Engine.scaleY;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, sx, sy, 0));
        // The finger stays down for the whole time, so a pad key is held rather than tapped.
        TestGame.frames(seconds);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, sx, sy, 0));
        TestGame.frames(0.05f);
    }

    /**
     * Kept between driveToEnemy calls: the hero's last position, and how many calls in a row it
     * barely moved.
     */
    private static int lastX, lastY, turn;

    /** Taps the screen point toward the nearest live enemy (touch mode) and runs for the seconds. */
    static void driveToEnemy(float seconds) {
        Actor best = null;
        // Only solid actors are scanned. The nearest targetable one by Manhattan distance wins,
        // with x and y taken from attrs[8] and attrs[9].
        for (int i = 0; i < CGame.solidCount; i++) {
            Actor a = CGame.actors[CGame.solidIds[i]];
            if (a.canBeTargeted() && (best == null || Math.abs(a.attrs[8] - CGame.hero.attrs[8]) + Math.abs(a.attrs[9] - CGame.hero.attrs[9])
                    < Math.abs(best.attrs[8] - CGame.hero.attrs[8]) + Math.abs(best.attrs[9] - CGame.hero.attrs[9]))) {
                best = a;
            }
        }
        // A move of less than 8 in Manhattan distance since the last call counts as stuck; each
        // stuck call in a row raises turn, and a call that moved resets it to 0.
        boolean stuck = Math.abs(CGame.hero.attrs[8] - lastX) + Math.abs(CGame.hero.attrs[9] - lastY) < 8;
        turn = stuck ? turn + 1 : 0;
        if (best != null) {
            int dx = best.attrs[8] - CGame.hero.attrs[8], dy = best.attrs[9] - CGame.hero.attrs[9];
            // The aim turns off the enemy's direction by 0.7 rad times turn, on alternating sides:
            // turn 1 gives -0.7, turn 2 gives +1.4, and turn 3 gives -2.1.
            double len = Math.sqrt(dx * dx + dy * dy), a = Math.atan2(dy, dx) + (turn % 2 == 0 ? 0.7 : -0.7) * turn;
            // the first free map cell on the way (a tap on a rock is refused); turns when stuck
            for (int k = 0; k < 12 && (len > 200 || stuck); k++) {
                // r is 260, 220 or 180 by k % 3, capped at len - 150 but never below 120; with len
                // 300, every try uses r = 150. The angle fans out in groups of three: k 0 to 2
                // stay on a, k 3 to 5 give a - 0.5, a + 0.5, a - 0.5, and k 6 gives a + 1.0.
                double r = Math.max(120, Math.min(len - 150, 260 - 40 * (k % 3))), b = a + (k / 3) * 0.5 * (k % 2 == 0 ? 1 : -1);
                int wx = (int) (CGame.hero.attrs[8] + r * Math.cos(b)), wy = (int) (CGame.hero.attrs[9] + r * Math.sin(b));
                // The point must lie inside the map on a cell of value 0; the first such point is
                // tapped in screen terms (minus the camera), and the search stops.
                if (wx > 0 && wy > 0 && wx < TileMap.pixelWidth && wy < TileMap.pixelHeight && TileMap.cellAt(wx, wy) == 0) {
                    TestGame.tap(wx - CGame.cameraX, wy - CGame.cameraY);
                    break;
                }
            }
        }
        lastX = CGame.hero.attrs[8];
        lastY = CGame.hero.attrs[9];
        // The clock runs whether or not a tap was sent, so each call always spends the given
        // seconds.
        TestGame.frames(seconds);
    }

    @Test
    public void startFromShopLoadsMapActorsAndChosenTank() {
        toBattle();
        // State 1 is the running battle, the same state the fight loop below waits to leave.
        assertEquals(1, CGame.gameState);
        assertEquals(1920, TileMap.pixelWidth);
        assertTrue("enemies loaded", CGame.solidCount >= 2);
        // The hero's stats[1] is five times column 1 of the chosen tank's row, and stats[9] is
        // column 0.
        assertEquals(GameData.tankInfoArr[CGame.tankIndex][1] * 5, CGame.hero.stats[1]);
        assertEquals(GameData.tankInfoArr[CGame.tankIndex][0], CGame.hero.stats[9]);
        assertTrue(TestGame.labels().contains("REPAIR"));
    }

    @Test
    public void driveByTouchAndByPadAfterSwitchingModes() {
        toBattle();
        int x = CGame.hero.attrs[8], y = CGame.hero.attrs[9];
        // A tap 200 to the right of the hero and 96 above it, in screen terms (hero position minus
        // camera).
        TestGame.tap(CGame.hero.attrs[8] - CGame.cameraX + 200, CGame.hero.attrs[9] - CGame.cameraY - 96);
        TestGame.frames(3);
        // Three seconds of travel must cover most of that offset: more than 150 right and more
        // than 60 up.
        assertTrue("touch mode: moved right", CGame.hero.attrs[8] > x + 150);
        assertTrue("touch mode: moved up", CGame.hero.attrs[9] < y - 60);

        TestGame.tap("pausebtn");
        assertEquals("pause", TestGame.top().name);
        // The new mode is checked only after resume, once the game form is back on top.
        TestGame.tap("modeclassic");
        TestGame.tap("resume");
        assertEquals(1, CGame.controlMode);
        assertEquals("game", TestGame.top().name);
        x = CGame.hero.attrs[8];
        com.zalrovex.lib.ui.Widget pad = TestGame.top().findChild("pad");
        // Offset (199, 119) from the pad widget's origin; held for 2 s, it must move the tank more
        // than 40 to the right.
        hold(pad.x + 199, pad.y + 119, 2); // the pad's RIGHT key (pad6)
        assertTrue("classic mode: pad right moved the tank", CGame.hero.attrs[8] > x + 40);

        TestGame.tap("pausebtn");
        TestGame.tap("modetouch");
        TestGame.tap("resume");
        assertEquals(0, CGame.controlMode);
    }

    @Test
    public void fightToTheWinPanelThenContinue() {
        toBattle();
        int coins = GameData.gameCoin;
        // At most 40 rounds of 2 s, about 80 s of game time, stopping as soon as gameState leaves
        // 1.
        for (int i = 0; i < 40 && CGame.gameState == 1; i++) {
            driveToEnemy(2);
        }
        // Only the last stack entry is compared, because other forms lie under the win panel.
        assertEquals("win(5)", TestGame.stack().substring(TestGame.stack().lastIndexOf(' ') + 1));
        assertTrue(CGame.killsPrimary >= 2);
        assertEquals("the bunker was destroyed", 1, CGame.killsTertiary);
        assertTrue("the fly-over crossed", ((Actor) EnemyTank.registry.get(0)).attrs[8] > 20);
        assertTrue("the enemies fired back", CGame.hero.stats[0] < CGame.hero.stats[1]);
        assertTrue(TestGame.labels().contains("STAGE CLEAR"));
        assertTrue("gold: the bunker's reward and the stage's price", GameData.gameCoin > coins + 200);
        assertTrue("next stage open", GameData.stageLevels[1] >= 1);
        TestGame.frames(4);
        TestGame.tap("continue");
        TestGame.frames(4);
        assertEquals("stageselect", TestGame.top().name);
        // Leaving the battle for the stage select leaves CGame.hero null.
        assertEquals(null, CGame.hero);
    }

    @Test
    public void theTimeLimitLoses() {
        toBattle();
        // the stage's lose condition: 5 minutes (the enemies are out of sight of the start)
        TestGame.frames(301);
        assertEquals("lose", TestGame.top().name);
        assertEquals(7, TestGame.top().kind);
        assertTrue(TestGame.labels().contains("MISSION FAILED"));
    }

    @Test
    public void airStrikeWhenReadyAndRepairPopupWhenNoneLeft() {
        toBattle();
        // 41 s of battle must fill the air-strike gauge to at least 800.
        TestGame.frames(41);
        assertTrue("gauge full", Airplane.alarmTimer >= 800);
        TestGame.tap("planebar");
        TestGame.frames(1);
        assertEquals(3, Turret.turrets.size());
        assertTrue("bombers fly", ((Actor) Turret.turrets.get(0)).hasFlag(16));

        // With no repairs left, the repair button opens the mainmenu popup with gameState 14;
        // closing it returns to the game with state 1.
        TestGame.tap("repairbar");
        TestGame.frames(4);
        assertEquals("mainmenu", TestGame.top().name);
        assertEquals(14, CGame.gameState);
        TestGame.tap("closebtn");
        TestGame.frames(1);
        assertEquals("game", TestGame.top().name);
        assertEquals(1, CGame.gameState);
    }

    @Test
    public void suppliesCostGoldRepairHealsAQuarterAndPauseQuits() {
        toBattle();
        // With 10500 gold, OK buys the supplies for 10000, leaving 500, and both levels become 5.
        GameData.gameCoin = 10500;
        TestGame.tap("repairbar"); // no repairs yet: the popup that sells supplies
        TestGame.frames(4);
        TestGame.tap("okbtn");
        TestGame.frames(1);
        assertEquals(500, GameData.gameCoin);
        assertEquals(5, GameData.lifeRegenLevel);
        assertEquals(5, GameData.callPlaneLevel);
        assertEquals("game", TestGame.top().name);
        assertEquals(1, CGame.gameState);

        // HP is set low so a quarter of max HP fits without capping: 10 + stats[1] / 4 with
        // integer division, using up one repair (level 5 to 4).
        CGame.hero.stats[0] = 10;
        TestGame.tap("repairbar");
        assertEquals(10 + CGame.hero.stats[1] / 4, CGame.hero.stats[0]);
        assertEquals(4, GameData.lifeRegenLevel);

        TestGame.tap("pausebtn");
        TestGame.tap("quit");
        TestGame.frames(4);
        assertEquals("stageselect", TestGame.top().name);
    }

    @Test
    public void targetButtonSwitchesToTheNextEnemyInRange() {
        toBattle();
        // Targeting is checked in classic mode, switched through the pause form.
        TestGame.tap("pausebtn");
        TestGame.tap("modeclassic");
        TestGame.tap("resume");
        Airplane hero = (Airplane) CGame.hero;
        // the stage's two gun enemies (ids 1 and 2), moved in front of the turret
        CGame.actors[1].setPosition((short) hero.attrs[8], (short) (hero.attrs[9] - 250));
        CGame.actors[2].setPosition((short) (hero.attrs[8] + 40), (short) (hero.attrs[9] - 210));
        // One 0.1 s step (6 frames) lets the hero choose its targets before they are read.
        TestGame.frames(0.1f);
        assertEquals(1, hero.targetId);
        assertEquals(2, hero.targetIds[1]);
        TestGame.tap("targetbtn");
        assertEquals(2, hero.targetId);
    }

    @Test
    public void hpAndAirBarsAreOnlyDrawnClipped() {
        toBattle();
        TestGame.tap("pausebtn");
        TestGame.tap("resume");
        com.zalrovex.lib.ui.Widget info = TestGame.top().findChild("heroinfo");
        assertTrue(info.isVisible());
        // StatusBars.draw paints them clipped; shown, the info bar's own draw would paint them whole
        assertFalse(info.findChild("hpbar").isVisible());
        assertFalse(info.findChild("enbar").isVisible());
        assertTrue(TestGame.labels().contains("HP | AIR"));
    }

    @Test
    public void killedSoldierAndBunkerDieInTheirOwnState() {
        toBattle();
        Actor soldier = CGame.actors[5], bunker = CGame.actors[3];
        for (int i = 0; i < 30 && soldier.attrs[3] != 3; i++) { // a bullet's hit; out of range, 3 in 10 only send it fleeing
            soldier.takeHit(CGame.hero.attrs[8], CGame.hero.attrs[9], 1, 1000);
        }
        bunker.takeHit(CGame.hero.attrs[8], CGame.hero.attrs[9], 1, 1000);
        TestGame.frames(1);
        assertEquals(1, CGame.killsTertiary);
        // their state-5 handlers ran: flags 16 and 8 go once the death animation has ended
        assertEquals(5, soldier.attrs[3]);
        // The flag field attrs[2] must hold exactly these bits: 1024|128 = 1152 for the soldier,
        // and 1024|256|128 = 1408 for the bunker.
        assertEquals(1024 | 128, soldier.attrs[2]);
        assertEquals(5, bunker.attrs[3]);
        assertEquals(1024 | 256 | 128, bunker.attrs[2]);
        boolean listed = false;
        // Scans the activeIds list up to activeCount for the soldier object itself.
        for (int n = 0; n < CGame.activeCount; n++) {
            listed |= CGame.actors[CGame.activeIds[n]] == soldier;
        }
        assertTrue("the dead soldier is still drawn", listed);
    }

    @Test
    public void soldierFiresTheWeaponItHasAndALethalHitOutOfRangeKills() throws Exception {
        toBattle();
        SoldierActor soldier = (SoldierActor) CGame.actors[5];
        // subState and the two timers are reached by reflection and set directly before the state
        // change.
        java.lang.reflect.Field subState = SoldierActor.class.getDeclaredField("subState");
        subState.setAccessible(true);
        for (String timer : new String[] {"reloadTimer", "idleTimer"}) {
            java.lang.reflect.Field f = SoldierActor.class.getDeclaredField(timer);
            f.setAccessible(true);
            f.setInt(soldier, -1);
        }
        // no second weapon; both rolls always pass
        soldier.stats[19] = -1;
        soldier.stats[22] = soldier.stats[18] = 1000;
        soldier.setState((short) 2);
        assertEquals(2, soldier.attrs[3]);
        assertEquals("fires its first weapon", 0, subState.getInt(soldier));

        // far from the tank, out of hit range: 3 in 10 hits send it fleeing, but not a lethal one
        for (int i = 0; i < 20; i++) {
            // Each round starts from 1 HP and state 0, so every 1000-damage hit is lethal and must
            // end in state 3 rather than fleeing.
            soldier.stats[0] = 1;
            soldier.setState((short) 0);
            soldier.takeHit(CGame.hero.attrs[8], CGame.hero.attrs[9], 1, 1000);
            assertEquals("a lethal hit", 3, soldier.attrs[3]);
        }
    }

    @Test
    public void movingSpawnerStopsWhenItHitsAnyTarget() {
        toBattle();
        // In this stage, actor 3 is an EnemySpawner. Actor 1 is turned into a ground actor by
        // swapping flags 128 and 256 for flag 32.
        EnemySpawner spawner = (EnemySpawner) CGame.actors[3];
        Actor ground = CGame.actors[1]; // a gun enemy made a ground actor, checked before the tank
        ground.removeFlag(128 | 256);
        ground.addFlag(32);
        CGame.rebuildLists(); // as each tick does: the lists now hold it as a ground actor
        // Placed on the ground actor's spot in state 1, one onPatrol call must damage it and drop
        // the spawner back to state 0.
        spawner.setPosition(ground.attrs[8], ground.attrs[9]);
        spawner.setState((short) 1);
        int health = ground.stats[0];
        spawner.onPatrol();
        assertTrue("the ground actor was hit", ground.stats[0] < health);
        assertEquals("back to idle after the hit", 0, spawner.attrs[3]);
    }

    @Test
    public void unloadedAnimationsAndTheLastCellGroupDrawWithoutCrashing() {
        toBattle();
        Actor flyOver = CGame.actors[7];
        flyOver.attrs[6] = 50; // a bank slot this stage does not load
        flyOver.applyAnimation(1);
        // The hero's cell in the row-major cells array is row y / tileHeight times mapCols, plus
        // column x / tileWidth; +2 is two cells to its right, so it is in view.
        int index = CGame.hero.attrs[9] / TileMap.tileHeight * TileMap.mapCols + CGame.hero.attrs[8] / TileMap.tileWidth;
        TileMap.cells[index + 2] = -127; // a map cell value in view, outside the 126 groups
        // Half a second of frames must draw both without an exception, leaving the game form on
        // top.
        TestGame.frames(0.5f);
        assertEquals("game", TestGame.top().name);
    }

    @Test
    public void drivingDiagonallyPastARockCornerStaysOutOfTheRock() {
        toBattle();
        Actor hero = CGame.hero;
        // (258, 1122) is blocked, and the hero is placed 5 up and 5 left of it.
        assertTrue("the rock of stage 1's map", TileMap.isBlocked(258, 1122));
        hero.setPosition((short) 253, (short) 1117); // above and left of the rock's corner
        hero.stats[2] = 6;
        // A plain diagonal step from (253, 1117) would land on the blocked (258, 1122); the move
        // must end with x at 258 and the hero outside the rock.
        hero.moveWithCollision(1); // down and right, 5 on each axis
        assertFalse("moved into the rock", TileMap.isBlocked(hero.attrs[8], hero.attrs[9]));
        assertEquals("slid along x", 258, hero.attrs[8]);
    }
}
