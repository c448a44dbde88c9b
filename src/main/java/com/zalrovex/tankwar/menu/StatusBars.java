/*
 * A widget that draws the hero's health bar and the enBar meter, each clipped to a width taken
 * from game state. onInit must run before draw, because it fills the static hpBar and enBar.
 * refreshPlaneBar switches the plane bar frame on the same 800 limit that scales enBar.
 */
package com.zalrovex.tankwar.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Engine;
import com.zalrovex.tankwar.actor.Airplane;
import com.zalrovex.tankwar.actor.CGame;

public final class StatusBars extends com.zalrovex.lib.ui.Widget {
	private static com.zalrovex.lib.ui.Widget hpBar;

	private static com.zalrovex.lib.ui.Widget enBar;

	public StatusBars(com.zalrovex.lib.ui.Widget parent) {
		super(parent);
	}

	/**
	 * Shows frame 1 once alarmTimer reaches 800 and frame 0 below that.
	 */
	public static void refreshPlaneBar() {
		if (Airplane.alarmTimer >= 800) {
			((com.zalrovex.lib.ui.AnimSprite) CGame.planeBar.content).setAttribute((byte) 4, new short[] { 1 });
			return;
		}
		((com.zalrovex.lib.ui.AnimSprite) CGame.planeBar.content).setAttribute((byte) 4, new short[] { 0 });
	}

	@Override
	public final void draw(SpriteBatch batch, float x, float y) {
		// The widget draws at its own position and ignores the x and y arguments. The bars below
		// are offset from this.x and this.y.
		super.draw(batch, this.x, this.y);
		if (CGame.hero != null) {
			if (CGame.gameState != 5) {
				// With stats[1]=99, stats[0]=0 gives 2 and stats[0]=99 gives 2−297/100=0. When
				// gameState is 5 the frame is not changed.
				short frameIdx = (short) (2 - CGame.hero.stats[0] * 3 / (CGame.hero.stats[1] + 1));
				((com.zalrovex.lib.ui.AnimSprite) hpBar.content).setAttribute((byte) 4, new short[] { frameIdx });
			}

			// clip the bar to the share of health left
			float hpWidth = hpBar.width * (CGame.hero.stats[0] + 1) / CGame.hero.stats[1];
			// With stats[0]=49, stats[1]=100 and a 200-wide bar, hpWidth is 200*50/100=100, so
			// half of the bar shows.
			Engine.beginClip(batch, hpBar.x + this.x, hpBar.y + this.y, hpWidth, hpBar.height);
			hpBar.draw(batch, hpBar.x + this.x, hpBar.y + this.y);
			Engine.endClip(batch);
		} else {
			hpBar.draw(batch, hpBar.x + this.x, hpBar.y + this.y);
		}

		// On a 200-wide bar an alarmTimer of 399 gives 200*400/800=100, which is half the width.
		float enWidth = enBar.width * (Airplane.alarmTimer + 1) / 800;
		Engine.beginClip(batch, enBar.x + this.x, enBar.y + this.y, enWidth, enBar.height);
		enBar.draw(batch, enBar.x + this.x, enBar.y + this.y);
		Engine.endClip(batch);
	}

	@Override
	protected final void onInit() {
		super.onInit();
		// hpBar and enBar are static, so the last StatusBars to init owns them. draw() needs onInit
		// to have run.
		hpBar = findChild("hpbar");
		enBar = findChild("enbar");
		((com.zalrovex.lib.ui.AnimSprite) hpBar.content).setAttribute((byte) 4, new short[] { 0 });
		((com.zalrovex.lib.ui.AnimSprite) this.content).setAttribute((byte) 4, new short[] { 0 });
		hpBar.setVisible(false);
		enBar.setVisible(false);
		setVisible(false);
	}
}
