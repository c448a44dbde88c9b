package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

final class Hole3Callback implements k {
	final Hole2Callback owner;

	Hole3Callback(Hole2Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("gun.ogg");
		// hole3 is shown, then hole4 starts; the panel is reached through four owners.
		this.owner.owner.owner.owner.panel.find("hole3").setVisible(true);
		g.a(this.owner.owner.owner.owner.panel.find("hole4"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole4Callback(this));
	}
}
