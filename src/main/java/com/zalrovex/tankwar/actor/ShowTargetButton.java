/*
 * Tween callback that makes the CGame.menu child named targetbtn visible whenever any event fires.
 */
package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class ShowTargetButton implements TweenCallback {
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CGame.menu.findChild("targetbtn").setVisible(true);
    }
}
