package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

final class Hole5Callback implements k {
	final Hole4Callback owner;

	Hole5Callback(Hole4Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("gun.ogg");
		// hole5 is shown, then hole6 starts; the panel sits six owners up, on CoverTitleCallback.
		this.owner.owner.owner.owner.owner.owner.panel.find("hole5").setVisible(true);
		g.a(this.owner.owner.owner.owner.owner.owner.panel.find("hole6"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole6Callback(this));
	}
}
