package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Form;
import com.zalrovex.tankwar.data.FormController;

public final class PopupPanel extends Form {

	/**
	 * Must be set before onInit. It picks the frame, and 1 or 2 hides the close button.
	 */
	public static short currentPage;

	public PopupPanel(com.zalrovex.lib.ui.Widget parent) {
		super(parent);
	}

	@Override
	protected final void onInit() {
		super.onInit();
		if (PopupPanel.currentPage == 1 || PopupPanel.currentPage == 2) {
			findChild("closebtn").setVisible(false);
		}
		((com.zalrovex.lib.ui.AnimSprite) this.content).setAttribute((byte) 4, new short[] { PopupPanel.currentPage });
		// start below the screen and slide up into place
		setPosition(this.x, this.y - 500);
		// Only PopupCloseCallback releases this lock.
		FormController.inputLocked = true;
		// y was lowered by 500 just above, so y + 500 is the original spot.
		Tween.to(this, 0, 0.5f).ease(Quad.OUT).target(this.x, this.y + 500).start(Engine.tweenManager).setCallback(new PopupCloseCallback(this));
	}
}
