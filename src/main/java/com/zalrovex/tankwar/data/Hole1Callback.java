package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

final class Hole1Callback implements k {
	final TitleBombCallback owner;

	Hole1Callback(TitleBombCallback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("gun.ogg");
		// Each hole is shown only when its own step completes. The panel is two owners up.
		this.owner.owner.panel.find("hole1").setVisible(true);
		g.a(this.owner.owner.panel.find("hole2"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole2Callback(this));
	}
}
