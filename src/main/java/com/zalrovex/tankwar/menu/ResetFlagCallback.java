package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;

/**
 * Clears only unlockPending. It touches neither input lock and plays no sound.
 */
final class ResetFlagCallback implements k {
   final StageSelectForm owner;

   ResetFlagCallback(StageSelectForm owner) {
      this.owner = owner;
   }

   @Override
   public final void a() {
      StageSelectForm.unlockPending = false;
   }
}
