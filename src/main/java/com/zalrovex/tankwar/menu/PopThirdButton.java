/*
 * Created only as the callback of PopSecondButton's tween, so it runs once the first button has
 * finished shrinking to 1.0. The end of its own tween is what starts PopFourthButton, which keeps
 * the chain strictly sequential.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.ui.Widget;

/**
 * Second reveal step. It reaches the base index through previous.index and handles button index+2.
 */
final class PopThirdButton implements TweenCallback {
  /**
   * Kept so that this step and later ones can walk back to PopSecondButton.index.
   */
  final PopSecondButton previous;

  PopThirdButton(PopSecondButton previous) {
     this.previous = previous;
  }

  @Override
  public final void onEvent(int type, BaseTween<?> source) {
     // Same 2x-about-centre start and 0.5, 1.0 values as PopSecondButton; its chain hands on to
     // PopFourthButton.
     AudioManager.playSound("setui.ogg");
     ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).setVisible(true);
     ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).setScaleAt(((Widget)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).width / 2, ((Widget)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).height / 2, 2.0F, 2.0F);
     // With base index 0 this is element 2.
     Tween.to(StageSelectForm.stageButtons.elementAt(this.previous.index + 2), 1, 0.5F).target(1.0F, 1.0F).start(Engine.tweenManager).setCallback(new PopFourthButton(this));
  }
}
