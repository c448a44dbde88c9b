/*
 * Drives a tank actor through a per-tick state machine on attrs[3]. Idle (0) checks a sector for a
 * target, turns the body one direction step at a time, and after a cooldown may fire (2). Firing
 * spawns a bullet on its first tick and goes back to idle when the animation ends. A strong hit
 * knocks the tank back in state 3, and death (4) spawns timed particles from a wave table before
 * state 5. onSpawn copies attrs 17..28 into stats, which every later step reads; update picks the
 * frame from state and direction.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.render.Painter;
import java.util.Vector;

public final class Tank extends Actor {
	// frame per state (attrs[3]) and direction (attrs[15])
	private static final byte[][] frameTable = { //
	{ 0, 0, 0, 0, 0, 0, 0, 0 }, //
			new byte[0], //
			{ 2, 3, 4, 5, 6, 7, 8, 9 }, //
			{ 0, 0, 0, 0, 0, 0, 0, 0 }, //
			{ 10, 10, 10, 10, 10, 10, 10, 10 }, //
			{ 10, 10, 10, 10, 10, 10, 10, 10 }, //
			new byte[0], //
	};
	// tint used when the tank is not drawn solid
	public short[] tintParams;
	// knockback direction of the last hit
	int angle = 0;

	/**
	 * Ticks left before idle may fire again; reloaded from stats[14] when a shot finishes and
	 * counted down in onIdle.
	 */
	private int cooldown;

	/**
	 * Chosen in onIdle just before state 2; onWait aims at its attrs[8]/attrs[9], so it must be
	 * set while firing, and is cleared when the fire animation ends.
	 */
	Actor target;

	/**
	 * Index strings of waveTable triples already spawned during this death, so each triple fires
	 * once; emptied once every triple has spawned.
	 */
	Vector spawnedIds = new Vector();
	/**
	 * Knockback move count picked in takeHit from the damage and copied into stats[2].
	 */
	short power = 3;
	/**
	 * Ticks spent waiting to turn; one direction step happens once it reaches stats[15].
	 */
	int turnTimer = 0;

	/**
	 * Both stats[0] and stats[1] start from attrs[17]; stats[0] is the value takeHit tests against
	 * zero after changeHealth. The tank then starts idle with a reset timer.
	 */
	@Override
	public final void onSpawn() {
		stats = new short[18];
		stats[1] = stats[0] = attrs[17];
		stats[3] = attrs[18];
		stats[4] = attrs[19];
		stats[6] = attrs[20];
		stats[8] = attrs[21];
		stats[9] = attrs[22];
		stats[12] = attrs[23];
		stats[13] = attrs[24];
		stats[14] = attrs[25];
		stats[15] = attrs[26];
		stats[16] = attrs[27];
		stats[17] = attrs[28];

		setState((short) 0);
		resetTimer();
	}

	/**
	 * The early returns inside the try skip the particle, highlight and health bar drawing below,
	 * while a caught drawing exception is printed and that drawing still runs.
	 */
	@Override
	public final void paint(Painter g, int sx, int sy) {
		if (attrs[3] == 0 || attrs[3] == 3) {
			animOffset[0] = attrs[15];
		}
		try {
			short animID = attrs[6];

			if (animID < 0) {
				return;
			}
			MapData map = CGame.animations[animID];

			if (map == null) {
				System.out.println(">>" + "paint(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!! Or you dont select this animation into this scene! Or has error in load animation" + "\n\tactorID=" + attrs[1] + "\n\tclassID=" + attrs[0]);
				return;
			}
			short drawFrameID = attrs[7];

			if (drawFrameID < 0) return;

			if (isSolid()) {
				map.drawWithState(drawFrameID, //
						animOffset[0], //
						sx, sy, //
						false, null);
			} else {
				// Tint parameters are built once, on the first non-solid paint, from a copy of the
				// animation's state; class 23 sets entry 0 to 256 and other classes set entry 1.
				if (this.tintParams == null&&attrs[6]!=-1) {
					this.tintParams = CGame.animations[attrs[6]].copyState();

					if(attrs[0]==23){
						tintParams[0] = 256;
					} else {
						tintParams[1] = 256;	
					}
				}
				if (tintParams == null) return;

				map.drawWithState(drawFrameID,//
						animOffset[0],//
						sx, sy,//
						false, tintParams);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		removeParticlesAt(sx, sy);

		if (canBeTargeted()) {
			drawHighlight(sx, sy);
		}

		drawHealthBar(g, sx, sy);

		updateParticles();
	}

	/**
	 * Each switch into state 4 reports the tank to CGame.onActorKilled.
	 */
	@Override
	public final void setState(short state) {
		super.setState(state);
		
		switch (state) {
			case 4:
				CGame.onActorKilled(this);
				break;

			default:
				break;

		}
	}

	/**
	 * Returns false and changes nothing when the tank can't be targeted; otherwise it applies the
	 * damage and returns true.
	 */
	@Override
	public final boolean takeHit(int mx, int my, int type, int delta) {
		if (canBeTargeted()) {
			if (hasFlag(64)
					|| hasFlag(256)) {
				// A hit while flag 64 or 256 is set sets tick to 30, and updateState counts it
				// down once per tick.
				tick = 30;
			}
			// Only type 1 hits above 20 knock back: 21..50 gives 1, 51..80 gives 2, 81..110 gives
			// 3 and above 110 gives 7; for example a hit of 60 sets stats[2] to 2.
			if (type == 1 && delta > 20) {
				// knockback strength depends on the damage
				final int atk = (delta);
				if (atk >= 20 && atk <= 50) {
					power = 1;
				} else if (atk > 50 && atk <= 80) {
					power = 2;
				} else if (atk > 80 && atk <= 110) {
					power = 3;
				} else {
					power = 7;
				}

				stats[2] = power;

				// Direction runs from the hit point to the tank's position, quantized into 8
				// steps.
				angle = Actor.quantizeDirection(attrs[8] - mx, attrs[9] - my, 8);
			}
			changeHealth(-delta);
			if (stats[0] <= 0) {
				// The deathSoundPlayed flag keeps the explosion sound to one play.
				if (deathSoundPlayed != true) {
					AudioManager.playSound("bomb.ogg");
					deathSoundPlayed = true;
				}

				setState((short) 4);

				initParticles();

				if (type == 1 && delta > 20) {
					moveWithCollision(angle);
				}
			} else //
			{
				// A non-fatal strong hit moves once now and enters state 3, where onFire keeps
				// moving until stats[2] drops below zero; weaker hits only cost health.
				if (type == 1 && delta > 20) {
					moveWithCollision(angle);
					setState((short) 3);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Remaining knockback moves continue during death. stats[3] picks a row of
	 * EnemySpawner.waveTable, and a stats[3] of -1 goes straight to state 5.
	 */
	@Override
	public final void onDie() {
		if (stats[2] > 0) {
			stats[2]--;
			moveWithCollision(angle);
		}

		stateTime++;
		if (stats[3] != -1) {
			// each entry: particle type, spawn time, particle flag
			final byte[] array = EnemySpawner.waveTable[stats[3]];

			// Each triple spawns once stateTime reaches its time byte, at a point offset inside
			// the body bounds by GameMath.nextRandom of the body's width and height.
			for (int i = 0; i < array.length; i += 3) {
				if (stateTime >= array[i + 1]) {
					if (spawnedIds.contains(String.valueOf(i))) {
						continue;
					}

					final short[] myBodyRect = getBodyBounds();
					int srcX = myBodyRect[0];
					int srcY = myBodyRect[1];

					int w_m = myBodyRect[2] - myBodyRect[0];
					int h_m = myBodyRect[3] - myBodyRect[1];

					final int dx = GameMath.nextRandom(w_m);
					final int dy = GameMath.nextRandom(h_m);

					srcX = srcX + dx;
					srcY = srcY + dy;

					final short PART_TYPE = (short) array[i + 0];

					addParticle(EnemySpawner.shellId, PART_TYPE, srcX, srcY, 0, 0, true, (byte) array[i + 2]);
					spawnedIds.addElement(String.valueOf(i));
				}
			}

			// The row length divided by 3 counts the triples, so a 9-byte row ends the death after
			// 3 spawns.
			if (spawnedIds.size() >= array.length / 3) {
				spawnedIds.removeAllElements();
				setState((short) 5);
			}

		} else {
			setState((short) 5);
		}
	}

	/**
	 * Runs in state 5: knockback moves finish first, and then, when stats[4] is 0 and the
	 * animation is idle, flags 16 and 8 are cleared.
	 */
	@Override
	public final void resetFlags() {
		if (stats[2] > 0) {
			stats[2]--;
			moveWithCollision(angle);
		} else {
			if (stats[4] == 0 && isAnimIdle()) {
				removeFlag(16);
				removeFlag(8);
			}
		}

	}

	/**
	 * Moves one step and decrements every tick, so a stats[2] of 2 gives three more moves before
	 * idle.
	 */
	@Override
	public final void onFire() {
		moveWithCollision(angle);
		stats[2]--;
		if (stats[2] < 0) {
			setState((short) 0);
		}
	}

	/**
	 * attrs[3] selects the row and attrs[15] (0..7) the column; the rows for states 1 and 6 are
	 * empty, so this expects the other states.
	 */
	@Override
	public final void update() {
		super.setFrame((short) frameTable[attrs[3]][attrs[15]]);
	}

	/**
	 * While checkTrigger returns true, no state handler runs and false is returned; otherwise the
	 * handler for attrs[3] runs and true is returned.
	 */
	@Override
	public final boolean updateState() {
		if (tick > 0)
			tick--;
		if (checkTrigger())
			return false;

		switch (attrs[3]) {
			case 0:
				onIdle();
				break;

			case 2:
				onWait();
				break;

			case 3:
				onFire();
				break;

			case 4:
				onDie();
				break;

			case 5:
				resetFlags();
				break;

			default:
				break;
		}

		return true;
	}

	@Override
	public final void onWait() {
		stateTime++;
		if (stateTime == 1) {
			hitBox = getAttackBounds();
			if (stats[12] == 4) {
				if (isNearPlayer()) {
					// The random shot sound plays only for bullet id 4 and only near the player.
					AudioManager.playSound(Bullets.shotSounds[(int) (Math.random() * Bullets.shotSounds.length)]);
				}
			}

			// The last-but-one argument is 21 when solid, 25 when on the ground and 29 otherwise.
			Bullets.spawn(//
					hitBox[0],//x
					hitBox[1],//y
					stats[12],//id
					target.attrs[8],//tx
					target.attrs[9],//ty
					isSolid() ? 21 : isGround() ? 25 : 29,//
					stats[13],//power
					this);
			addParticle(//
					attrs[6],//
					(short) 1,//
					hitBox[0],//x
					hitBox[1],//y
					0, 0,//
					true,//
					(byte) 1);
		}
		// back to idle once the fire animation is done
		if (isAnimIdle()) {
			target = null;
			cooldown = stats[14];
			setState((short) 0);
		}
	}

	@Override
	public final void onIdle() {
		boolean bodyTurnedToPlayer = false;
		final short[] box = getAttackBounds();
		Actor seen = findNearestTarget();
		boolean canCatch;
		if (seen != null) {
			// Shift binds looser than plus, so this is (box[0] + box[2]) / 2, the box centre;
			// stats[8] and stats[9] go to the sector test.
			int centerX = box[0] + box[2] >> 1;
			short top = box[1];
			canCatch = GameMath.isInSector(0, centerX, box[3] + top >> 1, stats[8], stats[9], seen.attrs[8], seen.attrs[9]);
		} else {
			canCatch = false;
		}
		if (canCatch) {
			Actor nearest = findNearestTarget();
			if (nearest != null) {
				attrs[16] = directionTo(nearest);
				// Directions wrap 0..7 and each step waits until turnTimer reaches stats[15]; from
				// 6 towards 1 the gap is 5, above 4, so the body steps up to 7, wraps to 0, then
				// reaches 1.
				if (attrs[15] != attrs[16]) {
					// turn one step towards the target direction along the shorter way
					if (attrs[16] > attrs[15] && attrs[16] - attrs[15] <= 4 || attrs[16] < attrs[15] && attrs[15] - attrs[16] > 4) {
						if (turnTimer >= stats[15]) {
							attrs[15]++;
							turnTimer = 0;
						}
						if (attrs[15] > 7) {
							attrs[15] = 0;
						}
					} else {
						if (turnTimer >= stats[15]) {
							attrs[15]--;
							turnTimer = 0;
						}
						if (attrs[15] < 0) {
							attrs[15] = 7;
						}
					}
					turnTimer++;
				} else {
					turnTimer = 0;
					bodyTurnedToPlayer = true;
				}
			}
		}
		// The cooldown must run out first; then a shot needs the body facing the target, a
		// stats[16]-in-1000 roll, a bullet id other than -1 and a target.
		if (cooldown > 0) {
			cooldown--;
		} else if (bodyTurnedToPlayer && GameMath.chance(stats[16], 1000)) {
			target = findNearestTarget();
			if (stats[12] != -1 && target != null) {
				setState((short) 2);
			}
		}
	}
}
