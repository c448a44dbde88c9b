package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

final class Hole4Callback implements k {
	final Hole3Callback owner;

	Hole4Callback(Hole3Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("gun.ogg");
		// hole4 is shown, then hole5 starts; the panel is reached through five owners.
		this.owner.owner.owner.owner.owner.panel.find("hole4").setVisible(true);
		g.a(this.owner.owner.owner.owner.owner.panel.find("hole5"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole5Callback(this));
	}
}
