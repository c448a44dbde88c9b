/*
 * Actor carried by CGame.supportPlane. startAirRaid copies up to three turret templates, spreads
 * them across the screen width just below the camera view and makes them visible. Each tick
 * onPatrol moves a turret up by its speed and fires bullet volleys when its cooldown passes. This
 * goes on until it leaves the hero box or the map interior; then it is hidden and
 * Airplane.alarmTriggered is cleared. onSpawn keeps it hidden until a raid starts.
 */
package com.zalrovex.tankwar.actor;

import java.util.Vector;

public final class Turret extends Actor {
	private int cooldown;
	private byte kind;
	public static Vector turrets;

	public Turret(byte kind) {
		this.kind = kind;
	}

	// places up to three of the turrets of CGame.supportPlane just below the visible area
	public static void startAirRaid() {
		if (CGame.supportPlane != null) {
			// Each raid replaces the list, so it holds only turrets of the latest raid.
			turrets = new Vector();

			// Loop index 0, 1, 2 maps to supportPlane slots 9, 10, 11.
			for (int i = 0; i < 3; ++i) {
				int slot = -1;
				switch (i) {
					case 0:
						slot = 9;
						break;
					case 1:
						slot = 10;
						break;
					case 2:
						slot = 11;
				}

				// Slots 9 to 11 of supportPlane hold actor indices, and -1 means empty.
				if (CGame.supportPlane.stats[slot] != -1) {
					Actor a = CGame.actors[CGame.supportPlane.stats[slot]];
					if (a != null) {
						Turret t = (Turret) CGame.spawnCopy(a);
						if (t != null) {
							t.addFlag(16);
							t.addFlag(8);
							turrets.addElement(t);
						}
					}
				}
			}

			// Positions follow how many copies succeeded: with screenWidth 240, three turrets sit
			// at cameraX plus 40, 120 and 200.
			if (turrets.size() > 0) {
				switch (turrets.size()) {
					case 1:
						((Turret) turrets.elementAt(0)).setPosition((short) (CGame.cameraX + GameConfig.centerX), getSpawnY());
						break;
					case 2:
						((Turret) turrets.elementAt(0)).setPosition((short) (CGame.cameraX + GameConfig.screenWidth / 3), getSpawnY());
						((Turret) turrets.elementAt(1)).setPosition((short) (CGame.cameraX + 2 * GameConfig.screenWidth / 3), getSpawnY());
						break;
					case 3:
						((Turret) turrets.elementAt(0)).setPosition((short) (CGame.cameraX + GameConfig.screenWidth / 6), getSpawnY());
						((Turret) turrets.elementAt(1)).setPosition((short) (CGame.cameraX + GameConfig.centerX), getSpawnY());
						((Turret) turrets.elementAt(2)).setPosition((short) (CGame.cameraX + 5 * GameConfig.screenWidth / 6), getSpawnY());
				}

			}
		}
	}

	private static final short getSpawnY() {
		// Thirty pixels below the screen bottom, capped at the last map row: cameraY 0,
		// screenHeight 320 and pixelHeight 300 give 299.
		int a = CGame.cameraY + GameConfig.screenHeight + 30;
		return (short) (a < TileMap.pixelHeight - 1 ? a : TileMap.pixelHeight - 1);
	}

	public final void onSpawn() {
		// Used slots: 2 speed, 7 kind, 8 bullets per volley, 9 and 10 bullet parameters with 9 at
		// -1 disabling fire, 11 cooldown limit, 12 bullet drop distance.
		this.stats = new short[13];
		this.stats[2] = this.attrs[17];
		this.stats[3] = -1;
		this.stats[4] = -1;
		this.stats[7] = (short) this.kind;
		this.stats[8] = this.attrs[20];
		this.stats[9] = this.attrs[21];
		this.stats[10] = this.attrs[22];
		this.stats[11] = this.attrs[19];
		this.stats[12] = this.attrs[18];
		// Stays hidden and inactive until startAirRaid sets flags 16 and 8.
		this.removeFlag(16);
		this.removeFlag(8);
		this.attrs[4] = 100;
	}

	/** FormController tells the flying bombers of a new air-strike request; they keep their course. */
	public final void onAirStrike() {
	}

	public final boolean takeHit(int srcX, int srcY, int type, int damage) {
		return false;
	}

	public final void update() {
		this.setFrame((short) 0);
	}

	public final boolean updateState() {
		this.onPatrol();
		return true;
	}

	public final void onPatrol() {
		// Y decreases, so the turret climbs from its spawn point below the screen.
		this.attrs[9] -= this.stats[2];
		// Leaving the hero box or coming within one pixel of the map edge ends the run.
		if (!GameMath.isInRect(this.attrs[8], this.attrs[9], CGame.heroBox[0], CGame.heroBox[1], CGame.heroBox[2], CGame.heroBox[3])
				|| !GameMath.isInRect(this.attrs[8], this.attrs[9], 1, 1, TileMap.pixelWidth - 1, TileMap.pixelHeight - 1)) {
			this.addFlag(1024);
			this.removeFlag(16);
			this.removeFlag(8);
			Airplane.alarmTriggered = false;
		} else {
			this.cooldown += this.stats[2];
			// Cooldown counts speed units and must exceed stats[11]: speed 3 and limit 30 fire on
			// the eleventh tick.
			if (this.cooldown > this.stats[11] && this.stats[9] != -1) {
				this.cooldown = 0;
				short[] box = this.getAttackBounds();

				for (int i = this.stats[8]; --i >= 0; ) {
					int x = box[0] + GameMath.nextRandom(box[2] - box[0]);
					int y = box[1] + GameMath.nextRandom(box[3] - box[1]);
					Bullets.spawn(x, y, this.stats[9], x, y + this.stats[12], 25, this.stats[10], this);
				}

			}
		}
	}
}
