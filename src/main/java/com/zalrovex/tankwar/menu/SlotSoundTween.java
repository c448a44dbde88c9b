/*
 * Tween callback that plays setui.ogg when sound is on; SlotMachine.onInit attaches it to the
 * slide-in tween of the slotdown widget, so the sound plays when the tween engine calls it.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class SlotSoundTween
  implements TweenCallback
  {
    final SlotMachine form;

    SlotSoundTween(SlotMachine form)
      {
        this.form = form;
      }

    @Override
    public final void onEvent(int type, BaseTween<?> source)
      {
        if (com.zalrovex.lib.util.AudioManager.soundOn)
          com.zalrovex.lib.util.AudioManager.playSound("setui.ogg");
      }
  }
