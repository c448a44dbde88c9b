package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.tween.TweenHelper;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.ui.TextLabel;

/**
 * Moves a label's number toward a target, one tween per step. The flags are static, so every
 * counter shares them.
 */
public final class CounterAnimator {
    public static boolean animating = false;
    private static boolean cancelled = false;

    /**
     * The pending step reads cancelled, shows endVal at once and clears the flag again.
     */
    public static void cancel() {
        cancelled = true;
        animating = false;
    }

    public static final void animateCounter(final Widget label, int startVal,
                                            final int endVal, final boolean countUp) {
        // Step size so the counter reaches its target in about a hundred ticks
        int delta = Math.abs(endVal - startVal) / 99 + 1;

        // Counting 0 to 990, or 990 to 0, gives delta 11. Equal start and end give delta 1 and
        // finish on the first call, showing endVal.
        if (countUp) {
            startVal += delta;
            if (startVal >= endVal || cancelled) {
                animating = false;
                cancelled = false;
                ((TextLabel) label.content).setText(String.valueOf(endVal));
                return;
            }
        } else {
            startVal -= delta;
            if (startVal <= endVal + delta || cancelled) {
                animating = false;
                cancelled = false;
                ((TextLabel) label.content).setText(String.valueOf(endVal));
                return;
            }
        }

        animating = true;
        ((TextLabel) label.content).setText(String.valueOf(startVal));
        // Fading to the label's current alpha changes nothing visible. The tween only delays the
        // next step by 0.01.
        TweenHelper.fadeTo(label, label.getAlpha(),
                                          0.01f).setCallback(new CounterTweenCallback(label, startVal, endVal, countUp));
    }
}
