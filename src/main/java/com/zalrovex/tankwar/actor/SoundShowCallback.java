/*
 * Tween callback that plays setui.ogg and then enables CGame.settingsPanel on every event,
 * reaching the panel through the static CGame field.
 */
package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.util.AudioManager;

final class SoundShowCallback implements TweenCallback {
    final CGame owner;

    SoundShowCallback(CGame game) {
        this.owner = game;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        AudioManager.playSound("setui.ogg");
        CGame.settingsPanel.setEnabled(true);
    }
}
