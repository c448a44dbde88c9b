/*
 * Widget that shows one tank picture with a lock overlay. onInit or copyFrom binds tankLock, and
 * setTank then records the tank, hides the lock and loads the picture.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;

public final class TankLockPage  /*tank pic control, lock mark*/ extends Widget {
    public Widget tankLock;
    public int tankNumber = 0;
    public int tankState = 0;

    public TankLockPage(Widget parent) {
       super(parent);
    }

    public final void setTank(int index, int state)
    {
        tankNumber = index;
        tankState = state;
        // tankLock must already be bound here. A state of 0 or less does not show the lock again;
        // it keeps its current visibility.
        if(state > 0)
            tankLock.setVisible(false);
        // index+3-1 means tank index 1 uses animation and action 3.
        this.setAnimation(AnimSprite.load("UI_tank", index+3-1));
        ((AnimSprite)this.content).setAction((short) (index+3-1));
        ((AnimSprite)this.content).setAttribute((byte) 1, new short[]{1});
    }

    public final void copyFrom(TankLockPage node) {
        super.copyFrom(node);
        // A source without a lock yields a copy whose tankLock stays unset.
        if (node.tankLock != null) {
            this.tankLock = new Widget(this);
            this.tankLock.copyFrom(node.tankLock);
            this.addChild(this.tankLock);
        }

        tag = node.tag;
    }

    @Override
    protected final void onInit() {
       tankLock = findChild("tanklock"); 
    }
}
