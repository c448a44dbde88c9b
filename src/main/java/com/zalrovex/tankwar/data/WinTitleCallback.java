/*
 * First step of the win-title sequence: plays "setui.ogg", then tweens "c0titlewin" over 0.8 to
 * its current x and its y plus 400, both read at this moment, so a title at y 100 heads for 500.
 * WinEndCallback runs next with this object as its owner.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;

final class WinTitleCallback implements TweenCallback {
	final FormController screen;
	final Widget panel;

	WinTitleCallback(FormController parent, Widget panel) {
		this.screen = parent;
		this.panel = panel;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		AudioManager.playSound("setui.ogg");
		Tween.to(this.panel.findChild("c0titlewin"), 0, 0.8F).target(this.panel.findChild("c0titlewin").x, this.panel.findChild("c0titlewin").y + 400.0F).start(Engine.tweenManager)
				.setCallback(new WinEndCallback(this));
	}
}
