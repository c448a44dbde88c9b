/*
 * Second step of the menu slide-in, run when the corner tweens end. It plays setui.ogg again and
 * moves ten edge pieces 100 units each: upp along +y, downp along -y, leftp along +x and rightp
 * along -x. It reaches the form through the parent MenuSlideIn's menu field.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;

final class MenuSlideInner implements TweenCallback {
   final MenuSlideIn parent;

   MenuSlideInner(MenuSlideIn parent) {
      this.parent = parent;
   }

   @Override
   public final void onEvent(int type, BaseTween<?> source) {
      AudioManager.playSound("setui.ogg");
      // MenuControlsSlideIn fires after 0.2 s while the 0.3 s and 0.4 s tweens are still running,
      // so whatever it starts overlaps the end of this slide.
      Tween.to(this.parent.menu.findChild("upp1"), 0, 0.2F).target(this.parent.menu.findChild("upp1").x, this.parent.menu.findChild("upp1").y + 100.0F).start(Engine.tweenManager).setCallback(new MenuControlsSlideIn(this));
      // Durations stagger by suffix: 0.2, 0.3, 0.4. Only upp1, with the shortest, carries
      // MenuControlsSlideIn.
      Tween.to(this.parent.menu.findChild("upp2"), 0, 0.3F).target(this.parent.menu.findChild("upp2").x, this.parent.menu.findChild("upp2").y + 100.0F).start(Engine.tweenManager);
      Tween.to(this.parent.menu.findChild("upp3"), 0, 0.4F).target(this.parent.menu.findChild("upp3").x, this.parent.menu.findChild("upp3").y + 100.0F).start(Engine.tweenManager);
      // downp uses the same 0.2/0.3/0.4 timing as upp but moves the opposite way.
      Tween.to(this.parent.menu.findChild("downp1"), 0, 0.2F).target(this.parent.menu.findChild("downp1").x, this.parent.menu.findChild("downp1").y - 100.0F).start(Engine.tweenManager);
      Tween.to(this.parent.menu.findChild("downp2"), 0, 0.3F).target(this.parent.menu.findChild("downp2").x, this.parent.menu.findChild("downp2").y - 100.0F).start(Engine.tweenManager);
      Tween.to(this.parent.menu.findChild("downp3"), 0, 0.4F).target(this.parent.menu.findChild("downp3").x, this.parent.menu.findChild("downp3").y - 100.0F).start(Engine.tweenManager);
      // The left and right sides have only two pieces each, timed 0.2 and 0.4 with no 0.3 step.
      Tween.to(this.parent.menu.findChild("leftp1"), 0, 0.2F).target(this.parent.menu.findChild("leftp1").x + 100.0F, this.parent.menu.findChild("leftp1").y).start(Engine.tweenManager);
      Tween.to(this.parent.menu.findChild("leftp2"), 0, 0.4F).target(this.parent.menu.findChild("leftp2").x + 100.0F, this.parent.menu.findChild("leftp2").y).start(Engine.tweenManager);
      Tween.to(this.parent.menu.findChild("rightp1"), 0, 0.2F).target(this.parent.menu.findChild("rightp1").x - 100.0F, this.parent.menu.findChild("rightp1").y).start(Engine.tweenManager);
      Tween.to(this.parent.menu.findChild("rightp2"), 0, 0.4F).target(this.parent.menu.findChild("rightp2").x - 100.0F, this.parent.menu.findChild("rightp2").y).start(Engine.tweenManager);
   }
}
