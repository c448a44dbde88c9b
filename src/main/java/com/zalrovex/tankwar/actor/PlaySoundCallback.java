/*
 * Tween callback that plays the setui.ogg sound on every event, whatever its type or source.
 */
package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.util.AudioManager;

final class PlaySoundCallback implements TweenCallback {
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        AudioManager.playSound("setui.ogg");
    }
}
