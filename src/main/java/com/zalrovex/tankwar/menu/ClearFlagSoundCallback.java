package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.tankwar.data.FormController;

/**
 * Same body as ClearFlagCallback: clears FormController.inputLocked only, then plays the sound.
 */
final class ClearFlagSoundCallback implements k {
   final StageSelectForm owner;

   ClearFlagSoundCallback(StageSelectForm owner) {
      this.owner = owner;
   }

   @Override
   public final void a() {
      FormController.inputLocked = false;
      SoundPlayer.playSound("setui.ogg");
   }
}
