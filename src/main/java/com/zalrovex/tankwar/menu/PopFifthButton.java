/*
 * Fourth and last button of the stage-button pop-in chain; only PopFourthButton builds it. Each
 * step plays the UI sound, makes its button visible at 2x, and tweens it back to 1.0 over 0.5 s.
 * The chain advances only when that tween completes, so the buttons appear strictly one after
 * another.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.ui.Widget;

/**
 * Last reveal step. It walks three links back for the base index and handles button index+4.
 */
final class PopFifthButton implements TweenCallback {
   final PopFourthButton previous;

   PopFifthButton(PopFourthButton previous) {
      this.previous = previous;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      // Same 2x-about-centre start as the earlier steps, but its chain hands on to
      // HelpPopupFinish, not another reveal.
      AudioManager.playSound("setui.ogg");
      ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).setVisible(true);
      ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).setScaleAt(((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).width / 2, ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).height / 2, 2.0F, 2.0F);
      // With base index 0 this pops element 4. HelpPopupFinish is handed this step as its link, so
      // the reveal chain ends here.
      Tween.to(StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4), 1, 0.5F).target(1.0F, 1.0F).start(Engine.tweenManager).setCallback(new HelpPopupFinish(this));
   }
}
