package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.event.EventHandler;
import com.zalrovex.lib.util.SaveData;
import com.zalrovex.tankwar.data.GameData;

/**
 * Saves GameData.tankStats under "tankLockArr" and flushes it immediately; always returns false.
 */
final class LockCallback implements EventHandler {
    final CGame owner;

    LockCallback(CGame game) {
        this.owner = game;
    }

    @Override
    public final boolean run() {
        SaveData.put("tankLockArr", GameData.tankStats);
        SaveData.flush();
        return false;
    }
}
