/*
 * Tween callback that ignores every event, for places that need a callback object but no action.
 */
package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class EmptyCallback implements TweenCallback {
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
    }
}
