/*
 * Tween callback that shows the level badge for StageSelectForm.pendingStage on the owner widget
 * and registers ResetStageCallback as listener 2.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.tankwar.data.GameData;

final class StageSelectStep implements TweenCallback {
   final Widget owner;

   StageSelectStep(Widget owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      // The animation index is 21 plus the stored level, so level 2 gives UIstageselect 23.
      // pendingStage must be a valid array index here, not -1.
      this.owner.setAnimation(AnimSprite.load("UIstageselect", 23 + GameData.stageLevels[StageSelectForm.pendingStage] - 2));
      ((AnimSprite)this.owner.content).setAttribute((byte) 2, new short[]{1});
      this.owner.setListener(2, new ResetStageCallback(this));
   }
}
