package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.ui.UiAction;

/**
 * Holds the form but reacts to nothing; execute always returns false.
 */
final class StageSelectHandler implements UiAction {

    final StageSelectForm stageSelect;

    StageSelectHandler(final StageSelectForm stageSelect) {
        super();
        this.stageSelect = stageSelect;
    }

    @Override
    public boolean execute() {
        return false;
    }

}
