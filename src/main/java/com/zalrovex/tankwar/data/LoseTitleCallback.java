package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.ui.Layer;
import com.zalrovex.lib.util.AudioPlayer;

final class LoseTitleCallback implements k {
	final FormController screen;
	final Layer panel;

	LoseTitleCallback(FormController parent, Layer layer) {
		this.screen = parent;
		this.panel = layer;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("setui.ogg");
		// The target is computed when this runs: the title's current x and its y plus 400.
		g.a(this.panel.find("c0titlelose"), 0, 0.8F).a(this.panel.find("c0titlelose").x, this.panel.find("c0titlelose").y + 400.0F).a(LibConfig.defaultEase)
				.a(new LoseEndCallback(this));
	}
}
