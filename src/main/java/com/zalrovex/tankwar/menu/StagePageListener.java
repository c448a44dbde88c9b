/*
 * Reacts to the stage pager by updating StageSelectForm's static currentPage, the two hint arrows,
 * the page indicator sprite and the map slide. All of this state is static on StageSelectForm, so
 * every listener instance acts on the same form. Nothing is updated unless the form's inputLocked
 * flag is false.
 */
package com.zalrovex.tankwar.menu;

import android.util.Log;
import com.zalrovex.lib.form.PageListener;
import com.zalrovex.lib.ui.AnimSprite;

final class StagePageListener implements PageListener {
   final StageSelectForm owner;

   StagePageListener(StageSelectForm owner) {
      this.owner = owner;
   }

   @Override
   public final void onPageChanged(int page) {
       int step;
       if(!StageSelectForm.inputLocked) {
           // Must be computed before currentPage is overwritten. For example, page 1 to 2 gives 1,
           // so slideMaps(true); 0 gives false.
           step = page - StageSelectForm.currentPage;
           // hide the hint arrow at either end of the pages
           if((StageSelectForm.currentPage = (short)page) == 0) {
               // Pages run 0 to 2. Page 0 hides the right hint, page 2 the left, and page 1 shows
               // both.
               StageSelectForm.instance.findChild("righthint").setVisible(false);
           } else if(StageSelectForm.currentPage == 2) {
               StageSelectForm.instance.findChild("lefthint").setVisible(false);
           } else {
               StageSelectForm.instance.findChild("righthint").setVisible(true);
               StageSelectForm.instance.findChild("lefthint").setVisible(true);
           }

           // Logs at error level under the tag "tag" on every accepted change; it changes no
           // state.
           Log.e("tag", "      pageSaveCount     === " + StageSelectForm.currentPage);
           ((AnimSprite)StageSelectForm.pageIndicator.content).setAttribute((byte) 4, new short[]{StageSelectForm.currentPage});
           // A jump of several pages still slides only once, because only the sign of step is
           // used. Going from page 2 to page 0 gives step -2 and slides with false.
           StageSelectForm.slideMaps(step > 0);
       } else {
           // While input is locked, the change is not taken and selectBar is set back to
           // currentPage.
           StageSelectForm.selectBar.setCurrentPage(StageSelectForm.currentPage);
       }

   }
}
