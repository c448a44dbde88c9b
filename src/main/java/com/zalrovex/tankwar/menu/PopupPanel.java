package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.g;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.view.Panel;
import com.zalrovex.tankwar.data.FormController;

public final class PopupPanel extends Panel {

	/**
	 * Must be set before init. It picks the frame, and 1 or 2 hides the close button.
	 */
	public static short currentPage;

	public PopupPanel(com.zalrovex.lib.ui.Widget parent) {
		super(parent);
	}

	@Override
	protected final void init() {
		super.init();
		if (PopupPanel.currentPage == 1 || PopupPanel.currentPage == 2) {
			find("closebtn").setVisible(false);
		}
		((com.zalrovex.lib.ui.AnimationPlayer) this.animation).setState((byte) 4, new short[] { PopupPanel.currentPage });
		// start below the screen and slide up into place
		setPosition(this.x, this.y - 500);
		// Only PopupCloseCallback releases this lock.
		FormController.inputLocked = true;
		// y was lowered by 500 just above, so y + 500 is the original spot.
		g.a(this, 0, 0.5f).a(aurelienribon.tweenengine.a.a.b).a(this.x, this.y + 500).a(Engine.tweenManager).a(new PopupCloseCallback(this));
	}
}
