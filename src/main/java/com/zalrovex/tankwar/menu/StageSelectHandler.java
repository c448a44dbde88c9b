package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.actor.ActorListener;

/**
 * Holds the form but reacts to nothing; isConsumed always returns false.
 */
final class StageSelectHandler implements ActorListener {

    final StageSelectForm stageSelect;

    StageSelectHandler(final StageSelectForm pstageSelect) {
        super();
        this.stageSelect = pstageSelect;
    }

    @Override
    public boolean isConsumed() {
        return false;
    }

}
