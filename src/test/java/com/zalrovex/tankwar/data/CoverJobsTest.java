/*
 * Exercises the cover form "main" and the screens it opens, each test starting from a fresh
 * install. freshInstall resets the process statics through TestGame.newProcess and deletes the
 * store file "Tank" before MainActivity starts. Every action is a tap on a named widget of the top
 * form, or a back key, followed by settle: it waits until the expected form is on top and then
 * runs 4 s so slides and the title chain end. Results are read from the shared statics of
 * AudioManager, GameData, Prefs, FormController, StoryScreen and PopupPanel, and from the
 * activity's finishing state and started intents.
 */
package com.zalrovex.tankwar.data;

import android.content.Intent;

import com.h.a.z.u.Facade;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.tankwar.TestGame;
import com.zalrovex.tankwar.menu.PopupPanel;
import com.zalrovex.tankwar.menu.StoryScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the cover "main", each through MainActivity's own start and taps. */
@RunWith(RobolectricTestRunner.class)
public class CoverJobsTest {

    /** A fresh install: the store is read again from its (deleted) file, sound and music are on. */
    @Before
    public void freshInstall() throws Exception {
        TestGame.newProcess();
        // The file is deleted after newProcess, so the next read of the store finds no saved data.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tank").delete();
    }

    /** Starts the game and waits until the cover's title chain is over. */
    private static void cover() {
        TestGame.start();
        // The 4 s that settle adds also cover the title chain, after which input is unlocked.
        settle("main");
    }

    /** Runs the clock until the named form is on top, then lets its entry (slides, title chain) end. */
    private static void settle(String name) {
        TestGame.settle(name, 4);
    }

    private static Widget child(String name) {
        return TestGame.top().findChild(name);
    }

    private static int frame(String name) throws Exception {
        Field f = AnimSprite.class.getDeclaredField("frame");
        f.setAccessible(true);
        // Returns the current frame of the named widget's AnimSprite; the sound buttons show 0
        // when on and 1 when off.
        return f.getInt(child(name).content);
    }

    private static void openOptionBar() {
        TestGame.tap("coveroption");
        TestGame.frames(1);
        // The music button is visible only while the option bar is out, so this confirms that the
        // bar opened.
        assertTrue(child("covermusic").isVisible());
    }

    @Test
    public void playFirstTimeShowsTheStoryWhoseMovieLeadsToStageSelect() {
        cover();
        assertFalse(FormController.inputLocked);
        TestGame.tap("cover_play");
        settle("story");
        assertEquals(19, TestGame.top().kind);
        assertEquals(0, StoryScreen.storyPage);
        // Four continue taps take storyPage from 0 to 4 and hide the word widget before the stage
        // select follows.
        for (int i = 0; i < 4; i++) {
            TestGame.tap("continue");
        }
        assertEquals(4, StoryScreen.storyPage);
        assertFalse(child("word").isVisible());
        settle("stageselect");
    }

    @Test
    public void storySkipGoesToStageSelect() {
        cover();
        TestGame.tap("cover_play");
        settle("story");
        TestGame.tap("skip");
        assertEquals("preloading", TestGame.top().name);
        settle("stageselect");
    }

    @Test
    public void playLaterGoesThroughPreloadingToStageSelect() {
        cover();
        // With stageLevels[0] set to 2, Play goes straight to preloading instead of the story.
        GameData.stageLevels[0] = 2;
        TestGame.tap("cover_play");
        assertEquals("preloading", TestGame.top().name);
        assertEquals(14, TestGame.top().kind);
        settle("stageselect");
        assertEquals("stageselect(18)", TestGame.stack());
    }

    @Test
    public void optionBarRotatesOutAndBackAgainAndAgain() {
        cover();
        for (int i = 0; i < 2; i++) {
            openOptionBar();
            // When open, the bar has rotation 0; when closed, it is hidden and turned to 90. The
            // loop checks this twice in a row.
            assertEquals(0f, child("coveroptionbar").rotation, 0.01f);
            TestGame.tap("coveroption");
            TestGame.frames(1);
            assertFalse(child("covermusic").isVisible());
            assertFalse(child("coveroptionbar").isVisible());
            assertEquals(90f, child("coveroptionbar").rotation, 0.01f);
        }
    }

    @Test
    public void musicAndSoundButtonsSwitchTheSoundClassAndShowTheirState() throws Exception {
        cover();
        openOptionBar();
        TestGame.tap("covermusic");
        assertFalse(AudioManager.musicOn);
        // With music off there is no current track; switched on again, the cover's main.ogg plays.
        assertEquals(null, AudioManager.currentMusic());
        assertEquals(1, frame("covermusic"));
        TestGame.tap("covermusic");
        assertTrue(AudioManager.musicOn);
        assertEquals("main.ogg", AudioManager.currentMusic());
        assertEquals(0, frame("covermusic"));
        TestGame.tap("coversound");
        assertFalse(AudioManager.soundOn);
        assertEquals(1, frame("coversound"));
        TestGame.tap("coversound");
        assertTrue(AudioManager.soundOn);
        assertEquals(0, frame("coversound"));
    }

