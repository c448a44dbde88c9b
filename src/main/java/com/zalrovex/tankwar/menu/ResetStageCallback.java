package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.scene.NodeCallback;
import com.zalrovex.tankwar.data.FormController;

final class ResetStageCallback implements NodeCallback {
  final StageSelectStep parent;

  ResetStageCallback(StageSelectStep parent) {
     this.parent = parent;
  }

  @Override
  public final boolean onTrigger() {
     // Pairs with StageSelectStep: input unlocks and the pending stage returns to -1 together.
     FormController.inputLocked = false;
     StageSelectForm.pendingStage = -1;
     return false;
  }
}
