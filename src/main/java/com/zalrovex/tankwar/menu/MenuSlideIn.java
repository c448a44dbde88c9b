package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.Easing;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.form.Form;

/**
 * Moves the four menu corners by 100 on each axis from their positions when a() runs.
 */
final class MenuSlideIn implements k {
  final StageSelectForm owner;
  final Form menu;

  MenuSlideIn(StageSelectForm owner, Form menu) {
     this.owner = owner;
     this.menu = menu;
  }

  @Override
  public final void a() {
     // Only the leftup chain is handed MenuSlideInner. All four corners share the 0.5 duration.
     SoundPlayer.playSound("setui.ogg");
     ((g)g.a(this.menu.findChild("leftup"), 0, 0.5F).a(this.menu.findChild("leftup").x + 100.0F, this.menu.findChild("leftup").y + 100.0F).a(Easing.STANDARD)).a(new MenuSlideInner(this));
     g.a(this.menu.findChild("leftdown"), 0, 0.5F).a(this.menu.findChild("leftdown").x + 100.0F, this.menu.findChild("leftdown").y - 100.0F).a(Easing.STANDARD);
     g.a(this.menu.findChild("rightup"), 0, 0.5F).a(this.menu.findChild("rightup").x - 100.0F, this.menu.findChild("rightup").y + 100.0F).a(Easing.STANDARD);
     g.a(this.menu.findChild("rightdown"), 0, 0.5F).a(this.menu.findChild("rightdown").x - 100.0F, this.menu.findChild("rightdown").y - 100.0F).a(Easing.STANDARD);
  }
}
