/*
 * UI action that commits StageSelectForm.selectedStage: it passes the stage to
 * GameData.unlockStageLevel and makes it CGame.stage. It then gives the owner widget UIstageselect
 * animation 22 with attribute 1 set to 1.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.tankwar.actor.CGame;
import com.zalrovex.tankwar.data.GameData;

final class LevelSelectCallback implements UiAction {
   final Widget owner;

   LevelSelectCallback(Widget owner) {
      this.owner = owner;
   }

   @Override
   public final boolean execute() {
      // The unlock and CGame.stage both read selectedStage, so it must not change between these
      // lines.
      GameData.unlockStageLevel(StageSelectForm.selectedStage);
      CGame.stage = StageSelectForm.selectedStage;
      this.owner.setAnimation(AnimSprite.load("UIstageselect", 22));
      ((AnimSprite)this.owner.content).setAction((short) 22);
      ((AnimSprite)this.owner.content).setAttribute((byte) 1, new short[]{1});
      // Returns false on every call.
      return false;
   }
}
