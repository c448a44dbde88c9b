/*
 * Third step of the unlock sequence, registered as listener 2 by StageUnlockAnimation: it starts a
 * scale tween whose callback, InputUnlockCallback, clears the input lock, then calls focusStage to
 * show the selected stage.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.anim.AnimationHelper;

final class StageUnlockHandler implements UiAction {

    final StageUnlockAnimation unlockAnimation;

    StageUnlockHandler(final StageUnlockAnimation unlockAnimation) {
        super();
        this.unlockAnimation = unlockAnimation;
    }

    @Override
    public boolean execute() {
    	AnimationHelper.scaleTo(this.unlockAnimation.stageWidget, 1.0f, 1.2f)
		.setCallback(new InputUnlockCallback(this));
    	
    	StageSelectForm.focusStage();
    	   
    	return false;
    }

}
