package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.util.AudioPlayer;

/**
 * Seventh link of the cover chain; its owners lead back to CoverTitleCallback.
 */
final class Hole6Callback implements k {
	final Hole5Callback owner;

	Hole6Callback(Hole5Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		AudioPlayer.playSound("gun.ogg");
		// The panel is held by CoverTitleCallback, seven owners up from here.
		this.owner.owner.owner.owner.owner.owner.owner.panel.find("hole6").setVisible(true);
		g.a(this.owner.owner.owner.owner.owner.owner.owner.panel.find("hole7"), 3, 0.3F).c(1.0F).a(LibConfig.defaultEase).a(new Hole7Callback(this));
	}
}
