/*
 * Runs as a UI action tied to an airplane: each execute sets attribute 4 of the current screen's
 * animated sprite to one zero and returns false.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.ui.UiAction;
import com.zalrovex.lib.ui.AnimSprite;

final class ExitListener implements UiAction {
	final Airplane owner;
	ExitListener(Airplane plane){
		owner = plane;
	}
	@Override
	public final boolean execute() {
                ((AnimSprite) CGame.screen.content).setAttribute((byte) 4, new short[]{0});
		return false;
	}
}
