package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Same effect as ShowTargetButton: makes "targetbtn" on CGame.menu visible.
 */
final class ShowTargetButtonAgain implements TweenCallback {
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CGame.menu.findChild("targetbtn").setVisible(true);
    }
}
