package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.ui.ActionHandler;
import com.zalrovex.lib.ui.CommandHandler;

final class ExitListener implements ActionHandler {
	final Airplane owner;
	ExitListener(Airplane plane){
		owner = plane;
	}
	@Override
	public final boolean onAction() {
                ((CommandHandler) CGame.app.screen).handleCommand((byte) 4, new short[]{0});
		return false;
	}
}
