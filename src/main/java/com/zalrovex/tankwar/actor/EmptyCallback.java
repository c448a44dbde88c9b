package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

/**
 * Does nothing, for places that need an instance but no action.
 */
final class EmptyCallback implements k {
    @Override
    public final void a() {
    }
}
