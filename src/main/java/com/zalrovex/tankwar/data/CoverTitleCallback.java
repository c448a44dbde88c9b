/*
 * Starts the cover-title animation chain. When its tween fires it plays the UI sound, makes the
 * panel's "covertitle" child visible and scales it, then starts a 0.5-long tween on that child.
 * TitleBombCallback runs when that tween calls back, and the later links reach this panel by
 * walking back through owner fields.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;

final class CoverTitleCallback implements TweenCallback {
	final FormController screen;
	final Widget panel;

	CoverTitleCallback(FormController parent, Widget panel) {
		this.screen = parent;
		this.panel = panel;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
		this.panel.findChild("covertitle").setVisible(true);
		// Start enlarged around the centre, then shrink back to normal size.
		this.panel.findChild("covertitle").setScaleAt(this.panel.findChild("covertitle").width / 2, this.panel.findChild("covertitle").height / 2, 1.5F, 1.5F);
		Tween.to(this.panel.findChild("covertitle"), 1, 0.5F).target(1.0F, 1.0F).start(Engine.tweenManager).setCallback(new TitleBombCallback(this));
	}
}
