package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

final class TitleBombCallback implements k {
	final CoverTitleCallback owner;

	TitleBombCallback(CoverTitleCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("titlebomb.ogg");
		// hole1 starts here, and Hole1Callback receives this object so that later links can reach
		// the panel.
		g.a(this.owner.panel.find("hole1"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole1Callback(this));
	}
}
