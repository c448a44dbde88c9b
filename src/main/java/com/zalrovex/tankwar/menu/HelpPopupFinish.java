package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;
import com.zalrovex.tankwar.actor.CGame;

/**
 * End of the button reveal chain; it unlocks input and places the selection light.
 */
final class HelpPopupFinish implements TweenCallback {
   final PopFifthButton previous;

   HelpPopupFinish(PopFifthButton previous) {
      this.previous = previous;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      FormController.inputLocked = false;
      // The help child is only ever shown here, and only on first launch.
      if(GameData.isFirstLaunch) {
         StageSelectForm.instance.findChild("help").setVisible(true);
      }

      // show the selection light only when the current stage is on the visible page
      if(CGame.stage / 5 == StageSelectForm.currentPage) {
         // Five stages per page; for example, CGame.stage 7 gives page 1. stageButtons is indexed
         // by absolute stage.
         StageSelectForm.selectLight.setVisible(true);
         StageSelectForm.selectLight.setPosition(((Widget)StageSelectForm.stageButtons.get(CGame.stage)).x, ((Widget)StageSelectForm.stageButtons.get(CGame.stage)).y);
      } else {
         StageSelectForm.selectLight.setVisible(false);
      }

      AudioManager.playSound("setui.ogg");
      // A separate flag from FormController.inputLocked; both are cleared here.
      StageSelectForm.inputLocked = false;
   }
}
