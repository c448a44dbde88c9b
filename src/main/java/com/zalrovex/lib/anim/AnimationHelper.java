/*
 * Builds common widget tweens on Engine's shared manager, using the accessor types that Engine
 * registers.
 */
package com.zalrovex.lib.anim;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.Widget;

/**
 * Ready-made widget animations.
 */
public final class AnimationHelper {

    /** Scales the widget to scale over dur seconds; the tween is started. */
    public static Tween scaleTo(Widget w, float scale, float dur) {
        // Type 1 moves scaleX and scaleY together toward the same target.
        return Tween.to(w, 1, dur).target(scale, scale).start(Engine.tweenManager);
    }
}
