package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.util.AudioPlayer;

final class Hole7Callback implements k {
	final Hole6Callback owner;

	Hole7Callback(Hole6Callback parent) {
		this.owner = parent;
	}

	@Override
	public final void a() {
		// Last link: input unlocks here, after holes one to six appear.
		FormController.inputLocked = false;
		AudioPlayer.playSound("gun.ogg");
		this.owner.owner.owner.owner.owner.owner.owner.owner.panel.find("hole7").setVisible(true);
	}
}
