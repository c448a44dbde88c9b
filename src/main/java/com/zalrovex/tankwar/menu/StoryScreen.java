/*
 * Story form that, on init, starts looping war.ogg when music is on and picks the text frame from
 * the static storyPage. Page 5 instead swaps in storybg animations 5 and 6.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;

public final class StoryScreen extends Form {
   public static short storyPage = 0;

   public StoryScreen(Widget parent) {
      super(parent);
   }

   @Override
   protected final void onInit() {
      super.onInit();

      // Music starts only when AudioManager.musicOn is set; otherwise the screen stays silent.
      if (AudioManager.musicOn) {
         AudioManager.playMusic("war.ogg", true);
      }

      // On page 5, storyPage - 5 is always 0, so both children get attribute 4 set to 0. Other
      // pages keep the word child's animation and set attribute 4 to storyPage.
      if (storyPage == 5) {
         findChild("word").setAnimation(AnimSprite.load("storybg", 5));
         ((AnimSprite)findChild("word").content).setAttribute((byte) 4, new short[]{(short) (storyPage - 5)});
         findChild("movie01").setAnimation(AnimSprite.load("storybg", 6));
         ((AnimSprite)findChild("movie01").content).setAttribute((byte) 4, new short[]{0});
      } else {
         ((AnimSprite)findChild("word").content).setAttribute((byte) 4, new short[]{storyPage});
      }
   }
}
