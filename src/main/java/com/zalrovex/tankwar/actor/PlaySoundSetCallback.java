package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.util.SoundPlayer;

/**
 * The click plays first, and then CGame.soundOn is set to 1.
 */
final class PlaySoundSetCallback implements k {
    @Override
    public final void a() {
        SoundPlayer.play("setui.ogg");
        CGame.soundOn = 1;
    }
}
