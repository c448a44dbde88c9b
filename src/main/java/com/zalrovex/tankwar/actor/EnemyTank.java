/*
 * Enemy actor that waits for a trigger, then moves by a fixed step each tick and, after covering a
 * set distance, drops copies of other actors and bullets into its attack bounds. onSpawn must run
 * first, since it copies the spawn attributes into stats. updateState then checks the trigger type
 * in stats[7], switches to state 1 and calls onPatrol each tick. Leaving the hero box or the map
 * either removes the tank, once its drop count stats[12] reaches 0, or puts it back to wait in
 * state 0 with dropDone cleared.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.tankwar.render.Painter;
import java.util.Vector;

public final class EnemyTank extends Actor {
	/**
	 * Every constructed tank is appended here; the static block creates the Vector before any
	 * constructor runs, and the shown code only adds to it.
	 */
	public static Vector registry;
	private int fireCounter;
	private int moveTimer;
	boolean dropDone;

	public EnemyTank() {
		registry.add(this);
	}

	public final void onSpawn() {
		// Used slots: 7 trigger type, 9 and 10 wait and its growth, 11 trigger actor index, 12
		// drops left, 13 items per drop, 14 drop distance, 15 and 16 actor indices to copy, 17 and
		// 18 bullet parameters.
		this.stats = new short[21];
		this.stats[1] = this.stats[0] = this.attrs[17];
		this.stats[2] = this.attrs[18];
		this.stats[3] = -1;
		this.stats[4] = -1;
		this.stats[7] = this.attrs[19];
		this.stats[8] = this.attrs[20];
		this.stats[9] = this.attrs[21];
		this.stats[10] = this.attrs[22];
		this.stats[11] = this.attrs[23];
		this.stats[12] = this.attrs[24];
		this.stats[13] = this.attrs[25];
		// Drop distance is 1.5 times the attribute, truncated: 40 gives 60.
		this.stats[14] = (short) (this.attrs[26] * 1.5F);
		this.stats[15] = this.attrs[27];
		this.stats[16] = this.attrs[28];
		this.stats[17] = this.attrs[29];
		this.stats[18] = this.attrs[30];
		// Trigger types 1 and 3 allow one drop, so the tank is removed the first time it leaves
		// the area after dropping.
		if (this.stats[7] == 1 || this.stats[7] == 3) {
			this.stats[12] = 1;
		}

		// Per-tick step from speed stats[2] along angle attrs[15]; onPatrol adds it to the
		// position.
		this.stats[19] = (short) GameMath.scaledCos(this.stats[2], this.attrs[15]);
		this.stats[20] = (short) GameMath.scaledSin(this.stats[2], this.attrs[15]);
		this.setState((short) 0);
		this.attrs[4] = 100;
	}

	public final void paint(Painter g, int sx, int sy) {
		// Drawn outside state 0, or in state 0 only while both touch coordinates are non-negative
		// and an animation is set.
		if (this.attrs[3] != 0 || CGame.touchX >= 0 && CGame.touchY >= 0 && this.animIndex >= 0) {
			super.paint(g, sx, sy);
		}
	}

	public final void setState(short state) {
		super.setState(state);
		// State 1 sets flag 16, and state 4 takes the tank out of CGame.
		if (state == 1) {
			this.addFlag(16);
		} else if (state == 4) {
			CGame.removeActor(this);
		}

	}

	public final boolean takeHit(int srcX, int srcY, int type, int damage) {
		return false;
	}

	public final void update() {
	}

	public final boolean updateState() {
		// trigger type decides when the drop run starts
		switch (this.stats[7]) {
			case 0:
				++this.fireCounter;
				if (!this.dropDone && this.fireCounter >= this.stats[9]) {
					this.fireCounter = 0;
					// Each trigger lengthens the next wait by stats[10]: 30 and 10 give waits of
					// 30, then 40. A negative result becomes 1.
					this.stats[9] += this.stats[10];
					if (this.stats[9] < 0) {
						this.stats[9] = 1;
					}

					this.setState((short) 1);
				}
				break;
			case 1:
				if (!this.dropDone) {
					short[] box = this.getHitBox();
					if (GameMath.isInRect(CGame.hero.attrs[8], CGame.hero.attrs[9], box[0], box[1], box[2], box[3])) {
						this.setState((short) 1);
					}
				}
				break;
			case 2:
				// The post-increment compares the old counter, so the trigger comes on tick
				// stats[9] plus one.
				if (!this.dropDone && this.fireCounter++ >= this.stats[9]) {
					this.fireCounter = 0;
					this.setState((short) 1);
				}
				break;
			case 3:
				// Fires once the actor at index stats[11] carries flag 1024.
				Actor trigger = CGame.getActor(this.stats[11]);
				if (trigger != null && !this.dropDone && trigger.hasFlag(1024)) {
					this.setState((short) 1);
				}
				break;
		}

		// State 1 moves and drops; state 4 marks the tank with flag 1024 and clears flags 16 and
		// 8.
		switch (this.attrs[3]) {
			case 1:
				this.onPatrol();
				break;
			case 4:
				this.onDie();
				break;
			default:
				break;
		}
		return true;
	}

	public final void onIdle() {
	}

	public final void onDie() {
		this.addFlag(1024);
		this.removeFlag(16);
		this.removeFlag(8);
	}

	public final void onPatrol() {
		this.setPosition((short) (this.attrs[8] + this.stats[19]), (short) (this.attrs[9] + this.stats[20]));
		if (!this.dropDone) {
			// Distance counts in speed units: speed 4 and stats[14] 60 trigger the drop on the
			// fifteenth tick.
			this.moveTimer += this.stats[2];
			if (this.moveTimer >= this.stats[14]) {
				if (this.stats[15] != -1 || this.stats[16] != -1) {
					short[] box = this.getAttackBounds();
					Vector vec = new Vector();
					if (this.stats[15] != -1) {
						vec.addElement(String.valueOf(this.stats[15]));
					}

					if (this.stats[16] != -1) {
						vec.addElement(String.valueOf(this.stats[16]));
					}

					for (int i = this.stats[13]; --i >= 0; ) {
						// Each of the stats[13] copies picks one of the configured indices at
						// random.
						int index = Integer.parseInt((String) vec.elementAt(GameMath.nextRandom(vec.size())));
						Actor spawnedActor = CGame.spawnCopy(CGame.actors[index]);
						if (spawnedActor != null) {
							spawnedActor.addFlag(16);
							spawnedActor.addFlag(8);
							spawnedActor.setState((short) 7);
							int x = GameMath.nextRandom(box[2] - box[0]) + box[0];
							int y = box[1] + GameMath.nextRandom(box[3] - box[1]);
							// push the spawn point below this actor
							int overlap = this.attrs[9] + TileMap.tileHeight - y;
							// With attrs[9] 100, tileHeight 16 and y 110, overlap is 6 and y
							// becomes 117.
							if (overlap >= 0) {
								y += overlap + 1;
							}

							spawnedActor.setPosition((short) x, (short) y);
							if (spawnedActor instanceof SoldierActor) {
								((SoldierActor) spawnedActor).setDieThreshold(this.stats[8]);
							}

							// Flags 32 to 256 are cleared, then 32 is set if this tank is ground,
							// else 128 if it is solid.
							spawnedActor.removeFlag(32);
							spawnedActor.removeFlag(64);
							spawnedActor.removeFlag(128);
							spawnedActor.removeFlag(256);
							if (this.isGround()) {
								spawnedActor.addFlag(32);
							} else if (this.isSolid()) {
								spawnedActor.addFlag(128);
							}

							CGame.addActor(spawnedActor);
						}
					}
				}

				if (this.stats[17] != -1) {
					short[] box = this.getAttackBounds();
					for (int i = this.stats[13]; --i >= 0; ) {
						int x = box[0] + GameMath.nextRandom(box[2] - box[0]);
						int y = box[1] + GameMath.nextRandom(box[3] - box[1]);
						// Each bullet aims stats[8] pixels below its start; the 21, 25 or 29
						// argument follows solid, ground or neither.
						Bullets.spawn(x, y, this.stats[17], x, y + this.stats[8], this.isSolid() ? 21 : (this.isGround() ? 25 : 29), this.stats[18], this);
					}
				}

				this.moveTimer = 0;
				// dropDone blocks triggers and further drops until the tank leaves the area and is
				// reset below.
				this.stats[12]--;
				this.dropDone = true;
			}
		}

		if (!GameMath.isInRect(this.attrs[8], this.attrs[9], CGame.heroBox[0], CGame.heroBox[1], CGame.heroBox[2], CGame.heroBox[3])
				|| this.attrs[8] < 0 || this.attrs[8] > TileMap.pixelWidth
				|| this.attrs[9] < 0 || this.attrs[9] > TileMap.pixelHeight) {
			// With no drops left, state 4 removes the tank.
			if (this.stats[12] == 0) {
				this.setState((short) 4);
			} else {
				// Otherwise it returns to its previous point if that lies on screen, else to the
				// camera origin minus that point with negative parts set to 1.
				if (GameMath.isInRect(this.prevX, this.prevY, CGame.cameraX, CGame.cameraY, CGame.cameraX + GameConfig.screenWidth, CGame.cameraY + GameConfig.screenHeight)) {
					this.setPosition(this.prevX, this.prevY);
				} else {
					short px = this.prevX;
					short py = this.prevY;
					short dx = (short) (CGame.cameraX - px);
					short dy = (short) (CGame.cameraY - py);
					this.setPosition(dx < 0 ? (short) 1 : dx, dy < 0 ? (short) 1 : dy);
				}

				this.removeFlag(16);
				this.dropDone = false;
				this.setState((short) 0);
			}
		}
	}

	/**
	 * Targeting always resolves to the hero.
	 */
	public final Actor findNearestTarget() {
		return CGame.hero;
	}

	static {
		registry = new Vector();
	}
}
