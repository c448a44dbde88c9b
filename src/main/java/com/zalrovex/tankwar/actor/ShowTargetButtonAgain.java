package com.zalrovex.tankwar.actor;

import aurelienribon.tweenengine.k;

/**
 * Same effect as ShowTargetButton: makes "targetbtn" on CGame.menu visible.
 */
final class ShowTargetButtonAgain implements k {
    @Override
    public final void a() {
        CGame.menu.findChild("targetbtn").setVisible(true);
    }
}
