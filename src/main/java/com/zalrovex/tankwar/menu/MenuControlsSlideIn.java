/*
 * A tween callback that, when it fires, starts seven moves on the owner's widgets and on the
 * menu's "backfile" child, all through the shared Engine.tweenManager. It reaches every widget
 * through parent.parent, so the MenuSlideInner link and its own parent must both be set before the
 * tween that carries this callback ends. Each target is read from the widget's position at the
 * moment of firing, so firing a second time moves everything one more step.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;

/**
 * Moves the bars and lists by fixed offsets from their positions when onEvent runs.
 */
final class MenuControlsSlideIn implements TweenCallback {
   final MenuSlideInner parent;

   MenuControlsSlideIn(MenuSlideInner parent) {
      this.parent = parent;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      // The target adds to the current x or y, so a widget that is still in mid-tween is aimed
      // from where it is now, not from its resting place.
      Tween.to(this.parent.parent.owner.backBackground, 0, 0.5F).target(this.parent.parent.owner.backBackground.x + 100.0F, this.parent.parent.owner.backBackground.y).start(Engine.tweenManager);
      Tween.to(this.parent.parent.owner.ssBackground, 0, 0.5F).target(this.parent.parent.owner.ssBackground.x + 100.0F, this.parent.parent.owner.ssBackground.y).start(Engine.tweenManager);
      // The bottom and action bars move 300 on y. The side items above move 100 on x.
      Tween.to(this.parent.parent.owner.startBackground, 0, 0.5F).target(this.parent.parent.owner.startBackground.x, this.parent.parent.owner.startBackground.y - 300.0F).start(Engine.tweenManager);
      Tween.to(this.parent.parent.owner.startButton, 0, 0.5F).target(this.parent.parent.owner.startButton.x, this.parent.parent.owner.startButton.y - 300.0F).start(Engine.tweenManager);
      // backfile uses 0.2, not the 0.5 the other items here use.
      Tween.to(this.parent.parent.menu.findChild("backfile"), 0, 0.2F).target(this.parent.parent.menu.findChild("backfile").x, this.parent.parent.menu.findChild("backfile").y + 750.0F).start(Engine.tweenManager);
      // Only the priceCard tween carries a callback. It is a ClearFlagCallback that holds this
      // instance, and it runs when priceCard's 0.5 s move ends, after the 0.2 s backfile move has
      // finished.
      Tween.to(this.parent.parent.owner.priceCard, 0, 0.5F).target(this.parent.parent.owner.priceCard.x, this.parent.parent.owner.priceCard.y + 750.0F).start(Engine.tweenManager).setCallback(new ClearFlagCallback(this));
      Tween.to(this.parent.parent.owner.clip, 0, 0.5F).target(this.parent.parent.owner.clip.x, this.parent.parent.owner.clip.y + 350.0F).start(Engine.tweenManager);
   }
}
