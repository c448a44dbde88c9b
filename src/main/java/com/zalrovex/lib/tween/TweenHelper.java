/*
 * Starts a tween of a widget toward a target value on the engine's shared tween manager and
 * returns the running tween.
 */
package com.zalrovex.lib.tween;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.Widget;

/**
 * Ready-made widget tweens.
 */
public final class TweenHelper {

    /** Fades the widget to alpha over dur seconds; the tween is started. */
    public static Tween fadeTo(Widget w, float alpha, float dur) {
        return Tween.to(w, 3, dur).target(alpha).start(Engine.tweenManager);
    }
}
