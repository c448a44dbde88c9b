/*
 * Base behaviour shared by every scene actor: per-actor state lives in the short arrays attrs and
 * stats, and the other fields are caches built from them. updateState dispatches on the state in
 * attrs[3] to overridable handlers. Movement steps the position through stepInDirection and checks
 * it against TileMap cells and the boxes of other actors. Scripted motion comes from moveToTarget
 * (state 6) and followPath (per-stage curve tables). Static tables in CGame are read throughout,
 * and loadAttributes must run before most methods, because attrs stays null until then and only
 * hasFlag guards against that.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.tankwar.render.Painter;
import java.util.Vector;

/**
 * Base class of every object in a running scene. Its mutable state is kept in
 * two short arrays: {@code attrs} carries the class and actor ids, flags,
 * state, animation, frame, position and direction, and {@code stats} carries
 * health, maximum health, step size and behaviour parameters.
 */
public abstract class Actor
{
    /*
        Constants
    */
    public static final short[] defaultBounds = { -10, -10, 4, 4 };
	
	/**
	 * Indices used here: 0 class id (into CGame.classFlags and classTypes), 1 actor id, 2 flag
	 * bits, 3 state, 4 a counter written by resetTimer and setState, 5 trigger index (negative
	 * means none), 6 view index into CGame.animations (negative means none), 7 frame (negative
	 * hides the actor), 8 and 9 x and y, 10 to 13 hit box, 15 direction. The array passed to
	 * loadAttributes is kept by reference, not copied here.
	 */
	public short[] attrs;
	/**
	 * Indices used here: 0 health, clamped to the range 0 to stats[1]; 1 maximum health; 2 step
	 * size in pixels for stepInDirection; 6 the mode checked by setState and resetTimer; 21 and 24
	 * the step sizes that startMoveTo uses for Enemy and Airplane.
	 */
	public short[] stats;

	public short spare = 0;
	public Vector messages = new Vector();
	/**
	 * Fixed pool of 20 slots: addParticle fills the first null slot, and removeParticlesAt frees a
	 * slot when its update reports it finished.
	 */
	public SpriteAnim effects[] = new SpriteAnim[20];
	
	public boolean deathSoundPlayed = false;
	/**
	 * Set to the spawn position by loadAttributes.
	 */
	protected short prevX, prevY;
	public short stateTime;
	public short prevState;
	/**
	 * World-space box {left, top, right, bottom}. computeBounds rebuilds it from the position, and
	 * moveBounds and tryPush shift it as the actor moves.
	 */
	public short[] bounds = new short[4];
	/**
	 * Element 0 is the sub-frame passed to drawSprite and getFrameRects. MapData.advanceState
	 * advances both elements, setFrame zeroes them, and both being zero counts as idle.
	 */
	public short[] animOffset = new short[2];
	public short[] hitBox = new short[4];
	public short targetX, targetY;
	public short returnDirection;
	public int tick;
	public boolean dead;
	public byte[][] tileData;
	public byte[][] tileMask;
	public short extra;
	public byte[] buffer;
	public int stepCount;
	public boolean queued;

	/* curve path of the current level followed by followPath(), -1 when finished */
	int animIndex;
	/* current entry of that path */
	int frameIndex = 0;

	public SpriteAnim particles[];
	public int particleParams[][];

	/**
	 * Stays -1 until setFacing is first called.
	 */
	public int facing = -1;

	/*
		Methods to override
	*/

