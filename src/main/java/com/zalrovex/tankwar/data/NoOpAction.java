/*
 * UI action whose execute does nothing and always returns false, whatever the controller it holds.
 */
package com.zalrovex.tankwar.data;

import com.zalrovex.lib.ui.UiAction;

final class NoOpAction implements UiAction {
	final FormController screen;

	NoOpAction(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final boolean execute() {
		return false;
	}
}
