/*
 * Links CounterAnimator to the tween engine. Each step's fade tween carries one of these
 * callbacks, and onEvent calls animateCounter again with the stored values whatever the event
 * type. The chain runs until the target is reached or cancel() is called.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.ui.Widget;

/**
 * Carries one step's values. onEvent continues the counter from the value just displayed.
 */
final class CounterTweenCallback implements TweenCallback {
    final Widget label;
    final int startValue;
    final int endValue;
    final boolean countUp;

    CounterTweenCallback(final Widget label, final int startValue,
                         final int endValue, final boolean countUp) {
        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.countUp = countUp;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CounterAnimator.animateCounter(label, startValue, endValue, countUp);
    }
}
