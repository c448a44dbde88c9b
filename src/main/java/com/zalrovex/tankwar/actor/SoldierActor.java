/*
 * A soldier enemy driven by a per-tick state machine. updateState dispatches on attrs[3] to
 * handlers that move, aim, fire bullets, take damage and die, and update then maps the current
 * state, variant and facing to an animation frame. takeHit does not subtract health itself. It
 * stores the damage in pushSpeed and moves to state 3, whose handler applies it and either resumes
 * combat or kills the soldier. The timers idleTimer, reloadTimer and cooldown, counted down in the
 * tick handlers, gate how often each weapon may fire.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.render.Painter;

public final class SoldierActor extends Actor {

	// Frame ids per state, indexed by (variant << 3) + direction
	private static final byte[][] animFrameIdsA;
	/**
	 * Used instead of animFrameIdsA when stats[7] is 1.
	 */
	private static final byte[][] animFrameIdsB;

	/**
	 * Weapon chosen on entering state 2: 0 for the stats[15] shot, 1 for the stats[19] shot.
	 */
	private int subState;

	/**
	 * Frame variant shown in state 3: 1 after a type 1 hit, otherwise 0.
	 */
	private int attackVariant;

	private int cooldown;

	/**
	 * Counts down every tick; the primary shot is allowed only after it goes negative.
	 */
	private int idleTimer;

	private int reloadTimer;

	private int animTicks;

	/**
	 * Negated hit force, stored by takeHit and applied to health later by onFire.
	 */
	private int pushSpeed;

	/**
	 * Holds stats[2] while state 11 temporarily swaps in stats[8].
	 */
	short savedAnimId;

	public short[] palette;

	public short aimAngle;

	Actor target;

	static {
		final byte[][] framesA = new byte[15][];
		framesA[0] = new byte[]{1, 1, 3, 3, 0, 0, 2, 2};
		framesA[1] = new byte[]{5, 5, 7, 7, 4, 4, 6, 6};
		framesA[2] = new byte[]{17, 17, 19, 19, 16, 16, 18, 18, 21, 21, 23, 23, 20, 20, 22, 22};
		framesA[3] = new byte[]{9, 9, 11, 11, 8, 8, 10, 10, 29, 29, 31, 31, 28, 28, 30, 30};
		framesA[4] = new byte[0];
		framesA[5] = new byte[]{25, 25, 27, 27, 24, 24, 26, 26};
		framesA[6] = new byte[]{5, 5, 7, 7, 4, 4, 6, 6};
		framesA[7] = new byte[]{56, 56, 56, 56, 56, 56, 56, 56};
		framesA[8] = new byte[]{57, 57, 57, 57, 57, 57, 57, 57};
		framesA[9] = new byte[]{58, 58, 58, 58, 58, 58, 58, 58};
		framesA[10] = new byte[]{9, 9, 11, 11, 8, 8, 10, 10};
		framesA[11] = new byte[]{13, 13, 15, 15, 12, 12, 14, 14};
		framesA[12] = new byte[]{5, 5, 7, 7, 4, 4, 6, 6};
		framesA[13] = new byte[]{5, 5, 7, 7, 4, 4, 6, 6};
		framesA[14] = new byte[]{5, 5, 7, 7, 4, 4, 6, 6};
		animFrameIdsA = framesA;
		final byte[][] framesB = new byte[15][];
		framesB[0] = new byte[]{33, 33, 35, 35, 32, 32, 34, 34};
		framesB[1] = new byte[]{37, 37, 39, 39, 36, 36, 38, 38};
		framesB[2] = new byte[]{49, 49, 51, 51, 48, 48, 50, 50, 53, 53, 55, 55, 52, 52, 54, 54};
		framesB[3] = new byte[]{41, 41, 43, 43, 40, 40, 42, 42, 29, 29, 31, 31, 28, 28, 30, 30};
		framesB[4] = new byte[0];
		framesB[5] = new byte[]{25, 25, 27, 27, 24, 24, 26, 26};
		framesB[6] = new byte[]{37, 37, 39, 39, 36, 36, 38, 38};
		framesB[7] = new byte[]{56, 56, 56, 56, 56, 56, 56, 56};
		framesB[8] = new byte[]{57, 57, 57, 57, 57, 57, 57, 57};
		framesB[9] = new byte[]{58, 58, 58, 58, 58, 58, 58, 58};
		framesB[10] = new byte[]{41, 41, 43, 43, 40, 40, 42, 42};
		framesB[11] = new byte[]{45, 45, 47, 47, 44, 44, 46, 46};
		framesB[12] = new byte[]{37, 37, 39, 39, 36, 36, 38, 38};
		framesB[13] = new byte[]{37, 37, 39, 39, 36, 36, 38, 38};
		framesB[14] = new byte[]{37, 37, 39, 39, 36, 36, 38, 38};
		animFrameIdsB = framesB;
	}

	private String[] dieSounds = {"soldierdie1.ogg", "soldierdie2.ogg", "soldierdie3.ogg", "soldierdie4.ogg"};

	/**
	 * Steps with moveWithCollision(0) and advances animTicks by stats[9] per successful step,
	 * which state 8 compares with stats[10].
	 */
	private boolean stepForward() {
		final boolean moved = moveWithCollision(0);
		if (moved) {
			animTicks += stats[9];
		}
		return moved;
	}

	/**
	 * Only the hero can be chosen, and only when flag 32 or 64 is set.
	 */
	private Actor findTarget() {
		return hasFlag(32) || hasFlag(64) ? CGame.hero : null;
	}

	/**
	 * Checks the nearest target against the stats[13]/stats[14] sector, centered on the attack box
	 * and turned to the facing angle.
	 */
	private boolean inAttackRange() {
		final short[] bounds = getAttackBounds();
		final Actor target = findNearestTarget();
		return target != null && GameMath.isInSector(
				directionToAngle(attrs[15], 8),
				bounds[0] + bounds[2] >> 1, bounds[1] + bounds[3] >> 1,
				stats[13], stats[14], target.attrs[8], target.attrs[9]);
	}

	/**
	 * Unlike inAttackRange, the stats[11]/stats[12] sector always uses angle 0, whatever the
	 * facing.
	 */
	private boolean inHitRange() {
		final short[] bounds = getAttackBounds();
		final Actor target = findNearestTarget();
		return target != null && GameMath.isInSector(0,
				bounds[0] + bounds[2] >> 1, bounds[1] + bounds[3] >> 1,
				stats[11], stats[12], target.attrs[8], target.attrs[9]);
	}

	@Override
	public final void onSpawn() {
		// stats[0] is the health that changeHealth lowers and onFire checks.
		stats = new short[24];
		stats[0] = stats[1] = attrs[17];
		stats[2] = attrs[18];
		stats[4] = attrs[23];
		stats[6] = attrs[24];
		stats[7] = attrs[25];
		stats[8] = attrs[19];
		stats[9] = attrs[20];
		stats[10] = attrs[21];
		stats[11] = attrs[26];
		// The stats[12] and stats[14] range values are 1.5 times the configured ones, so attrs[27]
		// = 100 gives 150.
		stats[12] = (short) ((int) (attrs[27] * 1.5F));
		stats[13] = attrs[28];
		stats[14] = (short) ((int) (attrs[29] * 1.5F));
		// stats[7] picks the weapon set (attrs 30 to 33 or 38 to 41) as well as the frame table.
		stats[15] = stats[7] == 0 ? attrs[30] : attrs[38];
		stats[16] = stats[7] == 0 ? attrs[31] : attrs[39];
		stats[17] = stats[7] == 0 ? attrs[32] : attrs[40];
		stats[18] = stats[7] == 0 ? attrs[33] : attrs[41];
		stats[19] = attrs[34];
		stats[20] = attrs[35];
		stats[21] = attrs[36];
		stats[22] = attrs[37];
		stats[23] = attrs[42];
		// A nonzero attrs[22] starts the soldier in the step sequence 7, 8, 9 instead of idle.
		setState(attrs[22] == 0 ? (short) 0 : (short) 7);
		resetTimer();
	}

	@Override
	public final void paint(final Painter painter, final int x, final int y) {
		try {
			final short animBundle = attrs[6];
			if (animBundle < 0) {
				return;
			}
			final MapData animationBundle = CGame.animations[animBundle];

			if (animationBundle == null) {
				System.out.println(
						">>paint(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!! Or you dont select this animation into this scene! Or has error in load animation\n\tactorID="
								+ attrs[1] + "\n\tclassID=" + attrs[0]);
				return;
			}

			if (attrs[7] < 0) {
				return;
			}
			if (isSolid()) {
				animationBundle.drawWithState(attrs[7], animOffset[0], x, y, false, null);
			} else {
				// Non-solid soldiers draw with their own lazily made copy of the animation state,
				// with its first entry set to 256.
				if (palette == null && attrs[6] != -1) {
					palette = CGame.animations[attrs[6]].copyState();
					palette[0] = 256;
				}
				if (palette == null) {
					return;
				}
				animationBundle.drawWithState(attrs[7], animOffset[0], x, y, false, palette);
			}

			drawHealthBar(painter, x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The highlight is drawn even when painting above returned early or threw.
		if (canBeTargeted()) {
			drawHighlight(x, y);
		}
	}

	@Override
	public final void setState(final short newState) {
		// Entering 2 picks subState 1 when stats[19] is not -1, reloadTimer has run out and a
		// stats[22]-in-1000 roll passes. Otherwise it picks 0 when stats[15] is not -1, idleTimer
		// has run out and a stats[18]-in-1000 roll passes. If neither holds, the request is
		// dropped and the state is unchanged.
		if (newState == 2) {
			if (stats[19] != -1 && reloadTimer < 0 && GameMath.chance(stats[22], 1000)) {
				subState = 1;
			} else {
				if (stats[15] == -1 || idleTimer >= 0 || !GameMath.chance(stats[18], 1000)) {
					return;
				}
				subState = 0;
			}
		}
		super.setState(newState);

		// Runs after super.setState, so prevState and attrs[3] already describe the transition.
		if (prevState != 11 && attrs[3] == 11) {
			savedAnimId = stats[2];
			stats[2] = stats[8];
		} else if (prevState == 11 && attrs[3] != 11) {
			stats[2] = savedAnimId;
		}
	}

	@Override
	public final boolean takeHit(final int x, final int y, final int type, int force) {
		boolean result = true;
		// Soldiers that cannot be targeted, or that are in states 7 to 9, ignore hits and report
		// false.
		if (canBeTargeted() && attrs[3] != 7 && attrs[3] != 8 && attrs[3] != 9) {
			if (hasFlag(64) || hasFlag(256)) {
				tick = 30;
			}
			if (attrs[3] == 10 || attrs[3] == 11) {
				// States 10 and 11 halve the force, so 9 becomes 4.
				force >>= 1;
				if (force < 0) {
					force = 1;
				}
			}
			pushSpeed = -force;
			// Out of hit range, 30% of the hits that leave it alive are taken at once and send the
			// soldier into state 13.
			if (!inHitRange() && stats[0] + pushSpeed > 0 && GameMath.chance(300, 1000)) {
				changeHealth(pushSpeed);
				setState((short) 13);
			} else {
				switch (type) {
					case 0:
					case 2:
						attackVariant = 0;
						break;
					case 1:
						attackVariant = 1;
						// Stores the direction pointing away from the hit point.
						aimAngle = (short) oppositeDirection(directionToPoint(x, y));
						break;
				}
				setState((short) 3);
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final void update() {
		// The variant selects which half of a 16-entry row is used. For example, state 2 with
		// subState 1 and facing 3 reads index (1 << 3) + 3 = 11, which is frame 23 in
		// animFrameIdsA.
		int variant;
		switch (attrs[3]) {
			case 2:
				variant = subState;
				break;
			case 3:
				variant = attackVariant;
				break;
			default:
				variant = 0;
		}

		byte newFrame = 0;
		switch (stats[7]) {
			case 0:
				newFrame = animFrameIdsA[attrs[3]][(variant << 3) + attrs[15]];
				break;
			case 1:
				newFrame = animFrameIdsB[attrs[3]][(variant << 3) + attrs[15]];
				break;
		}
		super.setFrame((short) newFrame);
	}

	public final void setDieThreshold(final short animationType) {
		// Sets the animTicks limit that ends state 8.
		stats[10] = animationType;
	}

	@Override
	public final boolean updateState() {
		boolean result = false;
		if (tick > 0) {
			--tick;
		}

		// These run unbounded below zero; setState only tests whether they are negative.
		--idleTimer;
		--reloadTimer;

		// When checkTrigger succeeds, no state runs and false is returned.
		if (!checkTrigger()) {
			switch (attrs[3]) {
				case 0:
					onIdle();
					break;
				case 1:
					onPatrol();
					break;
				case 2:
					onWait();
					break;
				case 3:
					onFire();
					break;
				case 5:
					onDie();
					break;
				case 6:
					moveToTarget();
					break;

				case 7:
					// A blocked step in state 7 skips state 8 and goes straight to 9.
					if (!stepForward()) {
						setState((short) 9);
						break;
					}

					if (isAnimIdle()) {
						setState((short) 8);
					}
					break;
				case 8:
					// With stats[9] = 2 and stats[10] = 40, the 21st step brings animTicks to 42,
					// which is above 40, so state 8 ends.
					if (!stepForward() || animTicks > stats[10]) {
						setState((short) 9);
					}
					break;
				case 9:
					if (isAnimIdle()) {
						// Resetting animTicks lets a later pass through state 8 start its count
						// from zero.
						animTicks = 0;
						setState((short) 0);
					}
					break;

				case 10:
					final Actor targetCm = findNearestTarget();
					if (targetCm != null && attrs[15] != directionTo(targetCm)) {
						setDirection(directionTo(targetCm));
					}

					if (cooldown >= 0) {
						--cooldown;
					} else if (inAttackRange()) {
						// If setState drops the request, the soldier stays in state 10 and tries
						// again on the next tick, since cooldown is still negative.
						setState((short) 2);
					} else {
						setState((short) 11);
					}
					break;
				case 11:
					if (!moveWithCollision(attrs[15]) || isAnimIdle()) {
						setState((short) 10);
						break;
					}
					if (inHitRange()) {
						final Actor nearest = findNearestTarget();
						if (nearest != null && inAttackRange()) {
							setDirection(directionTo(nearest));
							setState((short) 2);

						} else if (nearest != null && attrs[15] != directionTo(nearest)) {
							setDirection(directionTo(nearest));
						}
					} else {
						setState((short) 0);
					}
					break;

				case 12:
					++stateTime;
					if (stateTime == 1 || isAnimIdle()) {
						final Actor nearest = findNearestTarget();
						if (nearest != null) {
							setDirection(directionTo(nearest));
						}
					}
					if (!moveWithCollision(attrs[15])) {
						// When blocked, turns one step to the next direction index, so 7 wraps to
						// 0.
						setDirection((short) ((short) (attrs[15] + 1) % 8));
					}
					if (inHitRange()) {
						if (inAttackRange()) {
							setState((short) 10);
						}
					} else {
						setState((short) 0);
					}
					break;

				case 13:
					++stateTime;
					final boolean success = moveWithCollision(attrs[15]);
					// The flee lasts 30 ticks, choosing a random new direction whenever movement
					// fails or the animation ends.
					if (stateTime > 30) {
						setState((short) 0);
						break;
					}
					if (!success || isAnimIdle()) {
						setDirection((short) GameMath.nextRandom(8));
					}
					break;

				case 14:
					++stateTime;
					if (inHitRange()) {
						setState((short) 12);
					} else if (target != null
							&& Math.abs(attrs[8] - target.attrs[8]) + Math.abs(attrs[9] - target.attrs[9]) > 40) {
						if ((stateTime == 1 || isAnimIdle()) && target != null) {
							setDirection(directionTo(target));
						}
						if (!moveWithCollision(attrs[15])) {
							setDirection((short) ((short) (attrs[15] + 1) % 8));
						}
					} else {
						setState((short) 0);
					}
					break;
			}
			result = true;
		}
		return result;
	}

	@Override
	public final void onIdle() {
		if (cooldown > 0) {
			--cooldown;
		} else if (inHitRange()) {
			setState((short) 12);
		} else {
			final short[] bounds = getAttackBounds();
			boolean inRange = false;
			final Actor targetDebug = findTarget();
			if (targetDebug != null) {
				// This checks the hero sector from findTarget, while inHitRange checks the nearest
				// target.
				inRange = GameMath.isInSector(0,
						bounds[0] + bounds[2] >> 1, bounds[1] + bounds[3] >> 1,
						stats[11], stats[12], targetDebug.attrs[8], targetDebug.attrs[9]);
			}

			if (inRange) {
				target = findTarget();
				if (target != null && Math.abs(attrs[8] - target.attrs[8]) + Math.abs(attrs[9] - target.attrs[9]) > 40) {
					setState((short) 14);
				}
			} else if (GameMath.chance(100, 1000)) {
				setDirection((short) GameMath.nextRandom(8));
				setState((short) 1);
			}
		}
	}

	@Override
	public final void onWait() {
		++stateTime;
		final Actor targetCm = findNearestTarget();

		if (targetCm == null) {
			setState((short) 10);
		} else {
			// Bullets are spawned only on the first tick of state 2; the state then waits for the
			// animation to finish.
			if (stateTime == 1) {
				if (subState == 0) {
					// Sets the earliest time the next primary shot is allowed.
					idleTimer = stats[17];
					hitBox = getAttackBounds();
					if (stats[15] == 4 && isNearPlayer()) {
						AudioManager.playSound(Bullets.shotSounds[(int) (Math.random() * Bullets.shotSounds.length)]);
					}

					// The trailing numeric argument is 21 for solid soldiers, 25 for ground ones
					// and 29 otherwise.
					Bullets.spawn(hitBox[0], hitBox[1], stats[15], targetCm.attrs[8],
							targetCm.attrs[9], isSolid() ? 21 : (isGround() ? 25 : 29),
							stats[16], this);
				} else if (subState == 1) {
					reloadTimer = stats[21];
					hitBox = getAttackBounds();
					Bullets.spawn(hitBox[0], hitBox[1], stats[19], targetCm.attrs[8],
							targetCm.attrs[9], isSolid() ? 21 : (isGround() ? 25 : 29),
							stats[20], this);
				}
			}
			if (isAnimIdle()) {
				setState((short) 10);
			}
		}
	}

	@Override
	public final void onDie() {
		// Flags 16 and 8 are cleared only after the death animation ends, and only when stats[4]
		// is 0.
		if (stats[4] == 0 && isAnimIdle()) {
			removeFlag(16);
			removeFlag(8);
		}
	}

	@Override
	public final void onFire() {
		++stateTime;
		changeHealth(pushSpeed);
		if (stats[0] > 0) {
			attackVariant = 0;
			cooldown = 25;
			setState((short) 10);
		} else {
			// Draws 0 to 6, but only 0 to 3 index a sound, so about 4 in 7 deaths play one.
			int dieSound = (int) (Math.random() * 7.0);
			if (dieSound < 4 && isNearPlayer()) {
				AudioManager.playSound(dieSounds[dieSound]);
			}
			addFlag(1024);
			CGame.onActorKilled(this);
			setState((short) 5);
		}
	}

	@Override
	public final void onPatrol() {
		if (inHitRange()) {
			setState((short) 12);
		} else if (!moveWithCollision(attrs[15]) || isAnimIdle()) {
			// Ending a patrol makes onIdle wait 10 ticks before looking for targets again.
			cooldown = 10;
			setState((short) 0);
		}
	}

	@Override
	public final void moveToTarget() {
		if (hasFlag(2048)) {
			super.moveToTarget();
		}
	}

	byte[] buffer2 = null;
	int bufferOffset = 0;
}
