package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;

/**
 * Moves the bars and lists by fixed offsets from their positions when a() runs.
 */
final class SlideOutStep implements k {
   final MenuSlideInner parent;

   SlideOutStep(MenuSlideInner parent) {
      this.parent = parent;
   }

   @Override
   public final void a() {
      g.a(this.parent.parent.owner.coinBar, 0, 0.5F).a(this.parent.parent.owner.coinBar.x + 100.0F, this.parent.parent.owner.coinBar.y).a(Easing.STANDARD);
      g.a(this.parent.parent.owner.buyButton, 0, 0.5F).a(this.parent.parent.owner.buyButton.x + 100.0F, this.parent.parent.owner.buyButton.y).a(Easing.STANDARD);
      // The bottom and action bars move 300 on y. The side items above move 100 on x.
      g.a(this.parent.parent.owner.bottomBar, 0, 0.5F).a(this.parent.parent.owner.bottomBar.x, this.parent.parent.owner.bottomBar.y - 300.0F).a(Easing.STANDARD);
      g.a(this.parent.parent.owner.actionBar, 0, 0.5F).a(this.parent.parent.owner.actionBar.x, this.parent.parent.owner.actionBar.y - 300.0F).a(Easing.STANDARD);
      // backfile uses 0.2, not the 0.5 the other items here use.
      g.a(this.parent.parent.menu.findChild("backfile"), 0, 0.2F).a(this.parent.parent.menu.findChild("backfile").x, this.parent.parent.menu.findChild("backfile").y + 750.0F).a(Easing.STANDARD);
      ((g)g.a(this.parent.parent.owner.tankList, 0, 0.5F).a(this.parent.parent.owner.tankList.x, this.parent.parent.owner.tankList.y + 750.0F).a(Easing.STANDARD)).a(new ClearFlagCallback(this));
      g.a(this.parent.parent.owner.pageBar, 0, 0.5F).a(this.parent.parent.owner.pageBar.x, this.parent.parent.owner.pageBar.y + 350.0F).a(Easing.STANDARD);
   }
}
