/*
 * Tween callback that ends the slot machine's entry animation. It first releases the global
 * FormController input lock, then starts two 0.3 s moves on the form's slotdia and slotcoin
 * children through Engine.tweenManager.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;

/**
 * Runs after the "slotup" entry animation. It unlocks input, plays the UI sound and moves the mode
 * buttons back by the 300 units onInit took away.
 */
final class SlotTabsSlideIn
  implements TweenCallback
  {
    final SlotMachine owner;
    final SlotMachine form;

    SlotTabsSlideIn(SlotMachine owner, SlotMachine form)
      {
        this.owner = owner;
        this.form = form;
      }

    @Override
    public final void onEvent(int type, BaseTween<?> source)
      {
        // Input unlocks as soon as the entry tween ends, while the two buttons are still sliding
        // in.
        com.zalrovex.tankwar.data.FormController.inputLocked = false;
        com.zalrovex.lib.util.AudioManager.playSound("setui.ogg");
        // The target is the child's current y plus 300, read at the moment this fires.
        Tween.to(this.form.findChild("slotdia"), 0, 0.3F).
          target(this.form.findChild("slotdia").x,
            this.form.findChild("slotdia").y + 300.0F).start(Engine.tweenManager);
        Tween.to(this.form.findChild("slotcoin"), 0, 0.3F).
          target(this.form.findChild("slotcoin").x,
            this.form.findChild("slotcoin").y + 300.0F).start(Engine.tweenManager);
      }
  }
