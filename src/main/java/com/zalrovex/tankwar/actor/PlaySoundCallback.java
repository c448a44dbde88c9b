package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.util.SoundPlayer;

/**
 * Only plays setui.ogg, with no state change.
 */
final class PlaySoundCallback implements k {
    @Override
    public final void a() {
        SoundPlayer.play("setui.ogg");
    }
}
