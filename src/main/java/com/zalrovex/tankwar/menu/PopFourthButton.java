/*
 * Third step of the stage-button pop-in chain. It keeps no index of its own and reads the base
 * index from PopSecondButton through PopThirdButton. Its button is shown at 2x about its centre
 * and tweened to 1.0 over 0.5 s, and only the end of that tween starts the next step.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.ui.Widget;

/**
 * Third reveal step. It walks two links back for the base index and handles button index+3.
 */
final class PopFourthButton implements TweenCallback {
   final PopThirdButton previous;

   PopFourthButton(PopThirdButton previous) {
      this.previous = previous;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      // Same 2x-about-centre start as the earlier steps; its chain hands on to PopFifthButton.
      AudioManager.playSound("setui.ogg");
      ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).setVisible(true);
      ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).setScaleAt(((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).width / 2, ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).height / 2, 2.0F, 2.0F);
      // For base index 0 this pops element 3, then queues element 4 by handing this step to
      // PopFifthButton.
      Tween.to(StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3), 1, 0.5F).target(1.0F, 1.0F).start(Engine.tweenManager).setCallback(new PopFifthButton(this));
   }
}