	public abstract void onSpawn();
	/**
	 * Draws frame attrs[7] of view attrs[6] at the given screen point. A negative view or frame
	 * draws nothing, a missing view prints a diagnostic, and any exception is printed and not
	 * rethrown.
	 */
	public void paint(Painter painter, int screenX, int screenY)
	{
		try {
            short viewIndex = attrs[6];
            if (viewIndex >= 0) {
                MapData view = CGame.animations[viewIndex];
                if (view == null) {
                    System.out.println(">>paint(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!! Or you dont select this animation into this scene! Or has error in load animation" +
                            "\n\tactorID=" + attrs[1] +
                            "\n\tclassID=" + attrs[0]);
                }
                // dont render invisible objects
                else if (attrs[7] >= 0) {
                    view.drawSprite(attrs[7], animOffset[0], screenX, screenY, false);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

	}

	public abstract void update();

	/*
		State-related functions
	*/

	public void setState(short newState)
	{
		// The old state is saved and stateTime restarts before update() runs, so the subclass
		// already sees the new state in attrs[3].
		prevState = attrs[3];
		attrs[3] = newState;
		stateTime = 0;
		update();
		if(newState == 4)
		{
			// Flag 1024 hides the health bar and makes canBeTargeted false.
			addFlag(1024);
			// Mode 2 zeroes the counter on death. resetTimer, by contrast, gives modes 1 and 2 a
			// value of 50.
			if(stats[6] == 2)
				attrs[4] = 0;
		}
	}

	/**
	 * Runs the handler for the current state and does nothing for unknown states. It always
	 * returns true, and exceptions from handlers are printed rather than propagated.
	 */
	public boolean updateState()
	{	
		try {
			switch(attrs[3])
			{
				case 0: onIdle(); break;
				case 1: onPatrol(); break;
				case 2: onWait(); break;
				case 3: onFire(); break;
				case 4: onDie(); break;
				// State 5 clears flags 8 and 16, both of which canBeTargeted requires.
				case 5: resetFlags(); break;
				case 6: moveToTarget(); break;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public void resetFlags()
	{
		removeFlag(8);
		removeFlag(16);
	}

	public void onIdle() {}
	public void onPatrol() {}
	public void onWait() {}
	public void onFire() {}
	public void onDie() {}

	/*
		Flag-related functions
	*/

	public final boolean hasFlag(int flag)
	{
		// The null check lets this be called before loadAttributes, whereas addFlag and removeFlag
		// would throw on a null attrs.
		return (attrs != null && (attrs[2] & flag) != 0);
	}

	public final void addFlag(int flag)
	{
		attrs[2] |= flag;
	}

	public final void removeFlag(int flag)
	{
		attrs[2] &= ~flag;
	}

	/*
		Attribute-related functions
	*/

	public void loadAttributes(short[] newAttrs)
	{
		attrs = newAttrs;
		CGame.registerActor(this);
		// The spawn position is recorded before the bounds are built, so that prevX and prevY
		// start out equal to the current position.
		prevX = attrs[8];
		prevY = attrs[9];
		// The placeholder box is used until applyAnimation replaces it with a frame rectangle.
		computeBounds(defaultBounds);
		// Called last, so the subclass sees a registered actor with its position and bounds
		// already set.
		onSpawn();
	}

	/**
	 * By default every hit is accepted with no effect on health.
	 */
	public boolean takeHit(int srcX, int srcY, int type, int damage)
	{
		return true;
	}

	public final boolean checkTrigger()
	{
		// A trigger is fired only for live actors that have one. The result is true only when
		// handling it left the actor dead, which tells the caller to stop processing it.
		if (attrs[5] >= 0 && !dead)
		{
			CGame.triggerEvent(this);
			if (dead)
				return true;
		}
		return false;
	}

	/*
		Drawing functions
	*/

	public final void drawHighlight(int screenX, int screenY)
	{
		if (hasFlag(256) || hasFlag(64))
		{
			short[] frameRects = getBodyBounds();
			// Moves the body box from world to screen space. The bottom edge is left alone because
			// only left, top and right are used for the marker.
			frameRects[0] -= attrs[8];
			frameRects[1] -= attrs[9];
			frameRects[2] -= attrs[8];
			frameRects[0] += screenX;
			frameRects[1] += screenY;
			frameRects[2] += screenX;
			// marker at the top center of the body
			int markerX = (frameRects[0] + frameRects[2]) >> 1;
			short markerY = frameRects[1];
			// Flag 256 takes precedence over 64 when the icon is chosen.
			if (hasFlag(256))
				CGame.drawIcon(78, markerX, markerY);
			else
				CGame.drawIcon(76, markerX, markerY);
		}
	}

	public final void drawHealthBar(Painter painter, int offsetX, int offsetY)
	{
		if (hasFlag(1024))
			return;

		// The stats[1] check rules out a division by zero in the width below.
		if ( (hasFlag(256) || hasFlag(64)) && stats != null && stats[1] != 0)
		{
			final byte HEALTH_WIDTH = 80;
			final byte HEALTH_HEIGHT = 8;
			int healthBarX = offsetX - 35;
			int healthBarY = offsetY - 80;
			// For example, 30 of 60 health gives 80*30/60+1 = 41 pixels. Empty health still shows
			// 1 pixel, and full health gives 81.
			int healthWidth = ((HEALTH_WIDTH * stats[0]) / stats[1]) + 1;

			painter.copyColor(com.badlogic.gdx.graphics.Color.RED);
			painter.fillRect(healthBarX, healthBarY, healthWidth, HEALTH_HEIGHT);
			painter.copyColor(com.badlogic.gdx.graphics.Color.CLEAR);
			painter.drawRect(healthBarX, healthBarY, HEALTH_WIDTH, HEALTH_HEIGHT);
		}
	}

	/*
		Animation-related functions
	*/

	public final void setFrame(short newFrame)
	{
		attrs[7] = newFrame;
		// Restarts the sub-frame so that the new frame plays from its beginning.
		animOffset[0] = animOffset[1] = 0;
	}

	public final void applyAnimation(int frameIndex)
	{
		MapData anim = currentAnimation();
		// No animation loaded for the view: the bounds stay as they are.
		if (anim == null)
			return;
		// Uses rectangle type 1, the same type as getBodyBounds, taken at sub-frame 0 of the given
		// frame rather than of attrs[7].
		short[] frameRects = anim.getFrameRects((byte) 1, frameIndex, 0);

		computeBounds(frameRects);
	}

	/**
	 * Returns null for a negative view, a missing entry, or an index that throws. In the last case
	 * viewRec is still null when the catch block ends.
	 */
	private MapData currentAnimation() {
		MapData viewRec = null;
        try {
            short viewIndex = attrs[6];
            if (viewIndex < 0)
                return null;
            viewRec = CGame.animations[viewIndex];
            if (viewRec == null) {
                System.out.println(">>Debug: getAnimation(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!! Or you dont select this animation into this scene! Or has error in load animation" +
                        "\n\tactorID=" + attrs[1] +
                        "\n\tclassID=" + attrs[0]);
                return null;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
 		return viewRec;
	}

	public final void setPosition(short newX, short newY)
	{
		attrs[8] = newX;
		attrs[9] = newY;
	}

	/**
	 * Shifts both corners by the same delta without consulting the frame rectangles.
	 */
	private void moveBounds(int dx, int dy)
	{
		bounds[0] += dx;
		bounds[1] += dy;
		bounds[2] += dx;
		bounds[3] += dy;
	}

	/**
	 * Writes to nextX and nextY, which the caller must first set to the current position.
	 * Directions run 0 = +y, 2 = +x, 4 = -y, 6 = -x, with odd values as diagonals that use one
	 * pixel less on each axis. An axis moves only if the full step stays inside the map. With a
	 * step of 4 and direction 4, y = 10 becomes 6, but y = 4 stays at 4.
	 */
	private void stepInDirection(int dir)
	{
		int distX = stats[2];
		int distY = stats[2];

		switch (dir)
		{
			case 0: // +y
				if (nextY < TileMap.pixelHeight - distY)
					nextY += distY;
				break;

			case 1: // +x +y
				if (nextX < TileMap.pixelWidth - (distX - 1))
					nextX += distX - 1;

				if (nextY < TileMap.pixelHeight - (distY - 1))
					nextY += distY - 1;
				break;

			case 2: // +x
				if (nextX < TileMap.pixelWidth - distX)
					nextX += distX;
				break;

			case 3: // +x -y
				if (nextY > distY - 1)
					nextY -= distY - 1;

				if (nextX < TileMap.pixelWidth - (distX - 1))
					nextX += distX - 1;
				break;

			case 4: // -y
				if (nextY > distY)
					nextY -= distY;
				break;

			case 5: // -x -y
				if (nextY > distY - 1)
					nextY -= distY - 1;

				if (nextX > distX - 1)
					nextX -= distX - 1;
				break;

			case 6: // -x
				if (nextX > distX)
					nextX -= distX;
				break;

			case 7: // -x +y
				if (nextX > distX - 1)
					nextX -= distX - 1;

				if (nextY < TileMap.pixelHeight - (distY - 1))
					nextY += distY - 1;
				break;
		}
	}

	public short nextX, nextY;

	/**
	 * Reads the per-class flags selected by attrs[0], which are separate from the per-actor flags
	 * in attrs[2].
	 */
	public static final boolean hasTypeFlag(Actor actor, int flag)
	{
		return ((CGame.classFlags[actor.attrs[0]] & flag) != 0);
	}

	/**
	 * Applies only to classes with type flag 32. The bounds are shifted to the trial position and
	 * tested against the hero and other actors that carry flag 16 and class flag 32. When blocked,
	 * the shift is undone. When not blocked, the shifted bounds are kept, so bounds already match
	 * the move that the caller commits.
	 */
	private boolean tryPush(boolean pushHorizontal, int delta)
	{
		boolean blocked = false;

		if (hasTypeFlag(this, 32))
		{
			moveBounds(pushHorizontal ? delta : 0, pushHorizontal ? 0 : delta);

			blocked = (CGame.hero != null && CGame.hero != this && CGame.hero.hasFlag(16) && hasTypeFlag(CGame.hero, 32) && GameMath.boxesOverlap(bounds, CGame.hero.bounds));

			for (int i = CGame.actors.length; --i > 0;)
				if (CGame.actors[i] != null && CGame.actors[i].hasFlag(16) && CGame.actors[i] != this && hasTypeFlag(CGame.actors[i], 32))
				{
					if (GameMath.boxesOverlap(bounds, CGame.actors[i].bounds))
						blocked = true;

					if (blocked)
						break;
				}

			if (blocked)
			{
				moveBounds(pushHorizontal ? -delta : 0, pushHorizontal ? 0 : -delta);
				blocked = true;
			}
		}

		return blocked;
	}

	/**
	 * Resolves the x and y axes separately, so a blocked axis does not stop the other and the
	 * actor can slide along a wall. It returns false only when both axes were blocked.
	 */
	public final boolean moveWithCollision(int dir)
	{
		boolean blockedHorizontal = false;
		boolean blockedVertical = false;

		short startX = attrs[8];
		short startY = attrs[9];
		nextX = startX;
		nextY = startY;

		// clear the actor's own cell while testing the move
		int tileBackup = TileMap.cellAt(startX, startY);
		// The actor's own cell is emptied so that isBlocked does not report the actor as its own
		// obstacle. The saved value is written back at the end.
		TileMap.setCell(startX, startY, (byte) 0);

		stepInDirection(dir);

		// A counter value of 100 skips every tile and actor test, so the step is always applied.
		if (attrs[4] != 100)
		{
			if (attrs[8] != nextX)
			{
				blockedHorizontal = TileMap.isBlocked(nextX, attrs[9]);

				if (!blockedHorizontal)
					blockedHorizontal = tryPush(true, nextX - attrs[8]);
			}

			if (attrs[9] != nextY)
			{
				// Tested at the x that the commit below will have, so a diagonal step can't cut a
				// blocked corner.
				blockedVertical = TileMap.isBlocked(blockedHorizontal ? attrs[8] : nextX, nextY);

				if (!blockedVertical)
					blockedVertical = tryPush(false, nextY - attrs[9]);
			}
		}

		// x is committed first, so the y commit below reads the updated attrs[8].
		if (!blockedHorizontal)
			setPosition(nextX, attrs[9]);

		if (!blockedVertical)
			setPosition(attrs[8], nextY);

		TileMap.setCell(startX, startY, (byte) tileBackup);

		return (!blockedHorizontal || !blockedVertical);
	}

	public final void setDirection(int newDir)
	{
		// The direction is stored before update() runs, so the subclass reacts to the new value.
		attrs[15] = (short) newDir;
		update();
	}

	public final void setFacing(int direction) {
		if(facing != direction)
			facing = direction;
	}

	public final boolean isAnimIdle()
	{
		return (animOffset[0] == 0 && animOffset[1] == 0);
	}

	public final void updateAnimFrame()
	{
		// Class flag 1 freezes the animation.
		boolean isFixed = (CGame.classFlags[attrs[0]] & 1) != 0;

		if (!isFixed)
		{
			short viewIndex = attrs[6];
			short frameIndex = attrs[7];
			// The frame must lie inside the view's tileCount before it is advanced.
			if (viewIndex >= 0 && CGame.animations[viewIndex] != null && frameIndex >= 0 && frameIndex < CGame.animations[viewIndex].tileCount)
			{
				MapData view = CGame.animations[viewIndex];
				if (view != null)
					view.advanceState(frameIndex, animOffset);
			}
		}
	}

	/*
		Moving to a target point
	*/

	public final void startMoveTo(int x, int y, int returnDir)
	{
		// Stores the goal and the direction to restore afterwards. State 6 makes updateState call
		// moveToTarget on each tick.
		targetX = (short) x;
		targetY = (short) y;
		returnDirection = (short) returnDir;
		stepCount = 0;

		addFlag(512);
		setState((short) 6);

		// Only Airplane and Enemy switch to a dedicated step size. Other subclasses keep stats[2].
		if (this instanceof Airplane)
			stats[2] = stats[24];
		else if (this instanceof Enemy)
			stats[2] = stats[21];

		addFlag(2048);
		// The static counter counts actors that carry flag 2048. moveToTarget decrements it once,
		// when that flag is removed.
		activeCount++;
	}

	public static byte activeCount;

	/**
	 * Closes the x gap first and then the y gap, which gives an L-shaped path. Starting at (0,0)
	 * with the target at (10,5), the actor moves in direction 2 until x is 10, then in direction
	 * 0. At the target itself, direction 2 is chosen.
	 */
	public void moveToTarget()
	{
		int dir;

		if (attrs[8] < targetX)
			dir = 2;
		else if (attrs[8] > targetX)
			dir = 6;
		else if (attrs[9] < targetY)
			dir = 0;
		else if (attrs[9] > targetY)
			dir = 4;
		else
			dir = 2;

		// The direction is changed only when it differs, so update() is not triggered on every
		// step.
		if (dir != attrs[15])
			setDirection(dir);

		int direction = attrs[15];
		int backupTile;

		short startX = attrs[8];
		short startY = attrs[9];
		nextX = startX;
		nextY = startY;
		backupTile = TileMap.cellAt(startX, startY);
		TileMap.setCell(startX, startY, (byte) 0);

		stepInDirection(direction);

		// do not overshoot the target
		switch (direction)
		{
			case 0:
				if (nextY > targetY)
					nextY = targetY;
				break;

			case 2:
				if (nextX > targetX)
					nextX = targetX;
				break;

			case 4:
				if (nextY < targetY)
					nextY = targetY;
				break;

			case 6:
				if (nextX < targetX)
					nextX = targetX;
				break;
		}

		// A blocked step leaves the position alone and counts toward giving up. stepCount is reset
		// only in startMoveTo, so blocked steps add up over the whole move.
		if (TileMap.isBlocked(nextX, nextY))
			stepCount ++;
		else
		{
			int dx = nextX - startX;
			int dy = nextY - startY;
			moveBounds(dx, dy);
			setPosition(nextX, nextY);
		}

		TileMap.setCell(startX, startY, (byte) backupTile);

		// The move ends at the target or after 4 blocked steps. The actor returns to state 0, its
		// saved direction is restored, its step size is zeroed, and the 2048 guard ensures the
		// counter drops only once.
		if (stepCount == 4 || (attrs[8] == targetX && attrs[9] == targetY))
		{
			setState((short) 0);
			setDirection(returnDirection);
			removeFlag(512);

			if (hasFlag(2048))
			{
				if (this instanceof Airplane)
					stats[2] = 0;
				else if (this instanceof Enemy)
					stats[2] = 0;

				removeFlag(2048);
				activeCount --;
			}
		}
	}

	/*
		Particles
	*/

	public final int addParticle(short spriteIndex, short frameIndex, int x, int y, int xVel, int yVel, boolean isBad, byte lifeTime)
	{
		// Returns the slot index used, or -1 when all 20 slots are occupied.
		for (int i = 0; i < effects.length; i ++)
			if (effects[i] == null)
			{
				effects[i] = new SpriteAnim(spriteIndex, frameIndex, x, y, xVel, yVel, isBad, lifeTime, 100);
				return i;
			}

		return -1;
	}

	/**
	 * Each live effect is updated with the given coordinates, and its slot is cleared when the
	 * update returns true.
	 */
	public final void removeParticlesAt(int x, int y)
	{
		for (int i = 0; i < effects.length; i ++)
			if (effects[i] != null && effects[i].update(x, y) && effects[i] != null)
				effects[i] = null;
	}

	public final boolean isSolid()
    {
		// findNearestTarget uses this and isGround to pick which lists to search.
		return (hasFlag(128) || hasFlag(256));
	}

	public final boolean isGround()
    {
		return (hasFlag(32) || hasFlag(64));
	}

	public final void changeHealth(int delta)
	{
		// Clamped into 0 to stats[1]. For example, 10 health with a delta of -25 gives -15, which
		// becomes 0.
		stats[0] += delta;

		if (stats[0] < 0)
			stats[0] = 0;
		else if (stats[0] > stats[1])
			stats[0] = stats[1];
	}

	public final void clampHealth()
	{
		if (stats[0] < 0)
			stats[0] = 0;
		else if (stats[0] > stats[1])
			stats[0] = stats[1];
	}

	public boolean canBeTargeted()
    {
		// A null stats passes this check. Health of -1, a missing flag 16 or 8, flag 1024, or
		// state 4 or 5 each rule the actor out.
		return ((stats == null || stats[0] != -1) &&
				hasFlag(16) &&
				hasFlag(8) &&
				!hasFlag(1024) &&
				attrs[3] != 4 &&
				attrs[3] != 5);
	}

	public final void clearMessages()
	{
		queued = false;
		messages.removeAllElements();
	}

	/**
	 * Maps a direction index to an angle, with faces 16 apart for 16 directions and 32 apart for
	 * 8. quantizeDirection maps these angles back: 8-way direction 1 gives 32, which falls in its
	 * range 16 to 48 and returns 1. Directions without a case, and face counts other than 8 or 16,
	 * give 0.
	 */
	public final static short directionToAngle(int direction, int faceCount)
	{
		short angle = 0;

		switch (faceCount)
		{
			case 16:
				switch (direction)
				{
					default: angle = 0; break;
					case 0: angle = 64; break;
					case 1: angle = 48; break;
					case 2: angle = 32; break;
					case 3: angle = 16; break;

					case 5: angle = 240; break;
					case 6: angle = 224; break;
					case 7: angle = 208; break;
					case 8: angle = 192; break;
					case 9: angle = 176; break;
					case 10: angle = 160; break;
					case 11: angle = 144; break;
					case 12: angle = 128; break;
					case 13: angle = 112; break;
					case 14: angle = 96; break;
					case 15: angle = 80; break;
				}
				break;

			case 8:
				switch (direction)
				{
					default: angle = 0; break;
					case 0: angle = 64; break;
					case 1: angle = 32; break;
					case 3: angle = 224; break;
					case 4: angle = 192; break;
					case 5: angle = 160; break;
					case 6: angle = 128; break;
					case 7: angle = 96; break;
				}
				break;
		}

		return angle;
	}

	/**
	 * Offsets are relative to the position. For example, at (100,50) the default box becomes
	 * {90,40,104,54}. The shared bounds array itself is returned.
	 */
	public final short[] computeBounds(short[] srcBounds)
	{
		bounds[0] = (short)(attrs[8] + srcBounds[0]);
		bounds[1] = (short)(attrs[9] + srcBounds[1]);
		bounds[2] = (short)(attrs[8] + srcBounds[2]);
		bounds[3] = (short)(attrs[9] + srcBounds[3]);

		return bounds;
	}

	/**
	 * Takes the type 1 rectangle for the current frame and sub-frame. When facing direction 2, it
	 * is moved right by the absolute sum of its left and right edges, which mirrors it about x =
	 * 0: {-20,-5,-4,5} becomes {4,-5,20,5}. The result is then shifted to the world position.
	 */
	public final short[] getBodyBounds()
	{
		MapData anim = CGame.animations[attrs[6]];
		short[] bodyRect = anim.getFrameRects((byte) 1, attrs[7], animOffset[0]);

		if((bodyRect[0] != 0 || bodyRect[0] != bodyRect[2]) && attrs[15] == 2) {
			short swap = (short) (bodyRect[0] + bodyRect[2]);
			if (swap < 0)
			  swap *= -1;
			bodyRect[0] += swap;
			bodyRect[2] += swap;
		}

		GameMath.shiftBox(bodyRect, attrs[8], attrs[9]);
		return bodyRect;
	}

	/**
	 * Same as getBodyBounds but uses rectangle type 2.
	 */
	public final short[] getAttackBounds()
	{
		MapData anim = CGame.animations[attrs[6]];
		short[] attackRect = anim.getFrameRects((byte) 2, attrs[7], animOffset[0]);

		if((attackRect[0] != 0 || attackRect[0] != attackRect[2]) && attrs[15] == 2) {
			short swap = (short) (attackRect[0] + attackRect[2]);
			if (swap < 0)
			  swap *= -1;
			attackRect[0] += swap;
			attackRect[2] += swap;
		}

		GameMath.shiftBox(attackRect, attrs[8], attrs[9]);
		return attackRect;
	}

	/**
	 * Static form that uses explicit animation, frame and sub-frame values and does no mirroring
	 * for direction.
	 */
	public final static short[] attackBoundsOf(short animId, short frameId, short subFrame, int x, int y)
	{
		short[] attackRect = CGame.animations[animId].getFrameRects((byte) 2, frameId, subFrame);
		GameMath.shiftBox(attackRect, x, y);
		return attackRect;
	}

	public final short[] getHitBox()
	{
		// Copies attrs[10..13] into the reused hitBox array, so each call overwrites the previous
		// result.
		hitBox[0] = attrs[10];
		hitBox[1] = attrs[11];
		hitBox[2] = attrs[12];
		hitBox[3] = attrs[13];

		return hitBox;
	}

	public final boolean isNearPlayer()
    {
		// Compares squared distances against 500 squared. A hero 300 pixels across and 400 down
		// gives exactly 250000, which is not less, so the result is false.
		return (CGame.hero != null && Math.pow(CGame.hero.attrs[8] - attrs[8], 2.0) + Math.pow(CGame.hero.attrs[9] - attrs[9], 2.0) < Math.pow(500.0, 2.0));
	}

	public final void resetTimer() {
		if ((stats[6] == 1) || (stats[6] == 2))
			attrs[4] = (short)50;
		else
			attrs[4] = (short)0;
	}

	/**
	 * Returns the 8-way direction from this actor to the other one.
	 */
	public final short directionTo(Actor otherActor) {
		return quantizeDirection(otherActor.attrs[8] - attrs[8], otherActor.attrs[9] - attrs[9], 8);
	}

	public final short directionToPoint(int x, int y) {
		return quantizeDirection(x - attrs[8], y - attrs[9], 8);
	}

	/**
	 * Buckets the angle from GameMath.angleOf into sectors. In 8-way mode, an angle of 64 falls in
	 * the range 48 to 80 and gives 0, and angles of 16 or less or above 240 give 2. Any resolution
	 * other than 8 or 16 returns -1.
	 */
	public final static short quantizeDirection(int deltaX, int deltaY, int resolution)
	{
		int direction = -1;
		int angle = (int)GameMath.angleOf(deltaX, deltaY);

		switch (resolution)
		{
			case 16:
				if (8 < angle && angle <= 24)
					direction = 3;
				else if (24 < angle && angle <= 40)
					direction = 2;
				else if (40 < angle && angle <= 56)
					direction = 1;
				else if (56 < angle && angle <= 72)
					direction = 0;
				else if (72 < angle && angle <= 88)
					direction = 15;
				else if (88 < angle && angle <= 104)
					direction = 14;
				else if (104 < angle && angle <= 120)
					direction = 13;
				else if (120 < angle && angle <= 136)
					direction = 12;
				else if (136 < angle && angle <= 152)
					direction = 11;
				else if (152 < angle && angle <= 168)
					direction = 10;
				else if (168 < angle && angle <= 184)
					direction = 9;
				else if (184 < angle && angle <= 200)
					direction = 8;
				else if (200 < angle && angle <= 216)
					direction = 7;
				else if (216 < angle && angle <= 232)
					direction = 6;
				else if (232 < angle && angle <= 248)
					direction = 5;
				else
					direction = 4;
				break;

			case 8:
				if (16 < angle && angle <= 48)
					direction = 1;
				else if (48 < angle && angle <= 80)
					direction = 0;
				else if (80 < angle && angle <= 112)
					direction = 7;
				else if (112 < angle && angle <= 144)
					direction = 6;
				else if (144 < angle && angle <= 176)
					direction = 5;
				else if (176 < angle && angle <= 208)
					direction = 4;
				else if (208 < angle && angle <= 240)
					direction = 3;
				else
					direction = 2;
				break;

			default:
				break;
		}

		return (short)direction;
	}

	public final static byte oppositeDirection(int direction)
	{
		// Gives the direction half a turn away, that is (direction + 4) mod 8. Values outside 0 to
		// 7 give -1.
		byte result = -1;

		switch (direction)
		{
			case 0: result = 4; break;
			case 1: result = 5; break;
			case 2: result = 6; break;
			case 3: result = 7; break;
			case 4: result = 0; break;
			case 5: result = 1; break;
			case 6: result = 2; break;
			case 7: result = 3; break;
		}

		return result;
	}

	/**
	 * Finds the closest targetable actor by Manhattan distance: actors flagged solid search the
	 * players and the ground list, and actors flagged ground search the solid list. Actors that
	 * are neither get null. Ties keep the first one found, because the comparison is strict.
	 */
	public Actor findNearestTarget()
	{
		Actor nearestActor = null;
		int nearestDistance = 10000;

		if (isSolid())
		{
			for (int i = CGame.players.length; --i >= 0;)
				if (CGame.players[i] != null && CGame.players[i].canBeTargeted())
				{
					int distX = attrs[8] - CGame.players[i].attrs[8];
					int distY = attrs[9] - CGame.players[i].attrs[9];

					if (distX < 0)
						distX = -distX;

					if (distY < 0)
						distY = -distY;

					// For example, offsets of -30 and 40 give a distance of 70.
					int distance = distY + distX;

					if (distance < nearestDistance)
					{
						nearestDistance = distance;
						nearestActor = CGame.players[i];
					} // end if (distance < nearestDistance)
				}

			for (int i = CGame.groundCount; --i >= 0;)
			{
				Actor actor = CGame.actors[CGame.groundIds[i]];

				if (actor != null && actor.canBeTargeted())
				{
					int distX = attrs[8] - actor.attrs[8];
					int distY = attrs[9] - actor.attrs[9];

					if (distX < 0)
						distX = -distX;

					if (distY < 0)
						distY = -distY;

					int distance = distY + distX;

					if (distance < nearestDistance)
					{
						nearestDistance = distance;
						nearestActor = actor;
					} // end if (distance < nearestDistance)
				} // end if (actor != null && actor.canBeTargeted())
			}
		} // end if (isSolid())
		else if (isGround())
		{
			for (int i = CGame.solidCount; --i >= 0;)
			{
				Actor actor = CGame.actors[CGame.solidIds[i]];

				if (actor != null && actor.canBeTargeted())
				{
					int distX = attrs[8] - actor.attrs[8];
					int distY = attrs[9] - actor.attrs[9];

					if (distX < 0)
						distX = -distX;

					if (distY < 0)
						distY = -distY;

					int distance = distY + distX;

					if (distance < nearestDistance)
					{
						nearestDistance = distance;
						nearestActor = actor;
					} // end if (distance < nearestDistance)
				} // end if (actor != null && actor.canBeTargeted())
			} // end for (int i = CGame.solidCount; --i >= 0;)
		} // end if (isGround())

		return nearestActor;
	}

	public final void initParticles()
	{
		short imgIndex = 0;
		// Creates 0 to 14 particles. With 0, updateParticles releases the arrays on its next call,
		// because 0 empty slots equals the length of 0.
		int count = Math.abs(GameMath.random.nextInt() % 15);

        particleParams = new int[count][6];
        particles = new SpriteAnim[count]; 

        for (int i = 0; i < particleParams.length; i ++)
        {
        	// Per-particle layout: [0] image stage 0 to 2, [1] speed 10 to 19, [2] speed change -2
        	// to 0, [3] and [4] position starting at the actor, [5] angle 0 to 255. Taking
        	// Math.abs of the remainder keeps each value in its range.
        	particleParams[i][0] = Math.abs(GameMath.random.nextInt() % 3);
			particleParams[i][1] = Math.abs(GameMath.random.nextInt() % 10) + 10;
			particleParams[i][2] = -Math.abs(GameMath.random.nextInt() % 3);
			particleParams[i][3] = attrs[8];
			particleParams[i][4] = attrs[9];
			particleParams[i][5] = Math.abs(GameMath.random.nextInt() % 256);

        	switch (particleParams[i][0])
        	{
        		case 0: imgIndex = 92; break;
        		case 1: imgIndex = 90; break;
        		case 2: imgIndex = 91;
        	}

            try
            {
                // The lifetime is a random value from 0 to 99.
                particles[i] = new SpriteAnim(CGame.animIds[71], imgIndex, particleParams[i][3], particleParams[i][4], 0, 0, false, (byte) Math.abs(GameMath.random.nextInt() % 100), 100);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
	}

	public final void updateParticles()
	{	
		if (particles != null)
		{
			int emptyCount = 0;
		
			for (int i = 0; i < particleParams.length; i ++)
				if (particles[i] != null)
				{
					short imgIndex = 0;

                    // Speed falls by [2] each tick. With a speed of 12 and [2] of -2, it drops to
                    // 0 after 6 ticks and the particle is removed below.
                    if (particleParams[i][1] > 0 && particleParams[i][2] < 0)
						particleParams[i][1] += particleParams[i][2];

					if (particleParams[i][1] < 20 && particleParams[i][2] > 0)
                    	particleParams[i][1] += particleParams[i][2];

                    particleParams[i][3] += GameMath.scaledCos(particleParams[i][1], particleParams[i][5]);
	    			particleParams[i][4] += GameMath.scaledSin(particleParams[i][1], particleParams[i][5]);

					// Each tick there is a 10 percent chance that the image stage drops by one,
					// and the sprite is reset at the current position.
					if (particleParams[i][0] > 0 && GameMath.chance(10, 100))
					{
	    				particleParams[i][0] --;

	                    switch (particleParams[i][0])
	                	{
	                		case 0: imgIndex = 92; break;
	                		case 1: imgIndex = 90; break;
	                		case 2: imgIndex = 91;
	                	}

						particles[i].reset(CGame.animIds[71], imgIndex, particleParams[i][3], particleParams[i][4], particles[i].repeatCount);
					}

					if (particleParams[i][1] <= 0)
						particles[i] = null;
				}
				else
					emptyCount ++;

			// Once every slot is empty the whole array is released, so the drawing pass below
			// skips it.
			if (emptyCount == particles.length)
				particles = null;
		}
		
		if (particles != null)	
		   	for (int i = 0; i < particles.length; i ++)
	        	if (particles[i] != null)
	        		if (particles[i].update(particleParams[i][3] - CGame.cameraX, particleParams[i][4] - CGame.cameraY))
	        			particles[i] = null;
	}
	
	/*
		follow the curve path of the current level
	*/
	final void followPath()
	{
    	// Walks frameIndex forward or back until the entry's time equals CGame.pathFrame, or
    	// pathFrame lies strictly between two entries or past the last one. On an exact match,
    	// every third frameCounter tick applies that entry's flags, position and frame. Otherwise
    	// the position is interpolated toward the next entry.
    	byte groupByte;
    	byte[] curveGroup;
    	int attrIndex;

		int groupsLength, curveLevelIndex;
		boolean flip = true;
			
		// Paths are indexed first by stage and then by animIndex.
		curveLevelIndex = CGame.stage;

		// each path entry has 9 bytes: time (2), frame, facing, x (2), y (2), flags
		curveGroup = CGame.curvePaths[curveLevelIndex][animIndex];

		groupsLength = curveGroup.length / 9;
			
		while (true)
		{
			attrIndex = 9 * frameIndex;
				
			groupByte = curveGroup[attrIndex + 8];
										
			if (CGame.pathFrame == CGame.toShort(curveGroup[0 + attrIndex], curveGroup[1 + attrIndex]))
			{
				if (CGame.frameCounter % 3 == 0)
				{
					// Bit 0x02 or 0x04 clears flags 16 and 8, making the actor untargetable.
					// Otherwise flag 16 is set.
					if (!((groupByte & 0x02) == 0x02) && !((groupByte & 0x04) == 0x04))
						addFlag(16);
					else
					{
						removeFlag(16);
						removeFlag(8);
					}
				
					if ((groupByte & 0x01) == 0x01)
						setDirection(2);
					else
						setDirection(0);
								
					// Bit 0x08 ends the path. The -1 in animIndex marks it finished, and no
					// position is written for this entry.
					if ((groupByte & 0x08) == 0x08)
					{
						animIndex = -1;
						return;
					}

					int frameId = curveGroup[2 + attrIndex] & 0xFF;

					attrs[8] = (short)(CGame.toShort(curveGroup[4 + attrIndex], curveGroup[5 + attrIndex]));
					attrs[9] = (short)(CGame.toShort(curveGroup[6 + attrIndex], curveGroup[7 + attrIndex]));

					byte facing = curveGroup[3 + attrIndex];
					if(facing < 0)
						flip = false;

					// Only class type 72 publishes the entry's facing into CGame.pathFacing. A
					// negative facing publishes -1.
					if(CGame.classTypes[attrs[0]] == 72) {
						if(flip)
							CGame.pathFacing = facing;
						else
							CGame.pathFacing = -1;
					}

					setFrame((short) frameId);
				}
				break;
			}
				
			if (CGame.pathFrame > CGame.toShort(curveGroup[0 + (curveGroup.length - 9)], curveGroup[1 + (curveGroup.length - 9)])
				|| (CGame.pathFrame > CGame.toShort(curveGroup[0 + attrIndex], curveGroup[1 + attrIndex]) && CGame.pathFrame < CGame.toShort(curveGroup[0 + attrIndex + 9], curveGroup[1 + attrIndex + 9])))
				break;
					
			// Before the first entry the index stays at 0 and flag 16 is cleared, so the actor is
			// not yet active on the path.
			if (CGame.pathFrame < CGame.toShort(curveGroup[0 + attrIndex], curveGroup[1 + attrIndex]))
			{
				if (--frameIndex < 0)
				{
					frameIndex = 0;
					removeFlag(16);
					return;
				}
			}
			else if (CGame.pathFrame >= CGame.toShort(curveGroup[0 + attrIndex + 9], curveGroup[1 + attrIndex + 9]))
				frameIndex++;
		}

		// interpolate between the current and the next path entry
		if (frameIndex < groupsLength - 1)
		{
			int frameX = (CGame.toShort(curveGroup[4 + attrIndex], curveGroup[5 + attrIndex]));
			int frameY = (CGame.toShort(curveGroup[6 + attrIndex], curveGroup[7 + attrIndex]));
				
			int nextX = (CGame.toShort(curveGroup[4 + attrIndex + 9], curveGroup[5 + attrIndex + 9]));
			int nextY = (CGame.toShort(curveGroup[6 + attrIndex + 9], curveGroup[7 + attrIndex + 9]));
				
			int distance = (CGame.toShort(curveGroup[0 + attrIndex + 9], curveGroup[1 + attrIndex + 9]) - CGame.toShort(curveGroup[0 + attrIndex], curveGroup[1 + attrIndex])) * 3;
			int time = CGame.frameCounter - CGame.toShort(curveGroup[0 + attrIndex], curveGroup[0 + attrIndex + 1]) * 3;
 
			attrs[8] = (short)(frameX + (nextX - frameX) * time / distance);				
			attrs[9] = (short)(frameY + (nextY - frameY) * time / distance);
		}
	}
}
