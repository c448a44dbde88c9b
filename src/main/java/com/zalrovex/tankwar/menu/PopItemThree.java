package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.scene.Node;

/**
 * Third reveal step. It walks two links back for the base index and handles button index+3.
 */
final class PopItemThree implements k {
   final PopItemTwo previous;

   PopItemThree(PopItemTwo previous) {
      this.previous = previous;
   }

   @Override
   public final void a() {
      // Same 2x-about-centre start as the earlier steps; its chain hands on to PopItemFour.
      SoundPlayer.playSound("setui.ogg");
      ((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).setVisible(true);
      ((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).scaleAbout(((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).width / 2, ((Node)StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3)).height / 2, 2.0F, 2.0F);
      ((g)g.a(StageSelectForm.stageButtons.elementAt(this.previous.previous.index + 3), 1, 0.5F).a(1.0F, 1.0F).a(Easing.STANDARD)).a(new PopItemFour(this));
   }
}
