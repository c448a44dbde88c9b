/*
 * Tween callback that plays setui.ogg and then sets CGame.soundOn to 0 on every event it receives.
 */
package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.util.AudioManager;

final class PlaySoundResetCallback implements TweenCallback {
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        AudioManager.playSound("setui.ogg");
        CGame.soundOn = 0;
    }
}
