package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.scene.Node;

/**
 * Second reveal step. It reaches the base index through previous.index and handles button index+2.
 */
final class PopItemTwo implements k {
  final PopItemOne previous;

  PopItemTwo(PopItemOne previous) {
     this.previous = previous;
  }

  @Override
  public final void a() {
     // Same 2x-about-centre start and 0.5, 1.0 values as PopItemOne; its chain hands on to
     // PopItemThree.
     SoundPlayer.playSound("setui.ogg");
     ((Node)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).setVisible(true);
     ((Node)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).scaleAbout(((Node)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).width / 2, ((Node)StageSelectForm.stageButtons.elementAt(this.previous.index + 2)).height / 2, 2.0F, 2.0F);
     ((g)g.a(StageSelectForm.stageButtons.elementAt(this.previous.index + 2), 1, 0.5F).a(1.0F, 1.0F).a(Easing.STANDARD)).a(new PopItemThree(this));
  }
}
