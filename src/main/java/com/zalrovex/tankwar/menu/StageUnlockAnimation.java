/*
 * Second step of the unlock sequence, run as the callback of the 2 s tween in
 * StageSelectForm.slideMaps. It gives the previous stage's button animation 21 plus that stage's
 * level (level 2 loads 23), sets attribute 2 and registers StageUnlockHandler as listener 2.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.tankwar.data.GameData;

final class StageUnlockAnimation implements TweenCallback {
    final Widget stageWidget;

    StageUnlockAnimation(final Widget stage) {
        super();
        this.stageWidget = stage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.stageWidget.setAnimation(AnimSprite.load("UIstageselect", GameData.stageLevels[StageSelectForm.selectedStage-1]+23-2));
    	((AnimSprite)this.stageWidget.content).setAttribute((byte)2, new short[] {1});
    	this.stageWidget.setListener(2, new StageUnlockHandler(this));
    }

}
