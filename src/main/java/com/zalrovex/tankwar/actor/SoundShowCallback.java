package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.util.SoundPlayer;

/**
 * Plays setui.ogg and then activates CGame.settingsPanel.
 */
final class SoundShowCallback implements k {
    final CGame owner;

    SoundShowCallback(CGame game) {
        this.owner = game;
    }

    @Override
    public final void a() {
        SoundPlayer.play("setui.ogg");
        CGame.settingsPanel.setActive(true);
    }
}
