package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

/**
 * Makes the "targetbtn" child of CGame.menu visible.
 */
final class ShowTargetButton implements k {
    @Override
    public final void a() {
        CGame.menu.findChild("targetbtn").setVisible(true);
    }
}
