package com.zalrovex.tankwar;

import com.zalrovex.tankwar.data.FormController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The start: MainActivity reaches the cover "main" and its title chain unlocks the input. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesCoverWithInputUnlocked() {
        TestGame.start();
        TestGame.frames(8);
        assertEquals("main", TestGame.top().name);
        assertEquals(11, TestGame.top().kind);
        assertFalse("input still locked after the cover's title chain", FormController.inputLocked);
    }
}
