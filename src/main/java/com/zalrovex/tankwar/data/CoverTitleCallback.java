package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.ui.Layer;
import com.zalrovex.lib.util.AudioPlayer;

/**
 * First link of the cover intro: title, then the bomb sound, then holes one to seven in turn.
 */
final class CoverTitleCallback implements k {
	final FormController screen;
	final Layer panel;

	CoverTitleCallback(FormController parent, Layer layer) {
		this.screen = parent;
		this.panel = layer;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("setui.ogg");
		// The title is made visible before being scaled, so it first appears at 1.5 times its
		// size.
		this.panel.find("covertitle").setVisible(true);
		// Start enlarged around the centre, then shrink back to normal size.
		this.panel.find("covertitle").setOriginAndScale(this.panel.find("covertitle").width / 2, this.panel.find("covertitle").height / 2, 1.5F, 1.5F);
		g.a(this.panel.find("covertitle"), 1, 0.5F).a(1.0F, 1.0F).a(LibConfig.defaultEase).a(new TitleBombCallback(this));
	}
}
