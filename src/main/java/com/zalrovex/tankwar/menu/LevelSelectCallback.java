package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.scene.Animation;
import com.zalrovex.lib.scene.Node;
import com.zalrovex.lib.scene.NodeCallback;
import com.zalrovex.lib.scene.ResourceLoader;
import com.zalrovex.tankwar.actor.CGame;
import com.zalrovex.tankwar.data.GameData;

final class LevelSelectCallback implements NodeCallback {
   final Node owner;

   LevelSelectCallback(Node owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onTrigger() {
      // The unlock and currentStage both read selectedStage, so it must not change between these
      // lines.
      GameData.unlockStageLevel(StageSelectForm.selectedStage);
      CGame.currentStage = StageSelectForm.selectedStage;
      // Resource and action both use 22, unlike StageSelectStep, which picks its resource per
      // stage level.
      this.owner.setAnimation(ResourceLoader.load("UIstageselect", 22));
      ((Animation)this.owner.animation).setAction((short) 22);
      ((Animation)this.owner.animation).setParam((byte) 1, new short[]{(short) 1});
      return false;
   }
}