    @Test
    public void aboutAndHelpOpenAndClose() {
        cover();
        openOptionBar();
        TestGame.tap("coverabout");
        settle("about");
        assertEquals(1, TestGame.top().kind);
        TestGame.tap("aboutback");
        settle("main");
        TestGame.tap("coverhelp");
        settle("help");
        assertEquals(9, TestGame.top().kind);
        TestGame.tap("helpback");
        settle("main");
        assertEquals("main(11)", TestGame.stack());
    }

    @Test
    public void quitPopupCloseKeepsTheGameAndOkLeavesIt() {
        cover();
        TestGame.tap("coverquit");
        settle("mainmenu");
        assertEquals(12, TestGame.top().kind);
        // The quit popup opens on page 0.
        assertEquals(0, PopupPanel.currentPage);
        TestGame.tap("closebtn");
        settle("main");
        assertFalse(TestGame.activity.isFinishing());
        TestGame.tap("coverquit");
        settle("mainmenu");
        TestGame.tap("okbtn");
        // OK finishes the activity rather than only closing the popup.
        assertTrue(TestGame.activity.isFinishing());
    }

    @Test
    public void rateAndMoreGamesOpenAnExternalPage() {
        cover();
        TestGame.tap("coverrate");
        // getNextStartedActivity takes the intent off Robolectric's queue, so each tap's intent is
        // checked on its own.
        Intent rate = shadowOf(TestGame.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        TestGame.tap("covermoregame");
        Intent more = shadowOf(TestGame.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
    }

    @Test
    public void freeCoinsWorkWhileLockedAndTheRewardIsAddedSavedAndClosesThePopup() {
        TestGame.start();
        // Unlike cover(), only 0.8 s pass after main is on top, so the title chain is still
        // running and input is still locked.
        for (int i = 0; i < 150 && (TestGame.top() == null || !"main".equals(TestGame.top().name)); i++) {
            TestGame.frames(0.1f);
        }
        TestGame.frames(0.8f);
        assertTrue("the title chain still runs", FormController.inputLocked);
        // The free-coin button works despite the lock: the request count on the Facade must rise
        // by one.
        int asked = Facade.Instance().freeCoinRequests;
        TestGame.tap("coverfreecoin");
        assertEquals(asked + 1, Facade.Instance().freeCoinRequests);
        settle("main");
        TestGame.tap("coverquit");
        settle("mainmenu");
        // onResult(0) adds nothing and leaves the popup open; onResult(500) adds 500 gold, saves
        // it under "gameCoin" and closes the popup, so main comes back on top.
        TestGame.activity.onResult(0);
        assertEquals(0, GameData.gameCoin);
        assertEquals("mainmenu", TestGame.top().name);
        TestGame.activity.onResult(500);
        assertEquals(500, GameData.gameCoin);
        assertEquals(500, Prefs.getInt("gameCoin"));
        settle("main");
    }

    @Test
    public void backKeyDoesWhatTheFormsBackKeysDo() {
        cover();
        // BACK on the cover opens the quit popup, and BACK there closes it without finishing the
        // activity; on about and help, BACK returns to main.
        TestGame.back();
        settle("mainmenu");
        TestGame.back();
        settle("main");
        assertFalse(TestGame.activity.isFinishing());
        openOptionBar();
        TestGame.tap("coverabout");
        settle("about");
        TestGame.back();
        settle("main");
        TestGame.tap("coverhelp");
        settle("help");
        TestGame.back();
        settle("main");
    }

    @Test
    public void goldAndSettingsOutliveARestart() throws Exception {
        cover();
        openOptionBar();
        TestGame.tap("covermusic");
        TestGame.tap("coversound");
        TestGame.activity.onResult(700);
        // finish followed by newProcess acts as a restart, so only what the store saved survives.
        TestGame.activity.finish();
        TestGame.newProcess();
        cover();
        // The 700 gold and both switches (off) come back from the store, and both buttons show
        // frame 1.
        assertEquals(700, GameData.gameCoin);
        assertFalse(AudioManager.musicOn);
        assertFalse(AudioManager.soundOn);
        assertEquals(1, frame("covermusic"));
        assertEquals(1, frame("coversound"));
    }

    @Test
    public void musicSwitchedOnPlaysTheCoverTrackAlsoWhenOffSinceTheStart() throws Exception {
        cover();
        openOptionBar();
        TestGame.tap("covermusic");
        TestGame.activity.finish();
        TestGame.newProcess();
        cover();
        // With music off since the start, no track plays on the cover; switching it on must still
        // start main.ogg.
        assertEquals(null, AudioManager.currentMusic());
        openOptionBar();
        TestGame.tap("covermusic");
        assertEquals("main.ogg", AudioManager.currentMusic());
    }
}
