/*
 * Tween callback with the same effect as ClearFlagCallback: it clears FormController.inputLocked
 * and plays setui.ogg, and onEvent does not use the StageSelectForm owner.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.data.FormController;

final class ClearFlagSoundCallback implements TweenCallback {
   final StageSelectForm owner;

   ClearFlagSoundCallback(StageSelectForm owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      FormController.inputLocked = false;
      AudioManager.playSound("setui.ogg");
   }
}
