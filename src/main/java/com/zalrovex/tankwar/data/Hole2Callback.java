package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

final class Hole2Callback implements k {
	final Hole1Callback owner;

	Hole2Callback(Hole1Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("gun.ogg");
		// hole2 is shown, then hole3 starts; the panel is reached through three owners.
		this.owner.owner.owner.panel.find("hole2").setVisible(true);
		g.a(this.owner.owner.owner.panel.find("hole3"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole3Callback(this));
	}
}
