package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.scene.Node;

/**
 * First of four chained steps revealing buttons index+1 to index+4, so stageButtons needs at least
 * index+5 entries.
 */
final class PopItemOne implements k {
    final int index;

    PopItemOne(int index) {
        this.index = index;
    }

    @Override
    public final void a() {
        // The button starts at 2x scale about its centre (width/2, height/2) before the 1.0, 1.0
        // values go to the chain.
        SoundPlayer.playSound("setui.ogg");
        ((Node) StageSelectForm.stageButtons.elementAt(this.index + 1)).setVisible(true);
        ((Node) StageSelectForm.stageButtons.elementAt(this.index + 1))
                .scaleAbout(((Node) StageSelectForm.stageButtons.elementAt(this.index + 1)).width / 2, ((Node) StageSelectForm.stageButtons.elementAt(this.index + 1)).height / 2, 2.0f, 2.0f);
        ((g) g.a(StageSelectForm.stageButtons.elementAt(this.index + 1), 1, 0.5f).a(1.0f, 1.0f).a(Easing.STANDARD)).a(new PopItemTwo(this));
    }
}
