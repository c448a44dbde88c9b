/*
 * UI action that closes a stage selection: it unlocks FormController input and resets
 * StageSelectForm.pendingStage to -1, returning false.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.tankwar.data.FormController;

final class ResetStageCallback implements UiAction {
  final StageSelectStep parent;

  ResetStageCallback(StageSelectStep parent) {
     this.parent = parent;
  }

  @Override
  public final boolean execute() {
     FormController.inputLocked = false;
     StageSelectForm.pendingStage = -1;
     return false;
  }
}
