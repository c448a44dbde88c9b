package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.tankwar.data.GameData;

/**
 * Saves GameData.tankStates under "tankLockArr" and flushes it immediately; always returns false.
 */
final class LockCallback implements UiAction {
    final CGame owner;

    LockCallback(CGame game) {
        this.owner = game;
    }

    @Override
    public final boolean execute() {
        Prefs.putObject("tankLockArr", GameData.tankStates);
        Prefs.flush();
        return false;
    }
}
