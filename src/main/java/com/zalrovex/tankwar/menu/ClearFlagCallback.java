package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.tankwar.data.FormController;

/**
 * Clears FormController.inputLocked only. StageSelectForm.inputLocked is left unchanged.
 */
final class ClearFlagCallback implements k {
   final SlideOutStep parent;

   ClearFlagCallback(SlideOutStep parent) {
      this.parent = parent;
   }

   @Override
   public final void a() {
      FormController.inputLocked = false;
      SoundPlayer.playSound("setui.ogg");
   }
}
