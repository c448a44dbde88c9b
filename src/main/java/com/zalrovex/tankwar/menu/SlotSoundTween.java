package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;

/**
 * Plays the UI sound after the "slotdown" entry animation, only when sound is on.
 */
final class SlotSoundTween
  implements k
  {
    final SlotMachine form;

    SlotSoundTween(SlotMachine form)
      {
        this.form = form;
      }

    @Override
    public final void a()
      {
        if (com.zalrovex.lib.platform.Sound.soundOn)
          com.zalrovex.lib.platform.Sound.play("setui.ogg");
      }
  }
