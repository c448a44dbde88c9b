package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.util.SoundPlayer;

/**
 * Plays setui.ogg; the stored owner is never read here.
 */
final class SoundOwnerCallbackB implements k {
    final CGame owner;

    SoundOwnerCallbackB(CGame game) {
        this.owner = game;
    }

    @Override
    public final void a() {
        SoundPlayer.play("setui.ogg");
    }
}
