package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;

/**
 * Runs after the "slotup" entry animation. It unlocks input, plays the UI sound and moves the mode
 * buttons back by the 300 units onEnter took away.
 */
final class SlotHideTween
  implements k
  {
    final SlotMachine owner;
    final SlotMachine form;

    SlotHideTween(SlotMachine owner, SlotMachine form)
      {
        this.owner = owner;
        this.form = form;
      }

    @Override
    public final void a()
      {
        com.zalrovex.tankwar.data.FormController.inputLocked = false;
        com.zalrovex.lib.platform.Sound.play("setui.ogg");
        g.a(this.form.find("slotdia"), 0, 0.3F).
          a(this.form.find("slotdia").x,
            this.form.find("slotdia").y + 300.0F).a(Easing.DEFAULT);
        g.a(this.form.find("slotcoin"), 0, 0.3F).
          a(this.form.find("slotcoin").x,
            this.form.find("slotcoin").y + 300.0F).a(Easing.DEFAULT);
      }
  }
