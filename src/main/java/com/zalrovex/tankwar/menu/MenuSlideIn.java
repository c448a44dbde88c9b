/*
 * Tween callback that starts the stage menu's opening slide. It plays setui.ogg and moves the four
 * corner pieces diagonally over 0.5 seconds. It chains MenuSlideInner from the leftup tween, so
 * the edge pieces move only after the corners finish.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.form.Form;

/**
 * Moves the four menu corners by 100 on each axis from their positions when onEvent runs.
 */
final class MenuSlideIn implements TweenCallback {
  final StageSelectForm owner;
  final Form menu;

  MenuSlideIn(StageSelectForm owner, Form menu) {
     this.owner = owner;
     this.menu = menu;
  }

  @Override
  public final void onEvent(int type, BaseTween<?> source) {
     AudioManager.playSound("setui.ogg");
     // Only leftup carries the callback, because all four tweens start together with the same 0.5
     // s duration and so end together. Targets come from the positions at call time, so a second
     // call would move the corners another 100.
     Tween.to(this.menu.findChild("leftup"), 0, 0.5F).target(this.menu.findChild("leftup").x + 100.0F, this.menu.findChild("leftup").y + 100.0F).start(Engine.tweenManager).setCallback(new MenuSlideInner(this));
     Tween.to(this.menu.findChild("leftdown"), 0, 0.5F).target(this.menu.findChild("leftdown").x + 100.0F, this.menu.findChild("leftdown").y - 100.0F).start(Engine.tweenManager);
     Tween.to(this.menu.findChild("rightup"), 0, 0.5F).target(this.menu.findChild("rightup").x - 100.0F, this.menu.findChild("rightup").y + 100.0F).start(Engine.tweenManager);
     Tween.to(this.menu.findChild("rightdown"), 0, 0.5F).target(this.menu.findChild("rightdown").x - 100.0F, this.menu.findChild("rightdown").y - 100.0F).start(Engine.tweenManager);
  }
}
