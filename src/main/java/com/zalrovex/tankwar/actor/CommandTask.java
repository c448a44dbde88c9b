/*
 * UI action whose execute sets attribute 4 of the screen's AnimSprite content to {0} and returns
 * false.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.ui.AnimSprite;

final class CommandTask implements UiAction {
    final Airplane owner;

    CommandTask(Airplane airplane) {
        owner = airplane;
    }

    @Override
    public final boolean execute() {
        ((AnimSprite) CGame.screen.content).setAttribute((byte) 4, new short[]{0});
        return false;
    }
}
