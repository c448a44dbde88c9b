package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Clears only stageSelected, so the next stage tap is taken. It touches neither input lock and plays no sound.
 */
final class ResetFlagCallback implements TweenCallback {
   final StageSelectForm owner;

   ResetFlagCallback(StageSelectForm owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      StageSelectForm.stageSelected = false;
   }
}
