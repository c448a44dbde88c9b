package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.ui.Callback;
import com.zalrovex.lib.ui.Widget;

final class CommandTask implements Callback {
    final Airplane owner;

    CommandTask(Airplane airplane) {
        owner = airplane;
    }

    @Override
    public final boolean handle() {
        ((Widget) CGame.screen.content).dispatch((byte) 4, new short[]{0});
        // Dispatches code 4 with a single zero to the screen content, then returns false.
        return false;
    }
}
