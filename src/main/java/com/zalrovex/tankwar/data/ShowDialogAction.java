/*
 * UI action that shows the form named by the first two entries of FormController.preloadArgs,
 * passing false, and returns false; those entries must be set before it runs.
 */
package com.zalrovex.tankwar.data;

import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.ui.UiAction;

final class ShowDialogAction implements UiAction {
	final FormController screen;

	ShowDialogAction(FormController parent) {
		this.screen = parent;
	}

	@Override
	public final boolean execute() {
		FormManager.showForm(FormController.preloadArgs[0], FormController.preloadArgs[1], false);
		return false;
	}
}
