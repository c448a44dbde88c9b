/*
 * Tween callback that plays setui.ogg on every event; it keeps the CGame passed to its constructor
 * in owner.
 */
package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.util.AudioManager;

final class SoundOwnerCallback implements TweenCallback {
    final CGame owner;

    SoundOwnerCallback(CGame game) {
        this.owner = game;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        AudioManager.playSound("setui.ogg");
    }
}
