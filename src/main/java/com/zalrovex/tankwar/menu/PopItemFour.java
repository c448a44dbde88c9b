package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.scene.Node;

/**
 * Last reveal step. It walks three links back for the base index and handles button index+4.
 */
final class PopItemFour implements k {
   final PopItemThree previous;

   PopItemFour(PopItemThree p) {
      this.previous = p;
   }

   @Override
   public final void a() {
      // Same 2x-about-centre start as the earlier steps, but its chain hands on to
      // HelpPopupFinish, not another reveal.
      SoundPlayer.playSound("setui.ogg");
      ((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).setVisible(true);
      ((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).scaleAbout(((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).width / 2, ((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4)).height / 2, 2.0F, 2.0F);
      ((g)g.a(StageSelectForm.stageButtons.elementAt(this.previous.previous.previous.index + 4), 1, 0.5F).a(1.0F, 1.0F).a(Easing.STANDARD)).a(new HelpPopupFinish(this));
   }
}
