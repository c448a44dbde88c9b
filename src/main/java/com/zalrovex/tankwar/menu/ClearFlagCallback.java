/*
 * Tween callback that clears FormController.inputLocked so forms take input again and plays
 * setui.ogg; onEvent does not read the stored parent.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.data.FormController;

final class ClearFlagCallback implements TweenCallback {
   final MenuControlsSlideIn parent;

   ClearFlagCallback(MenuControlsSlideIn parent) {
      this.parent = parent;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      FormController.inputLocked = false;
      AudioManager.playSound("setui.ogg");
   }
}
