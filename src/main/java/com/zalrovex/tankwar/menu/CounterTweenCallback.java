package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.ui.Component;

/**
 * Carries one step's values. a() continues the counter from the value just displayed.
 */
final class CounterTweenCallback implements k {
    final Component label;
    final int startValue;
    final int endValue;
    final boolean countUp;

    CounterTweenCallback(final Component label, final int startValue,
                         final int endValue, final boolean countUp) {
        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.countUp = countUp;
    }

    @Override
    public final void a() {
        CounterAnimator.animateCounter(label, startValue, endValue, countUp);
    }
}
