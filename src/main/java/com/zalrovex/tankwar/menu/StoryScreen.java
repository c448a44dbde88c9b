package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.scene.Animation;
import com.zalrovex.lib.scene.Node;

/**
 * Picks the story text frame by storyPage. Page 5 also swaps in other animations.
 */
public final class StoryScreen extends Form {
   public static short storyPage = 0;

   public StoryScreen(Node parent) {
      super(parent);
   }

   @Override
   protected final void onInit() {
      super.onInit();

      // Music starts only when musicEnabled is set; otherwise the screen stays silent.
      if (SoundPlayer.musicEnabled) {
         SoundPlayer.playMusic("war.ogg", true);
      }

      // At page 5 both nodes get storybg animations 5 and 6, and storyPage-5 gives parameter 0.
      if (storyPage == 5) {
         findChild("word").setAnimation(Animation.create("storybg", 5));
         ((Animation)findChild("word").animation).setParam((byte) 4, new short[]{(short) (storyPage - 5)});
         findChild("movie01").setAnimation(Animation.create("storybg", 6));
         ((Animation)findChild("movie01").animation).setParam((byte) 4, new short[]{0});
      } else {
         ((Animation)findChild("word").animation).setParam((byte) 4, new short[]{storyPage});
      }
   }
}
