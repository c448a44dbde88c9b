package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.actor.AnimationLoader;
import com.zalrovex.lib.actor.SpriteAnimation;
import com.zalrovex.lib.actor.Widget;
import com.zalrovex.tankwar.data.GameData;

final class StageUnlockAnimation implements k {
    final Widget stageWidget;

    StageUnlockAnimation(final Widget stage) {
        super();
        this.stageWidget = stage;
    }

    @Override
    public void a() {
        // Picks the revealed look from the previous stage's level plus 21, so level 2 gives
        // animation 23. Then its type-2 event hands off to StageUnlockHandler.
        this.stageWidget.setAnimation(AnimationLoader.load("UIstageselect", GameData.stageLevels[StageSelectForm.selectedStage-1]+23-2));
    	((SpriteAnimation)this.stageWidget.content).setAction((byte)2, new short[] {1});
    	this.stageWidget.addListener(2, new StageUnlockHandler(this));
    }

}
