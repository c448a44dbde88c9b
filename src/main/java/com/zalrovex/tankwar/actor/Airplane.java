/*
 * Player-controlled aircraft actor. Each tick, updateState advances the airstrike alarm and turns
 * key presses or flags into a command held in currentDirection. It then refills two lists of
 * actors, one inside the gun sector and one inside the bomb sector, picks a target and aim point,
 * and dispatches on attrs[3] to the behaviour methods. The body heading (attrs[15] toward
 * attrs[16], eight steps) and the turret heading (frameState[15] toward frameState[16], sixteen
 * steps, or a copy of the body heading when stats[21] is nonzero) turn one step at a time through
 * stepHeading and stepAim. firing and bombing are cleared at the start of every updateState and
 * set again during it; paint reads whatever they hold afterwards.
 */
package com.zalrovex.tankwar.actor;

import android.content.Context;
import android.os.Vibrator;

import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.tankwar.MainActivity;
import com.zalrovex.tankwar.data.GameData;
import com.zalrovex.tankwar.menu.StatusBars;
import com.zalrovex.tankwar.render.Painter;

public final class Airplane extends Actor
{

	/**
	 * Static, so shared by every Airplane. It counts updateAlarm(false) ticks up to 800 and is
	 * reset by onSpawn, by a launch while bonusPlanes is positive, and whenever the support plane
	 * has no weapon stats set.
	 */
	public static int alarmTimer = 0;
	/**
	 * Frame ids indexed as [stats[21]][attrs[3]][attrs[15]]: the outer index picks one of two
	 * sprite sets, the middle one the behaviour branch, and the inner one the body heading 0..7;
	 * update() reads it every frame.
	 */
	public static final short spriteTable[][][] = { {
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 13, 14, 15, 16, 17, 18, 19, 20 },
			{},
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 21, 22, 23, 24, 21, 22, 23, 24 },
			{ 21, 22, 23, 24, 21, 22, 23, 24 },
			{ 13, 14, 15, 16, 17, 18, 19, 20 },
			{ 5, 6, 7, 8, 9, 10, 11, 12 },
		{} }, { { 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 12, 13, 14, 15, 16, 17, 18, 19 },
			{},
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 20, 21, 22, 23, 20, 21, 22, 23 },
			{ 20, 21, 22, 23, 20, 21, 22, 23 },
			{ 12, 13, 14, 15, 16, 17, 18, 19 },
			{ 4, 5, 6, 7, 8, 9, 10, 11 },
		{} } };
	/**
	 * Set when an air raid is launched and checked so that launch runs only once; no method here
	 * clears it.
	 */
	public static boolean alarmTriggered = false;
	/**
	 * Set by loadAttributes to the most recently loaded plane.
	 */
	public static Airplane instance;
	/**
	 * Copy of attrs made in onSpawn; only indexes 15 and 16 are used afterwards, holding the
	 * current and wanted turret direction.
	 */
	public short frameState[];
	/**
	 * Destination stored by setDestination; onPatrol steers toward it and paint draws the marker
	 * there while idle is false.
	 */
	private int moveTargetX;
	private int moveTargetY;
	/**
	 * Command for this tick: 0..7 is a heading to drive in, 8 means no input (turn and coast), 9
	 * means fire, and 10 means cycle to the next target.
	 */
	private short currentDirection;
	/**
	 * Previous command seen by onPatrol; a change of heading in control mode 0 makes the speed
	 * ramp up again instead of jumping to full.
	 */
	private short lastDirection;
	/**
	 * Both flags are reset at the top of each updateState, so they only report a shot or bomb made
	 * during the latest tick.
	 */
	public boolean bombing = false;
	public boolean firing = false;
	/**
	 * Ids of targetable actors inside the gun sector, filled from index 0 with -1 after the last
	 * entry; with more than ten hits, the extras are dropped.
	 */
	public int targetIds[] = new int[10];
	/**
	 * Same layout as targetIds, but for actors inside the bomb sector around the body heading; the
	 * first entry becomes nearestId.
	 */
	public int nearbyIds[] = new int[10];
	public int aimX = 0;
	public int aimY = 0;
	/**
	 * Ticks since the last body turn step, compared with stats[20] by stepHeading.
	 */
	int turnCounter = 0;
	/**
	 * Ticks since the last turret turn step, compared with stats[19] by stepAim.
	 */
	int moveCounter = 0;
	/**
	 * Climbs toward stats[11] while no bomb is dropped; dropBomb needs it there before it drops
	 * again.
	 */
	int bombCounter = 0;
	int fireCounter = 0;
	public int targetIndex = -1;
	public int targetId = -1;
	public int nearestId = -1;
	/**
	 * Effect frames indexed by [stats[25]][attrs[15]], added by onIdle once the body has finished
	 * turning.
	 */
	int bombFrames[][] = { { 32, 33, 34, 35, 32, 33, 34, 35 }, { 36, 37, 38, 39,
			36, 37, 38, 39 } };
	/**
	 * Consecutive patrol steps that left the position unchanged; the eleventh such step ends
	 * destination travel.
	 */
	private int idleCounter = 0;
	/**
	 * Knockback heading 0..7, pointing away from the last hit source; used by onWait, onFire and
	 * takeHit.
	 */
	int hitAngle = 0;
	/**
	 * Knockback strength picked by takeHit from the damage band and copied into stats[2].
	 */
	short speedLevel = 3;
	/**
	 * Static, so every Airplane shares the last position seen by onPatrol's stuck check.
	 */
	private static int lastStepX;
	private static int lastStepY;
	/**
	 * Index into CGame.animations for the destination marker; markerState keeps its animation
	 * progress across paint calls.
	 */
	private int markerSlot = 80;
	private short markerState[] = new short[2];
	/**
	 * True while the plane is steered directly; false while it travels to a point given to
	 * setDestination.
	 */
	public boolean idle = true;

	private boolean canFire()
	{
		// Ready only if a gun exists (stats[7] not negative) and the reload counter has reached
		// stats[8]; e.g. stats[8] = 12 needs twelve idle ticks after the last shot.
		return this.stats[7] >= 0 && this.fireCounter >= this.stats[8];
	}

	/**
	 * Only marks the shot: shootTarget, which the behaviour branches call after this, sees firing
	 * and spawns the bullet in the same tick.
	 */
	private void fireBomb()
	{
		// Picks a random index in 0..length-1 of the shot sound list.
		AudioManager.playSound(Bullets.shotSounds[(int) (Math.random() * Bullets.shotSounds.length)]);
		this.firing = true;
		this.fireCounter = 0;
		// In control mode 1 the fire button is animated and given a CommandTask listener bound to
		// this plane.
		if (CGame.controlMode == 1) {
			((AnimSprite) CGame.fireButton.content).setAttribute((byte) 2, new short[] { 2 });
			((AnimSprite) CGame.fireButton.content).setSpeed(0.3f);
			CGame.fireButton.setListener(2, new CommandTask(this));
		}
	}

	/**
	 * A negative stats[7] means no gun. While the plane is not firing, fireCounter climbs to
	 * stats[8], which is the reload time that canFire checks.
	 */
	private void shootTarget()
	{
		if (this.stats[7] >= 0) {
			if (this.firing) {
				this.fireCounter = 0;
				// The muzzle point comes from attackBoundsOf with the turret direction; the box
				// kind and the flash particle differ between the two sprite sets.
				if (this.stats[21] == 0) {
					this.hitBox = attackBoundsOf(this.attrs[6], (short) 2,
							this.frameState[15], this.attrs[8], this.attrs[9]);
					addParticle(attrs[6], (short) 3, this.hitBox[0],
							this.hitBox[1], 0, 0, true, (byte) 1);
				}
				else if (this.stats[21] == 1) {
					this.hitBox = attackBoundsOf(this.attrs[6], (short) 1,
							this.frameState[15], this.attrs[8], this.attrs[9]);
					addParticle(attrs[6], (short) 2, this.hitBox[0],
							this.hitBox[1], 0, 0, true, (byte) 1);
				}
				// Without a selected target the bullet heads to aimX/aimY, which updateState
				// placed stats[15] ahead along the turret.
				if (this.targetIndex == -1) {
					Bullets.spawn(this.hitBox[0], this.hitBox[1],
							this.stats[7], this.aimX, this.aimY, 25,
							this.stats[9], this);
				}
				else {
					// With a target, the bullet goes to the target only once the turret has
					// finished turning toward it; before that it flies along the turret's current
					// angle.
					if (this.frameState[15] == this.frameState[16]) {
						Bullets.spawn(this.hitBox[0], this.hitBox[1],
								this.stats[7], this.aimX, this.aimY, 25,
								this.stats[9], this);
					}
					else {
						// The point stats[15] away along the current turret angle, so a shot fired
						// mid-turn lands where the barrel points.
						short angle = aimAngle();
						int aimPx = this.attrs[8]
								+ GameMath.scaledCos(this.stats[15], angle);
						int aimPy = this.attrs[9]
								+ GameMath.scaledSin(this.stats[15], angle);
						Bullets.spawn(this.hitBox[0], this.hitBox[1],
								this.stats[7], aimPx, aimPy, 25,
								this.stats[9], this);
					}
				}
			}
			else if (this.fireCounter < this.stats[8]) {
				// Reload only advances on ticks without a shot, capped at stats[8].
				this.fireCounter++;
			}
		}
	}

	private void dropBomb()
	{
		// A negative stats[10] means no bombs. A drop needs an actor in the bomb sector
		// (nearestId) and bombCounter at stats[11].
		if (this.stats[10] >= 0) {
			boolean dropped = false;
			if (this.stats[10] >= 0) {
				if (this.nearestId != -1) {
					if (this.bombCounter >= this.stats[11]) {
						dropped = true;
					}
				}
			}
			if (dropped) {
				this.bombing = true;
				this.bombCounter = 0;
			}
			if (this.bombing) {
				this.bombCounter = 0;
				if (this.stats[21] == 0) {
					this.hitBox = attackBoundsOf(this.attrs[6], (short) 4,
							this.attrs[15], this.attrs[8], this.attrs[9]);
				}
				else if (this.stats[21] == 1) {
					this.hitBox = attackBoundsOf(this.attrs[6], (short) 3,
							this.attrs[15], this.attrs[8], this.attrs[9]);
				}
				// The bomb starts at the body's attack box and heads to the nearest bomb-sector
				// actor's position.
				Bullets.spawn(this.hitBox[0], this.hitBox[1],
						this.stats[10], CGame.actors[this.nearestId].attrs[8],
						CGame.actors[this.nearestId].attrs[9], 25, this.stats[12],
						this);
			}
			else {
				// Bomb reload advances only on ticks without a drop, capped at stats[11].
				if (this.bombCounter < this.stats[11]) {
					this.bombCounter++;
				}
			}
		}
	}

	/**
	 * Returns true only if the body already faced attrs[16] when called. Otherwise it steps
	 * attrs[15] once every stats[20] ticks around the ring of eight, the short way. Example: at 6
	 * wanting 1, 1 - 6 wraps as 6 - 1 = 5 > 4, so it counts up 7, 0, 1 (three steps) instead of
	 * down five.
	 */
	private boolean stepHeading()
	{
		boolean finished = false;
		if (this.attrs[15] != this.attrs[16]) {
			if ((this.attrs[16] > this.attrs[15]
					&& this.attrs[16] - this.attrs[15] <= 4)
					|| (this.attrs[16] < this.attrs[15]
							&& this.attrs[15] - this.attrs[16] > 4)) {
				if (this.turnCounter >= this.stats[20]) {
					this.attrs[15]++;
					this.turnCounter = 0;
				}
				// Wrap 8 back to 0 so the heading stays in 0..7.
				if (this.attrs[15] > 7) {
					this.attrs[15] = 0;
				}
			}
			else {
				if (this.turnCounter >= this.stats[20]) {
					this.attrs[15]--;
					this.turnCounter = 0;
				}
				// Wrap -1 to 7.
				if (this.attrs[15] < 0) {
					this.attrs[15] = 7;
				}
			}
			// The counter only runs while a turn is pending, and resets to 0 once aligned.
			this.turnCounter++;
		}
		else {
			this.turnCounter = 0;
			finished = true;
		}
		return finished;
	}

	/**
	 * Like stepHeading, but for the turret on a ring of sixteen with half-turn 8 and delay
	 * stats[19]. Returns true once the turret faces frameState[16].
	 */
	private boolean stepAim()
	{
		boolean finished = false;
		if (this.stats[21] == 0) {
			// With no target the turret follows the body: body heading 3 becomes turret direction
			// 6.
			if (this.targetId == -1) {
				this.frameState[16] = (short) (this.attrs[16] * 2);
			}
			else {
				// With a target, the vector from the plane to the aim point is rounded to one of
				// sixteen directions.
				this.frameState[16] = quantizeDirection(aimX - this.attrs[8],
						aimY - this.attrs[9], 16);
			}
			if (this.frameState[15] != this.frameState[16]) {
				if ((this.frameState[16] > this.frameState[15]
						&& this.frameState[16] - this.frameState[15] <= 8)
						|| (this.frameState[16] < this.frameState[15]
								&& this.frameState[15] - this.frameState[16] > 8)) {
					if (this.moveCounter >= this.stats[19]) {
						this.frameState[15]++;
						this.moveCounter = 0;
					}
					if (this.frameState[15] > 15) {
						this.frameState[15] = 0;
					}
				}
				else {
					if (this.moveCounter >= this.stats[19]) {
						this.frameState[15]--;
						this.moveCounter = 0;
					}
					if (this.frameState[15] < 0) {
						this.frameState[15] = 15;
					}
				}
				this.moveCounter++;
			}
			else {
				this.moveCounter = 0;
				finished = true;
			}
		}
		else {
			// In the second sprite set the turret has no freedom: it is snapped to the body
			// heading at once.
			this.frameState[16] = this.attrs[15];
			this.frameState[15] = this.frameState[16];
			finished = true;
		}
		return finished;
	}

	/**
	 * Converts the turret direction to an angle using sixteen steps, or eight in the second sprite
	 * set, since frameState[15] then holds a body heading.
	 */
	private short aimAngle()
	{
		return this.stats[21] == 0
				? directionToAngle(this.frameState[15], 16)
				: directionToAngle(this.frameState[15], 8);
	}

	/**
	 * Runs over the sprites that TileMap reports at the plane's position and calls takeHit with
	 * type 2 and 1000 damage on every other actor there that is not on the ground, can be targeted
	 * and carries type flag 2.
	 */
	private void damageNearby()
	{
		short[] spriteIds = TileMap.getSpriteBounds(this.attrs[8],
				this.attrs[9]);
		if (spriteIds != null) {
			for (int i = 0; i < spriteIds.length; i++) {
				Actor target = CGame.getActor(spriteIds[i]);
				if (target != this && target != null) {
					if (!target.isGround() && target.canBeTargeted()
							&& hasTypeFlag(target, 2)) {
						// The hit point is the plane's position offset by the first corner of its
						// bounds.
						target.takeHit(this.attrs[8] + this.bounds[0],
								this.attrs[9] + this.bounds[1], 2, 1000);
					}
					else if (!target.isGround() && target.canBeTargeted()
							&& hasTypeFlag(target, 2)) {
						target.takeHit(this.attrs[8] + this.bounds[2],
								this.attrs[9] + this.bounds[3], 2, 1000);
					}
					else if (!target.isGround() && target.canBeTargeted()
							&& hasTypeFlag(target, 2)) {
						target.takeHit(this.attrs[8] + this.bounds[0],
								this.attrs[9] + this.bounds[3], 2, 1000);
					}
					else if (!target.isGround() && target.canBeTargeted()
							&& hasTypeFlag(target, 2)) {
						target.takeHit(this.attrs[8] + this.bounds[2],
								this.attrs[9] + this.bounds[1], 2, 1000);
					}
					else if (!target.isGround() && target.canBeTargeted()
							&& hasTypeFlag(target, 2)) {
						target.takeHit(this.attrs[8], this.attrs[9], 2, 1000);
					}
				}
			}
		}
	}

	/**
	 * With cycle true, steps to the next entry of targetIds and avoids soldiers if it can; with
	 * cycle false, keeps the current target while it is still listed.
	 */
	private void selectTarget(boolean cycle)
	{
		if (cycle) {
			// Counts the leading non -1 entries; they are contiguous because updateState fills the
			// list from index 0.
			int count = 0;
			for (int i = 0; i < this.targetIds.length; i++) {
				if (this.targetIds[i] == -1) {
					break;
				}
				else {
					count++;
				}
			}
			// a completely filled list counts as empty
			if (count >= this.targetIds.length) {
				count = 0;
			}
			if (count > 0) {
				// Wraps around; e.g. with three entries and targetIndex 2, the next index is 0.
				this.targetIndex++;
				if (this.targetIndex >= count) {
					this.targetIndex = 0;
				}
				this.targetId = this.targetIds[this.targetIndex];
				// If the new pick is a SoldierActor, the first non-soldier in the list replaces
				// it; when all are soldiers, the pick stays.
				if (CGame.actors[this.targetId] instanceof SoldierActor) {
					for (int i = 0; i < count; i++) {
						if (!(CGame.actors[this.targetIds[i]] instanceof SoldierActor)) {
							this.targetIndex = i;
							this.targetId = this.targetIds[this.targetIndex];
							break;
						}
					}
				}
			}
		}
		else {
			// updateState cleared targetIndex before calling here, so this search restores it for
			// a target that is still in sector.
			if (this.targetIds[0] != -1) {
				boolean isValid = false;
				for (int i = 0; i < this.targetIds.length; i++) {
					if (this.targetIds[i] == -1) {
						break;
					}
					else if (this.targetIds[i] == this.targetId) {
						isValid = true;
						this.targetIndex = i;
						break;
					}
				}
				if (!isValid) {
					// The old target left the sector, so the first listed actor is taken.
					this.targetId = this.targetIds[0];
					this.targetIndex = 0;
				}
			}
			else {
				// No actor in the sector: the target is cleared, which also switches the aim point
				// to straight ahead.
				this.targetId = -1;
				this.targetIndex = -1;
			}
		}
	}

	/**
	 * Stats come from stateTable for the current CGame.tankIndex. frameState copies attrs so both have
	 * the same length, because indexes 15 and 16 are reused for the turret.
	 */
	@Override
	public final void onSpawn()
	{
		// Restarts the airstrike countdown for every plane, since alarmTimer is static.
		Airplane.alarmTimer = 0;
		this.stats = new short[Airplane.stateTable[CGame.tankIndex].length];
		for (int i = 0; i < this.stats.length; i++) {
			this.stats[i] = Airplane.stateTable[CGame.tankIndex][i];
		}
		// Maximum HP (stats[1]) is five times the tank info value; e.g. 40 gives 200. Current HP
		// (stats[0]) starts full.
		this.stats[1] = (short) (GameData
				.tankInfoArr[CGame.tankIndex][1] * 5.0F);
		this.stats[0] = this.stats[1];
		applyAnimation(1);
		// Copied after applyAnimation(1) so the turret slots start with whatever attrs holds after
		// that call.
		this.frameState = new short[this.attrs.length];
		for (int i = 0; i < this.frameState.length; i++) {
			this.frameState[i] = this.attrs[i];
		}
		CGame.playerSpawned();
		this.bombing = false;
		this.firing = false;
		this.targetIndex = -1;
		this.targetId = -1;
		this.nearestId = -1;

		addParticle(CGame.animIds[71],
				(short) 77, this.attrs[8], this.attrs[9], -3, -20,
				false, (byte) -1);
	}

	/**
	 * Accepts only destinations whose map cell is 0. The cell index is row * mapCols + column;
	 * e.g. 32-pixel tiles, 20 columns and (100, 70) give row 2, column 3, index 43. Other points
	 * are ignored.
	 */
	public final void setDestination(int dstX, int dstY)
	{
		if (TileMap.cells[dstY / TileMap.tileHeight * TileMap.mapCols
				+ dstX
						/ TileMap.tileWidth] == 0)
		{
			this.moveTargetX = dstX;
			this.moveTargetY = dstY;
			this.currentDirection = directionToPoint(dstX, dstY);
			setState((short) 1);
			// Starts travel at speed stats[22] and leaves idle mode, so onPatrol steers toward
			// moveTargetX/moveTargetY.
			this.stats[2] = this.stats[22];
			this.idle = false;
		}
	}

	@Override
	public final void paint(Painter p, int x, int y)
	{
		// Recoil offset for the firing frame, chosen by turret direction; e.g. direction 0 shifts
		// by (0, -2) and direction 4 by (-2, 0). It is only applied while firing is true.
		int ox = 0;
		int oy = 0;
		if (this.stats[21] == 0) {
			switch (this.frameState[15]) {
				case 0 :
					ox = 0;
					oy = -2;
					break;
				case 1 :
				case 2 :
				case 3 :
					ox = -1;
					oy = -1;
					break;
				case 4 :
					ox = -2;
					oy = 0;
					break;
				case 5 :
				case 6 :
				case 7 :
					ox = -1;
					oy = 1;
					break;
				case 8 :
					ox = 0;
					oy = 2;
					break;
				case 9 :
				case 10 :
				case 11 :
					ox = 1;
					oy = 1;
					break;
				case 12 :
					ox = 2;
					oy = 0;
					break;
				case 13 :
				case 14 :
				case 15 :
					ox = 1;
					oy = -1;
					break;
			}
		}
		else {
			switch (this.frameState[15]) {
				case 0 :
					ox = 0;
					oy = -2;
					break;
				case 1 :
				case 2 :
				case 3 :
					ox = -1;
					oy = 1;
					break;
				case 4 :
					ox = 0;
					oy = 2;
					break;
				case 5 :
				case 6 :
				case 7 :
					ox = 1;
					oy = -1;
					break;
			}
		}
		// While travelling to a destination, marker animation 1 is drawn at that point in screen
		// space (world position minus camera).
		if (!this.idle) {
			CGame.animations[this.markerSlot].drawAndAdvance(1, this.markerState,
					this.moveTargetX - CGame.cameraX,
					this.moveTargetY - CGame.cameraY);
		}
		if (CGame.animations[this.markerSlot] != null) {
			CGame.animations[this.markerSlot].drawAndAdvance(0, this.markerState,
					this.firing ? x + ox : x, this.firing ? y + oy : y);
		}
		// In the first sprite set the body and turret are drawn as separate layers: body layer 4
		// while bombing and 1 otherwise, turret layer 2 while firing and 0 otherwise.
		switch (this.stats[21]) {
			case 0 :
				switch (this.attrs[3]) {
					case 0 :
						CGame.animations[this.attrs[6]].drawSprite(this.bombing ? 4 : 1,
								this.attrs[15], this.firing ? x + ox : x,
								this.firing ? y + oy : y, false);
						CGame.animations[this.attrs[6]].drawSprite(this.firing ? 2 : 0,
								this.frameState[15], this.firing ? x + ox : x,
								this.firing ? y + oy : y, false);
						break;
					case 1 :
					case 6 :
						if (this.bombing) {
							CGame.animations[this.attrs[6]].drawSprite(4, this.attrs[15],
									this.firing ? x + ox : x, this.firing ? y + oy : y,
									false);
						}
						else {
							CGame.animations[this.attrs[6]].drawSprite(
									this.attrs[7], this.animOffset[0],
									this.firing ? x + ox : x, this.firing ? y + oy : y,
									false);
						}
						CGame.animations[this.attrs[6]].drawSprite(this.firing ? 2 : 0,
								this.frameState[15], this.firing ? x + ox : x,
								this.firing ? y + oy : y, false);
						break;
					case 3 :
						CGame.animations[this.attrs[6]].drawSprite(1, this.attrs[15],
								this.firing ? x + ox : x, this.firing ? y + oy : y,
								false);
						CGame.animations[this.attrs[6]].drawSprite(0, this.frameState[15],
								this.firing ? x + ox : x, this.firing ? y + oy : y,
								false);
						break;
					case 4 :
						CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
								this.animOffset[0], x, y, false);
						break;
					case 5 :
						CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
								this.animOffset[0], x, y, false);
						break;
					case 7 :
						CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
								this.animOffset[0], this.firing ? x + ox : x,
								this.firing ? y + oy : y, false);
						CGame.animations[this.attrs[6]].drawSprite(this.firing ? 2 : 0,
								this.frameState[15], this.firing ? x + ox : x,
								this.firing ? y + oy : y, false);
						break;
				}
				break;
			default :
				// In the second sprite set a single sprite is drawn: layer 1 when firing, 3 when
				// bombing, and otherwise either layer 0 or the running animation.
				switch (this.attrs[3]) {
					case 0 :
						if (this.firing) {
							CGame.animations[this.attrs[6]].drawSprite(1, this.attrs[15],
									this.firing ? x + ox : x, this.firing ? y + oy : y,
									false);
						}
						else if (this.bombing) {
							CGame.animations[this.attrs[6]].drawSprite(3, this.attrs[15], x,
									y, false);
						}
						else {
							CGame.animations[this.attrs[6]].drawSprite(0, this.attrs[15], x,
									y, false);
						}
						break;
					case 1 :
					case 6 :
						if (this.firing) {
							CGame.animations[this.attrs[6]].drawSprite(1, this.attrs[15],
									this.firing ? x + ox : x, this.firing ? y + oy : y,
									false);
						}
						else if (this.bombing) {
							CGame.animations[this.attrs[6]].drawSprite(3, this.attrs[15], x,
									y, false);
						}
						else {
							CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
									this.animOffset[0], x, y, false);
						}
						break;
					case 3 :
						CGame.animations[this.attrs[6]].drawSprite(0, this.attrs[15], x,
								y, false);
						break;
					case 4 :
						CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
								this.animOffset[0], x, y, false);
						break;
					case 5 :
						CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
								this.animOffset[0], x, y, false);
						break;
					case 7 :
						CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
								this.animOffset[0], x, y, false);
						if (this.firing) {
							CGame.animations[this.attrs[6]].drawSprite(1, this.attrs[15],
									this.firing ? x + ox : x, this.firing ? y + oy : y,
									false);
						}
						else if (this.bombing) {
							CGame.animations[this.attrs[6]].drawSprite(3, this.attrs[15], x,
									y, false);
						}
						else {
							CGame.animations[this.attrs[6]].drawSprite(this.attrs[7],
									this.animOffset[0], x, y, false);
						}
						break;
				}
				break;
		}

		// Particles are cleared at this spot and then advanced after the sprites are drawn.
		removeParticlesAt(x, y);
		updateParticles();
	}

	/**
	 * bomberCount counts how many of the support plane's stats 9..11 are set. With none set, the
	 * alarm timer stays at 0. A plain call advances the timer to 800 and then shows the airstrike
	 * panel. A call with launch starts the air raid once, guarded by alarmTriggered. It does
	 * so when the timer is full, when airstrikes are disabled, or when one was requested.
	 */
	public final void updateAlarm(boolean launch)
	{
		// Example: stats 9 and 11 set and stat 10 at -1 gives bomberCount 2; only a zero count
		// matters below.
		int bomberCount = 0;
		if (CGame.supportPlane == null) {
			bomberCount = 0;
		}
		else {
			if (CGame.supportPlane.stats[9] != -1) {
				bomberCount = 1;
			}
			if (CGame.supportPlane.stats[10] != -1) {
				++bomberCount;
			}
			if (CGame.supportPlane.stats[11] != -1) {
				++bomberCount;
			}
		}
		if (bomberCount == 0) {
			Airplane.alarmTimer = 0;
		}
		else if (launch) {
			if (!Airplane.alarmTriggered
					&& ((Airplane.alarmTimer >= 800) || !CGame.airstrikeEnabled
							|| CGame.planeCalled)) {
				Airplane.alarmTriggered = true;
				CGame.planeCalled = false;
				AudioManager.playSound("alert.ogg");
				AudioManager.playSound("bigbomb.ogg");
				Turret.startAirRaid();
				// With a bonus plane held, the timer restarts so the next airstrike has to charge
				// again.
				if (CGame.bonusPlanes > 0) {
					Airplane.alarmTimer = 0;
				}
				StatusBars.refreshPlaneBar();
				((AnimSprite) CGame.planeBar.content).setAttribute((byte) 2, new short[] { 2 });
				((AnimSprite) CGame.planeBar.content).setSpeed(0.3f);
				// The plane bar gets a blinking animation and an ExitListener bound to this plane.
				CGame.planeBar.setListener(2, new ExitListener(this));
			}
		}
		else {
			if ((Airplane.alarmTimer < 800) && CGame.airstrikeEnabled) {
				Airplane.alarmTimer++;
				StatusBars.refreshPlaneBar();
			}
			else if (CGame.airstrikeEnabled) {
				// Full timer: one bonus plane is granted, and the bar shows callPlaneLevel plus
				// the bonus. Any exception while finding the child widgets is printed and the tick
				// goes on.
				CGame.bonusPlanes = 1;
				try {
					CGame.planeBar.setVisible(true);
					if (CGame.planeBar.findChild("planenumbar") != null) {
						if (CGame.planeBar.findChild("planenumbar").findChild(
								"planenum") != null) {
							CGame.planeBar.findChild("planenumbar").findChild(
									"planenum").setVisible(true);
							((AnimSprite) CGame.planeBar.findChild("planenumbar").content)
									.setAttribute((byte) 4, new short[] { 0 });
							((TextLabel) CGame.planeBar.findChild("planenumbar")
									.findChild("planenum").content).setText(String
											.valueOf(GameData.callPlaneLevel + CGame.bonusPlanes));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void loadAttributes(short[] attributes)
	{
		// Only the first 17 values are copied; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		this.attrs = new short[17];
		for (int i = 0; i < 17; i++) {
			this.attrs[i] = attributes[i];
		}
		// onSpawn must run after attrs is filled, because it copies attrs into frameState and uses
		// the spawn position.
		onSpawn();
		this.currentDirection = this.attrs[16];
		// Doubles the eight-way heading for the sixteen-step turret, e.g. heading 3 becomes turret
		// 6, so the turret starts aligned with the body.
		this.frameState[15] = (short) (this.currentDirection * 2);
		Airplane.instance = this;
		this.idle = true;
		setState((short) 0);
	}

	/**
	 * Damage handler. It always returns true. Knockback only applies with type 1 and damage over
	 * 20. Its speed comes from the damage band: 21..50 gives 1, 51..80 gives 3, 81..110 gives 5,
	 * and anything above gives 7.
	 */
	@Override
	public final boolean takeHit(int srcX, int srcY, int type, int damage)
	{
		if (type == 1 && damage > 20) {
			if (damage >= 20 && damage <= 50) {
				this.speedLevel = (short) 1;
			}
			else if (damage > 50 && damage <= 80) {
				this.speedLevel = (short) 3;
			}
			else if (damage > 80 && damage <= 110) {
				this.speedLevel = (short) 5;
			}
			else {
				this.speedLevel = (short) 7;
			}
			this.stats[2] = this.speedLevel;
			// Own position minus source position points away from the shooter, so knockback pushes
			// the plane off the hit.
			this.hitAngle = quantizeDirection(this.attrs[8] - srcX,
					this.attrs[9] - srcY, 8);
		} 
		if (type == 1) {
			CGame.shakeScreen(4, 300);
			if (CGame.vibrationEnabled) {
				((Vibrator) MainActivity.instance
						.getSystemService(Context.VIBRATOR_SERVICE))
								.vibrate(1000);
			}

		}
		this.stats[0] -= damage;
		// The health panel warns below a third of maximum HP; with 200 max the limit is 66
		// (integer division), so 60 HP shows the warning.
		if (this.stats[0] < this.stats[1] / 3) {
			((AnimSprite) CGame.healthPanel.content).setAttribute((byte) 4, new short[] { 1 });
			((AnimSprite) CGame.healthPanel.content).setAttribute((byte) 1, new short[] { 1 });
		}
		else {
			((AnimSprite) CGame.healthPanel.content).setAttribute((byte) 4, new short[] { 0 });
		}
		if (this.stats[0] <= 0) {
			this.stats[0] = 0;
			// The explosion particle variant follows stats[25].
			addParticle(CGame.animIds[71], stats[25]==0?(short) 57:(short) 58,
					this.attrs[8], this.attrs[9], 0, 0, true, (byte) 1);
			initParticles();
			CGame.onActorKilled(this);
			// deathSoundPlayed makes the death sound play only once, even if more hits arrive after HP
			// reaches 0.
			if (!this.deathSoundPlayed) {
				AudioManager.playSound("bomb.ogg");
				this.deathSoundPlayed = true;
			}
			// Branch 4 (onFire) keeps sliding along hitAngle while stats[2] lasts, then moves to
			// branch 5.
			setState((short) 4);
			if (type == 1 && damage > 20) {
				moveWithCollision(this.hitAngle);
			}
		}
		else if (type == 1 && damage > 20) {
			moveWithCollision(this.hitAngle);
			// Branch 3 (onWait) drifts along hitAngle each tick until stats[2] goes below 0;
			// damage 60 gives speed 3, which means four knockback moves before returning to branch
			// 0.
			setState((short) 3);
		}
		return true;
	}

	@Override
	public final void update()
	{
		// Throws if the table row for the current branch is shorter than the heading index.
		setFrame(Airplane.spriteTable[this.stats[21]][this.attrs[3]][this.attrs[15]]);
	}

	@Override
	public final boolean updateState()
	{
		boolean result = false;
		this.stateTime++;
		updateAlarm(false);
		// Control mode 1: with no key matched the command is 8 (no input), and each direction key
		// maps to one heading 0..7.
		if (CGame.controlMode == 1) {
			if (this.idle) {
				short tempDirection = this.currentDirection;
				this.currentDirection = 8;

				if (CGame.pressedKey == CGame.directionKeys[0]) {
					this.currentDirection = 7;
				}
				else if (CGame.pressedKey == CGame.directionKeys[1]) {
					this.currentDirection = 0;
				}
				else if (CGame.pressedKey == CGame.directionKeys[2]) {
					this.currentDirection = 1;
				}
				else if (CGame.pressedKey == CGame.directionKeys[3]) {
					this.currentDirection = 6;
				}
				else if (CGame.pressedKey == CGame.directionKeys[4]) {
					this.currentDirection = 2;
				}
				else if (CGame.pressedKey == CGame.directionKeys[5]) {
					this.currentDirection = 5;
				}
				else if (CGame.pressedKey == CGame.directionKeys[6]) {
					this.currentDirection = 4;
				}
				else if (CGame.pressedKey == CGame.directionKeys[7]) {
					this.currentDirection = 3;
				}

				// The fire command (9) only replaces the heading in branch 0; in other branches
				// the previous command is kept.
				if (GameFlags.isFlagSet(262656)) {
					if (this.attrs[3] == 0) {
						this.currentDirection = 9;
					}
					else {
						this.currentDirection = tempDirection;
					}

				}

				if (GameFlags.isFlagSet(16)) {
					this.currentDirection = 10;
				}
				if (GameFlags.isFlagSet(16384)) {
					updateAlarm(true);
				}
			}
		}
		// The gun-sector list is rebuilt from scratch every tick from active, solid, targetable
		// actors, tested with the turret angle and sector stats 13 and 15.
		for (int i = 0; i < this.targetIds.length; ++i) {
			this.targetIds[i] = -1;
		}
		this.targetIndex = -1;
		short angle = aimAngle();
		for (int i = 0; i < CGame.activeCount; ++i) {
			if (CGame.actors[CGame.activeIds[i]] != null) {
				if (CGame.actors[CGame.activeIds[i]].isSolid()
						&& CGame.actors[CGame.activeIds[i]].canBeTargeted()) {
					if (GameMath.isInSector(angle, this.attrs[8], this.attrs[9],
							this.stats[13], this.stats[15],
							CGame.actors[CGame.activeIds[i]].attrs[8],
							CGame.actors[CGame.activeIds[i]].attrs[9])) {
						short newTargetId = CGame.activeIds[i];
						for (int j = 0; j < this.targetIds.length; ++j) {
							if (this.targetIds[j] == -1) {
								this.targetIds[j] = newTargetId;
								break;
							}
						}
					}
				}
			}
		}
		// Must run after the list is rebuilt so that targetId and targetIndex refer to this tick's
		// entries.
		selectTarget(false);
		for (int i = 0; i < this.nearbyIds.length; ++i) {
			this.nearbyIds[i] = -1;
		}
		// The bomb sector is tested around the body heading instead of the turret, using stats 16
		// and 18.
		angle = directionToAngle(this.attrs[15], 8);
		for (int i = 0; i < CGame.activeCount; ++i) {
			if (CGame.actors[CGame.activeIds[i]] != null) {
				if ((CGame.actors[CGame.activeIds[i]].hasFlag(128)
						|| CGame.actors[CGame.activeIds[i]].hasFlag(256))
						&& hasTypeFlag(CGame.actors[CGame.activeIds[i]],
								8)
						&& CGame.actors[CGame.activeIds[i]].canBeTargeted()) {
					if (GameMath.isInSector(angle, this.attrs[8], this.attrs[9],
							this.stats[16], this.stats[18],
							CGame.actors[CGame.activeIds[i]].attrs[8],
							CGame.actors[CGame.activeIds[i]].attrs[9])) {
						short newTargetId = CGame.activeIds[i];
						for (int j = 0; j < this.nearbyIds.length; ++j) {
							if (this.nearbyIds[j] == -1) {
								this.nearbyIds[j] = newTargetId;
								break;
							}
						}
					}
				}
			}
		}
		if (this.nearbyIds[0] == -1) {
			this.nearestId = -1;
		}
		else {
			this.nearestId = this.nearbyIds[0];
		}
		// Without a target the aim point lies stats[15] ahead along the turret, and one aim icon
		// is shown; a target's position uses the other.
		if (this.targetId == -1) {
			angle = aimAngle();
			this.aimX = this.attrs[8]
					+ GameMath.scaledCos(this.stats[15], angle);
			this.aimY = this.attrs[9]
					+ GameMath.scaledSin(this.stats[15], angle);
			CGame.setAimIcon((short) 66);
		}
		else {
			this.aimX = CGame.actors[this.targetId].attrs[8];
			this.aimY = CGame.actors[this.targetId].attrs[9];
			CGame.setAimIcon((short) 67);
		}
		// Cleared before the branch so the shot and bomb flags only reflect actions taken in this
		// tick.
		this.bombing = false;
		this.firing = false;
		// Nothing else runs in this tick when checkTrigger returns true, and the method then
		// returns false.
		if (!checkTrigger()) {
			switch (this.attrs[3]) {
				case 0 :
					onIdle();
					shootTarget();
					dropBomb();
					damageNearby();
					break;
				case 1 :
					onPatrol();
					shootTarget();
					dropBomb();
					damageNearby();
					break;
				case 3 :
					shootTarget();
					onWait();
					break;
				case 4 :
					onFire();
					break;
				case 5 :
					onDie();
					break;
				case 6 :
					moveToTarget();
					damageNearby();
					break;
				case 7 :
					// Driving mode: headings 0..7 turn first, then move and raise stats[2] every
					// second tick up to stats[24]; command 8 coasts on the current heading while
					// stats[2] runs down.
					switch (this.currentDirection) {
						case 0 :
						case 1 :
						case 2 :
						case 3 :
						case 4 :
						case 5 :
						case 6 :
						case 7 :
							this.attrs[16] = this.currentDirection;
							if (stepHeading()) {
								moveWithCollision(this.currentDirection);
								if (this.stats[2] < this.stats[24]) {
									if (this.stateTime % 2 == 0) {
										this.stats[2]++;
									}
								}
								else {
									setState((short) 1);
								}
							}
							else {
								setState((short) 0);
							}
							stepAim();
							break;
						case 8 :
							stepHeading();
							stepAim();
							if (this.stats[2] <= 0) {
								setState((short) 0);
							}
							else {
								this.stats[2]--;
							}
							moveWithCollision(this.attrs[15]);
							break;
						case 9 :
							if (canFire()) {
								fireBomb();
							}
							stepHeading();
							break;
						case 10 :
							selectTarget(true);
							break;
					}
					// Gun, bomb and contact damage follow every driving command, so a fire command
					// sets firing before shootTarget checks it.
					shootTarget();
					dropBomb();
					damageNearby();
					break;
				case 8 :
					if (this.stats[21] != 0) {
						short[] currentStats = this.stats;
					}
					break;
			}
			result = true;
		}
		return result;
	}

	@Override
	public final void onIdle()
	{
		// once a target is in range the switch runs again in attack mode (9)
		loop: while (true) {
			// The loop runs at most twice: each path either switches to command 9 and repeats, or
			// reaches the return after the switch.
			switch (this.currentDirection) {
				case 0 :
				case 1 :
				case 2 :
				case 3 :
				case 4 :
				case 5 :
				case 6 :
				case 7 :
					this.attrs[16] = this.currentDirection;
					if (stepHeading()) {
						// Once the body faces the command heading, an effect frame for that
						// heading is added, and control mode 1 moves to driving branch 7 at speed
						// stats[22].
						CGame.addEffect(CGame.animIds[71], (byte) this.bombFrames[this.stats[25]][this.attrs[15]], this.attrs[8], this.attrs[9], true,
								(byte) 1, 0);
						if (CGame.controlMode == 1) {
							setState((short) 7);
						}
						this.stats[2] = this.stats[22];
					}
					stepAim();
					for (int j = 0; j < this.targetIds.length; ++j) {
						if (this.targetIds[j] != -1) {
							this.currentDirection = 9;
							continue loop;
						}
					}

					break;
				case 8 :
					stepHeading();
					stepAim();
					for (int j = 0; j < this.targetIds.length; ++j) {
						if (this.targetIds[j] != -1) {
							this.currentDirection = 9;
							stepHeading();
							continue loop;
						}
					}
					break;
				case 9 :
					if (canFire()) {
						fireBomb();
					}
					// Keeps turning toward the last wanted heading while firing. When the list is
					// empty, the command falls back to 8 so the next tick coasts.
					stepHeading();
					for (int j = 0; j < this.targetIds.length; ++j) {
						if (this.targetIds[j] != -1) {
							stepAim();
							break;
						}
						this.currentDirection = 8;
					}
					break;
				case 10 :
					selectTarget(true);
					break;
			}
			return;
		}
	}

	@Override
	public final void onFire()
	{
		// While dying, the plane keeps sliding along the knockback heading until stats[2] runs
		// out.
		if (this.stats[2] > 0) {
			this.stats[2]--;
			moveWithCollision(this.hitAngle);
		}
		if (isAnimIdle()) {
			addFlag(1024);
			setState((short) 5);
		}
	}

	@Override
	public final void onDie()
	{
		// Once stats[4] is 0 and the animation has finished, flags 8 and 16 are removed.
		if ((this.stats[4] == 0) && isAnimIdle()) {
			removeFlag(8);
			removeFlag(16);
		}
	}

	@Override
	public final void onWait()
	{
		moveWithCollision(this.hitAngle);
		this.stats[2]--;
		if (this.stats[2] < 0) {
			setState((short) 0);
		}
	}

	@Override
	public final void onPatrol()
	{
		// Patrol branch (1). Headings 0..7 drive directly when idle, or travel to the destination
		// otherwise; 8 coasts; 9 fires; 10 cycles targets.
		switch (this.currentDirection) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
				this.attrs[16] = this.currentDirection;
				if (stepHeading()) {
					// In control mode 0 a changed heading ramps speed up every second tick;
					// otherwise the plane jumps to full speed stats[24].
					if (CGame.controlMode == 0 && lastDirection != currentDirection) {
						if (this.stats[2] < this.stats[24]) {
							if (this.stateTime % 2 == 0) {
								this.stats[2]++;
							}
						}
					}
					else {
						this.stats[2] = this.stats[24];
					}
				}
				else {
					// While turning, the sprite frame is refreshed and speed is held at 2.
					this.update();
					this.stats[2] = 2;
				}
				lastDirection = currentDirection;
				// Direct steering: if anything is in the gun sector, the turret aims and this
				// method runs again with command 9 to fire; then the original heading is restored
				// and the plane moves one step.
				if (this.idle) {
					for (int j = 0; j < this.targetIds.length; ++j) {
						if (this.targetIds[j] != -1) {
							stepAim();
							short tempDirection = this.currentDirection;
							this.currentDirection = 9;
							onPatrol();
							this.currentDirection = tempDirection;
							break;
						}
					}
					stepAim();
					moveWithCollision(this.currentDirection);
				}
				else {
					// In control mode 1, destination travel is dropped: the plane becomes idle
					// with command 8.
					if (CGame.controlMode == 1) {
						this.idle = true;
						setState((short) 0);
						this.currentDirection = 8;
						stepAim();
					}
					boolean blocked = false;
					// Arriving near the destination ends the move the same way as being stuck.
					if (GameMath.isNear(this.attrs[8], this.attrs[9], this.moveTargetX, this.moveTargetY)) {
						blocked = true;
					}
					else {
						// re-aim once the destination lies behind the current heading
						switch (this.currentDirection) {
							case 0 :
								if (this.attrs[9] > this.moveTargetY) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 1 :
								if (this.attrs[8] > this.moveTargetX
										|| this.attrs[9] > this.moveTargetY) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 2 :
								if (this.attrs[8] > this.moveTargetX) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 3 :
								if (this.attrs[8] > this.moveTargetX
										|| this.attrs[9] < this.moveTargetY) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 4 :
								if (this.attrs[9] < this.moveTargetY) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 5 :
								if (this.attrs[8] < this.moveTargetX
										|| this.attrs[9] < this.moveTargetY) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 6 :
								if (this.attrs[8] < this.moveTargetX) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
							case 7 :
								if (this.attrs[8] < this.moveTargetX
										|| this.attrs[9] > this.moveTargetY) {
									this.currentDirection = directionToPoint(
											this.moveTargetX,
											this.moveTargetY);
								}
								break;
						}
					}
					boolean stillMoving = false;
					// A failed move, arrival or a stuck plane all fall through to the stop below.
					if (!blocked && moveWithCollision(this.currentDirection)) {
						// standing on the same spot for more than 10 steps ends the move
						boolean colliding = false;
						if ((lastStepX == this.attrs[8])
								&& (lastStepY == this.attrs[9])) {
							if (this.idleCounter++ >= 10) {
								this.idleCounter = 0;
								colliding = true;
							}
						}
						else {
							this.idleCounter = 0;
							lastStepX = this.attrs[8];
							lastStepY = this.attrs[9];
						}
						if (!colliding) {
							// While still moving, the plane fires at any listed target through a
							// nested command 9 call, then restores the heading.
							for (int j = 0; j < this.targetIds.length; ++j) {
								if (this.targetIds[j] != -1) {
									stepAim();
									short tempDirection = this.currentDirection;
									this.currentDirection = 9;
									onPatrol();
									this.currentDirection = tempDirection;
									break;
								}
							}
							stillMoving = true;
						}
					}
					if (!stillMoving) {
						setState((short) 0);
						this.idle = true;
						// After stopping, the next command is fire if a target is listed, or coast
						// otherwise.
						if (this.targetIds[0] != -1) {
							this.currentDirection = 9;
						}
						else {
							this.currentDirection = 8;
						}
					}
				}
				stepAim();
				break;
			case 8 :
				stepHeading();
				stepAim();
				// Coasting: the plane keeps moving along its current body heading while stats[2]
				// counts down, and returns to branch 0 once it reaches 0.
				if (this.stats[2] <= 0) {
					setState((short) 0);
				}
				else {
					this.stats[2]--;
				}
				moveWithCollision(this.attrs[15]);
				break;
			case 9 :
				if (canFire()) {
					fireBomb();
				}
				stepHeading();
				break;
			case 10 :
				selectTarget(true);
				break;
		}
	}

	@Override
	public final void moveToTarget()
	{
		// After the inherited move, the body and the turret each turn one step.
		super.moveToTarget();
		stepHeading();
		stepAim();
	}

	/**
	 * Indexed by CGame.tankIndex. Each row is copied into stats on spawn.
	 */
	public static short stateTable[][];
}
