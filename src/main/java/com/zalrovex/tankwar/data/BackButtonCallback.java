/*
 * Tween callback for a back or close button: when it fires it unlocks form input. It then compares
 * the button name it was built with against five fixed names and removes the form kind paired with
 * that name.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.h.a.z.u.ad.IAd;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.form.FormManager;

final class BackButtonCallback implements TweenCallback {
	final String buttonName;
	final FormController screen;

	BackButtonCallback(FormController screen, String buttonName) {
		this.screen = screen;
		this.buttonName = buttonName;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		// Input is unlocked before the name checks, so an unknown name still leaves input unlocked
		// and removes no form.
		FormController.inputLocked = false;
		if (buttonName.equals("helpback")) {
			HualeActivity.showBanner(IAd.AD_POS.MIDDLE_TOP);
			FormManager.removeByKind(9);
		} else if (buttonName.equals("aboutback")) {
			FormManager.removeByKind(1);
		} else if (buttonName.equals("slotclose")) {
			FormManager.removeByKind(16);
		} else if (buttonName.equals("bcclose")) {
			FormManager.removeByKind(2);
		} else if (buttonName.equals("upbarback")) {
			FormManager.removeByKind(21);
		}
	}
}
