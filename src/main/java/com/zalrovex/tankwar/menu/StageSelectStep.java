package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.scene.Animation;
import com.zalrovex.lib.scene.Node;
import com.zalrovex.lib.scene.ResourceLoader;
import com.zalrovex.tankwar.data.GameData;

final class StageSelectStep implements k {
   final Node owner;

   StageSelectStep(Node owner) {
      this.owner = owner;
   }

   @Override
   public final void a() {
      // For example, a stageLevels value of 2 gives 23. pendingStage must be a valid index here,
      // not the -1 that ResetStageCallback leaves.
      this.owner.setAnimation(ResourceLoader.load("UIstageselect", 23 + GameData.stageLevels[StageSelectForm.pendingStage] - 2));
      ((Animation)this.owner.animation).setParam((byte) 2, new short[]{(short) 1});
      // Callback 2 clears pendingStage and the input lock once this animation's callback fires.
      this.owner.setCallback(2, new ResetStageCallback(this));
   }
}
