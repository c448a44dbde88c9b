/*
 * Starts the stage-button pop-in chain from a base index. Each step reveals one button and
 * registers the next step as the callback of its own tween, so the buttons appear strictly in
 * order, each after the previous 0.5 s tween ends. Nothing in the chain checks these indexes
 * against the size of stageButtons.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.ui.Widget;

/**
 * First of four chained steps revealing buttons index+1 to index+4, so stageButtons needs at least
 * index+5 entries.
 */
final class PopSecondButton implements TweenCallback {
    /**
     * The base index. Later steps do not copy it; they read it back through their previous links.
     */
    final int index;

    PopSecondButton(int index) {
        this.index = index;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // The button starts at 2x scale about its centre (width/2, height/2) before the 1.0, 1.0
        // values go to the chain.
        AudioManager.playSound("setui.ogg");
        ((Widget) StageSelectForm.stageButtons.elementAt(this.index + 1)).setVisible(true);
        ((Widget) StageSelectForm.stageButtons.elementAt(this.index + 1))
                .setScaleAt(((Widget) StageSelectForm.stageButtons.elementAt(this.index + 1)).width / 2, ((Widget) StageSelectForm.stageButtons.elementAt(this.index + 1)).height / 2, 2.0f, 2.0f);
        Tween.to(StageSelectForm.stageButtons.elementAt(this.index + 1), 1, 0.5f).target(1.0f, 1.0f).start(Engine.tweenManager).setCallback(new PopThirdButton(this));
    }
}
