/*
 * Checks MainActivity's start-up under Robolectric, through TestGame. The first test runs the
 * clock in 0.1 s steps until the cover form "main" is on top, then checks the input lock before
 * and after the cover's title chain. The second swaps FormManager's static stack with replaceForm
 * and show, then checks that a failed load still clears FormManager.switching. Both tests read the
 * stack only through TestGame.stack and top, which reflect on FormManager's static fields.
 */
package com.zalrovex.tankwar;

import com.zalrovex.lib.form.FormManager;
import com.zalrovex.tankwar.data.FormController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: MainActivity reaches the cover "main", whose title chain ends by unlocking the input. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesCoverAndUnlocksInputAfterTitleChain() {
        TestGame.start();
        // At most 100 steps of 0.1 s, so about 10 s of game clock; the null check covers the
        // frames before any form has been pushed.
        for (int i = 0; i < 100 && (TestGame.top() == null || !"main".equals(TestGame.top().name)); i++) {
            TestGame.frames(0.1f);
        }
        assertEquals("main(11)", TestGame.stack());
        assertTrue("input is locked while the cover's title runs", FormController.inputLocked);

        // Six more seconds let the whole title chain run, and the stack must stay just main
        // throughout.
        TestGame.frames(6);
        assertEquals("main(11)", TestGame.stack());
        assertTrue("the last link (Hole7Callback) shows hole7", TestGame.top().findChild("hole7").isVisible());
        assertFalse("input still locked after the cover's title chain", FormController.inputLocked);
    }

    @Test
    public void replacingTheStackRemovesEveryFormAndEndsEvenWhenLoadingFails() {
        TestGame.start();
        TestGame.settle("main", 1);
        // the shop and the new-tank screen share kind 4
        FormManager.replaceForm("BuyTankForm", "buytank");
        FormManager.show("GetNewTankForm", "getnewtank");
        assertEquals("buytank(4), getnewtank(4)", TestGame.stack());
        FormManager.replaceForm("StageSelectForm", "stageselect");
        assertEquals("stageselect(18)", TestGame.stack());

        // Whether or not this call throws, switching must end up false: while it is set, every
        // later TestGame.frames call waits 20 s and then fails.
        try {
            FormManager.replaceForm(null, "nosuchform");
        } catch (RuntimeException expected) {
            // the form can't be loaded
        }
        assertFalse("still switching after the failed load", FormManager.switching);
    }
}
