package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.ui.Layer;
import com.zalrovex.lib.util.AudioPlayer;

final class WinTitleCallback implements k {
	final FormController screen;
	final Layer panel;

	WinTitleCallback(FormController parent, Layer layer) {
		this.screen = parent;
		this.panel = layer;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("setui.ogg");
		// The target is taken when this runs: the title's current x and its y plus 400.
		g.a(this.panel.find("c0titlewin"), 0, 0.8F).a(this.panel.find("c0titlewin").x, this.panel.find("c0titlewin").y + 400.0F).a(LibConfig.defaultEase)
				.a(new WinEndCallback(this));
	}
}
