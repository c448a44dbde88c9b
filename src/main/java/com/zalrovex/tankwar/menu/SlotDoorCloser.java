/*
 * Action that hides the form's doorAnim widget; startSpin registers it as doorAnim's type 2
 * listener after starting the door animation.
 */
package com.zalrovex.tankwar.menu;

final class SlotDoorCloser
  implements com.zalrovex.lib.ui.UiAction
  {
    final SlotMachine form;

    SlotDoorCloser(SlotMachine form)
      {
        this.form = form;
      }

    @Override
    public final boolean execute()
      {
        this.form.doorAnim.setVisible(false);
        return false;
      }
  }
