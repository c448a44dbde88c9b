/*
 * A form that, while GameData.tankStates[1] is below 2 and CGame.tutorialStep is 0, lets only
 * touches inside HIT_RECT reach its children, and at init hides its "label" child once
 * tankStates[1] exceeds 1 or tutorialStep is positive.
 */
package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.util.Geometry;
import com.zalrovex.lib.form.Form;
import com.zalrovex.tankwar.data.GameData;
import com.zalrovex.tankwar.actor.CGame;

public final class HitRegionPanel extends Form {
	public static final short[] HIT_RECT = new short[] { 425, 550, 255, 90 };

	public HitRegionPanel(com.zalrovex.lib.ui.Widget parent) {
		super(parent);
	}

	@Override
	public final com.zalrovex.lib.ui.Widget hit(float x, float y) {
		// until the condition is met, only touches inside HIT_RECT reach the children
		if (GameData.tankStates[1] < 2 && CGame.tutorialStep == 0) {
			// Coordinates are cut to int for the test, and a touch outside the rectangle returns
			// the panel itself instead of a child.
			return Geometry.pointInRect((int) x, (int) y, HIT_RECT) ? super.hit(x, y) : this;
		}
		return super.hit(x, y);
	}

	@Override
	protected final void onInit() {
		super.onInit();
		if (GameData.tankStates[1] > 1 || CGame.tutorialStep > 0) {
			findChild("label").setVisible(false);
		}
	}
}
