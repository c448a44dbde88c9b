package com.zalrovex.tankwar.actor;

import java.util.Vector;

import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.render.Painter;

/**
 * Destructible map object. Depending on its settings it shoots at targets, spawns
 * other actors, gives the player a bonus on contact and plays a wave of effects
 * when destroyed.
 */
public final class EnemySpawner extends Actor {

    /** Frame per state (row) and direction (column). */
    private static final byte[][] stateFrames = {
            { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0 }, { 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1 }, { 0,0,0,0,0,0,0,0 }
    };

    /** Animation used for the hit and destruction effects. */
    public static short shellId = CGame.animIds[71];

    /** Effect ids; the first one is shown when the object is hit. */
    public static final byte[] shellTypes = {
            13, 11, 12
    };

    /** Reward level → the two values passed to CGame.addReward. */
    public static final short[][] rewardTable = {
            { 1, 200 },
            { 2, 200 },
            { 2, 200 },
            { 3, 300 },
            { 5, 500 },
            { 8, 800 }
    };

    /** Reward level → destruction effects as {effect, start frame, parameter} triples. */
    public static final byte[][] waveTable = {
            { 57, 0, 1},
            { 58, 0, 1, 13, 0, 30},
            { 8, 0, 1, 8, 2, 1, 58, 0, 1, 58, 5, 1, 11, 2, 60, 60, 0, 1},
            {
                    8, 0, 1, 8, 2, 1, 8, 4, 1, 8, 6, 1,
                    58, 0, 1, 58, 5, 1, 58, 10, 1,
                    11, 2, 80, 11, 2, 100, 60, 0, 1
            },
            {
                    8, 0, 1, 8, 2, 1, 8, 4, 1, 8, 6, 1, 8, 10, 1, 8, 3, 1,
                    8, 12, 1, 59, 5, 1, 11, 2, 100, 11, 2, 80, 13, 2, 120, 60, 0, 1
            },
            {
                    8, 0, 1, 8, 2, 1, 8, 5, 1, 59, 0, 1, 59, 3, 1, 59, 6, 1,
                    11, 2, 50, 11, 1, 80, 13, 1, 100, 12, 2, 50, 13, 5, 120, 60, 0, 1
            }
    };

    /** Countdowns: shooting, spawning and moving. */
    private int[] cooldowns = new int[10];

    /** Indexes of the destruction effects already started. */
    Vector spawned = new Vector();

    /**
     * Hits every target that overlaps the attack bounds.
     *
     * @return whether any target was hit
     */
    private boolean attackOverlapping() {
        boolean checked = false;
        short[] hitbox = getAttackBounds();

        // Solid objects hit players and ground actors. Ground objects hit only solid actors. All
        // others hit active actors other than themselves or those with type flag 1, and players.
        if (isSolid()) {
            for (int i = 0; i < CGame.players.length; ++i) {
                checked |= attackIfInside(CGame.players[i], hitbox);
            }

            for (int i = CGame.groundCount; --i >= 0;) {
                checked |= attackIfInside(CGame.actors[CGame.groundIds[i]], hitbox);
            }
        }
        else if (isGround()) {
            for (int i = CGame.solidCount; --i >= 0;) {
                checked |= attackIfInside(CGame.actors[CGame.solidIds[i]], hitbox);
            }
        }
        else {
            for (int i = CGame.activeCount; --i >= 0;) {
                Actor actor = CGame.actors[CGame.activeIds[i]];
                if (actor != null && actor != this && !hasTypeFlag(actor, 1)) {
                    checked |= attackIfInside(actor, hitbox);
                }
            }
            for (int i = CGame.players.length; --i >= 0;) {
                if (CGame.players[i] != null) {
                    checked |= attackIfInside(CGame.players[i], hitbox);
                }
            }
        }

        return checked;
    }

    /**
     * Spawns copies of the configured actors inside the given area.
     *
     * @param hitRect    area to spawn in
     * @param maxCount   number of actors to spawn
     * @param spawnType  {@code 0} = anywhere in the area, {@code 1} = on a random edge
     */
    private void spawnEnemies(short[] hitRect, int maxCount, int spawnType) {
        int templateIndex = 0;
        Vector templates = new Vector();
        // stats[16] and stats[17] are actor indexes taken from attrs[33] and attrs[34]. A value of
        // -1 means that slot is unused.
        if (stats[16] != -1) {
            templates.addElement(String.valueOf(stats[16]));
        }
        if (stats[17] != -1) {
            templates.addElement(String.valueOf(stats[17]));
        }

        if (templates.size() > 0) {
            while (--maxCount >= 0) {
                templateIndex = Integer.parseInt((String) templates.elementAt(GameMath.nextRandom(templates.size())));

                // hitRect is {left, top, right, bottom}. For {100,50,140,90}, x is 100 plus
                // nextRandom(40).
                short x = (short) (hitRect[0] + GameMath.nextRandom(hitRect[2] - hitRect[0]));
                short y = (short) (hitRect[1] + GameMath.nextRandom(hitRect[3] - hitRect[1]));
                // Edge mode keeps one random coordinate and moves the other onto a random side.
                if (spawnType == 1) {
                    switch (GameMath.nextRandom(4)) {
                        case 0: y = hitRect[3]; break; // middle,bottom
                        case 1: x = hitRect[2]; break; // right,middle
                        case 2: y = hitRect[1]; break; // middle,top
                        case 3: x = hitRect[0]; break; // left,middle
                        default: break;
                    }
                }

                // no spawning on blocked tiles
                if (TileMap.isBlocked(x, y)) {
                    // Skipped positions still use up a spawn, so fewer than maxCount actors may
                    // appear.
                    continue;
                }

                Actor enemy = CGame.spawnCopy(CGame.actors[templateIndex]);
                if (enemy == null) {
                    continue;
                }

                enemy.setPosition(x, y);
                enemy.addFlag(16);
                enemy.addFlag(8);

                // The copy's placement flags are cleared so it ends up with only the flag that
                // matches this object: 32 for ground, 128 for solid.
                enemy.removeFlag(32);
                enemy.removeFlag(64);
                enemy.removeFlag(128);
                enemy.removeFlag(256);

                if (isGround()) {
                    enemy.addFlag(32);
                } else if (isSolid()) {
                    enemy.addFlag(128);
                }

                // Soldiers start in state 1 for area spawns and state 13 for edge spawns. Every
                // other actor starts in state 0.
                if (enemy instanceof SoldierActor) {
                    if (spawnType == 0)
                        enemy.setState((short) 1);
                    else if (spawnType == 1)
                        enemy.setState((short) 13);
                } else
                    enemy.setState((short) 0);

                CGame.addActor(enemy);
            }
        }
    }

    /**
     * Hits the given actor if it can be targeted and overlaps the given area.
     *
     * @param entity    the actor to check
     * @param hitRect   the attack area
     * @return {@code true} if the actor was hit
     */
    private boolean attackIfInside(Actor entity, short[] hitRect) {
        boolean attacked = false;
        if (entity != null && entity.canBeTargeted() && GameMath.boxesOverlap(hitRect, entity.getBodyBounds())) {
            // Passes this object's position and the damage in stats[13] to the target's hit
            // method.
            entity.takeHit(attrs[8], attrs[9], 1, stats[13]);
            attacked = true;
        }
        return attacked;
    }

    /**
     * Copies the map attributes into the runtime stats and builds the behaviour flags.
     */
    @Override
    public final void onSpawn() {
        // A new array is made on every spawn, so runtime values from before are lost.
        stats = new short[26];
        // stats[0] is the health that takeHit checks.
        stats[1] = stats[0] = attrs[17];
        stats[2] = attrs[18];
        stats[3] = attrs[19];
        stats[4] = attrs[20];
        stats[6] = attrs[22];

        // stats[7] bits: 1 shoots, 2 can be hit, 4 spawns while the player is in range, 8 hits and
        // spawns on death, 16 gives a contact bonus, 32 moves, 64 is removed after the bonus.
        // Example: attrs[29]=5 and attrs[23]=0 with nothing else set gives 3.
        stats[7] |= (attrs[29] != -1) ? 1 : 0;
        stats[7] |= ((attrs[23] == 0) ? 2 : 0);
        stats[7] |= ((attrs[33] != -1 || attrs[34] != -1) ? 4 : 0);
        stats[7] |= ((attrs[24] == 0) ? 8 : 0);
        stats[7] |= ((attrs[38] != 0) ? 16 : 0);
        stats[7] |= ((attrs[18] != 0) ? 32 : 0);
        stats[7] |= ((attrs[39] == 1) ? 64 : 0);

        stats[8] = attrs[25];
        stats[9] = attrs[26];
        stats[10] = attrs[27];
        stats[11] = attrs[28];
        stats[12] = attrs[29];
        stats[13] = attrs[30];
        stats[14] = attrs[31];
        stats[15] = attrs[32];
        stats[16] = attrs[33];
        stats[17] = attrs[34];
        stats[18] = attrs[35];
        stats[19] = attrs[36];
        stats[20] = attrs[37];
        stats[21] = attrs[38];
        stats[22] = attrs[39];
        stats[23] = attrs[40];
        // stats[24] comes from attrs[21]. Values 3 to 5 turn off the particles, and 0 to 2 allow
        // the marker icon.
        stats[24] = attrs[21];
        stats[25] = attrs[41];

        setState((short) 0);
        resetTimer();
        applyAnimation(2);
    }

    /**
     * Draws the object, its marker and its health bar.
     *
     * @param g  the painter used for drawing
     * @param x  the view X position
     * @param y  the view Y position
     */
    @Override
    public final void paint(Painter g, int x, int y) {
        super.paint(g, x, y);
        removeParticlesAt(x, y);
        boolean targetable = this.canBeTargeted();
        if (targetable) {

            if (stats[24] == 0 || stats[24] == 1 || stats[24] == 2) {
                if (this.isSolid() || this.hasFlag(256)) {
                    CGame.drawIcon(89, x, y);
                } else if (this.isGround() || this.hasFlag(64)) {
                    CGame.drawIcon(88, x, y);
                }
            }

            this.drawHighlight(x, y);
        }

        this.drawHealthBar(g, x, y);

        // This matches takeHit, which only calls initParticles for the same stats[24] values.
        if (stats[24] != 3 && stats[24] != 4 && stats[24] != 5)
            this.updateParticles();
    }

    /**
     * Changes state; state 4 means the object was destroyed.
     *
     * @param newState new state
     */
    @Override
    public final void setState(short newState) {
        super.setState(newState);
        // Every move into state 4 notifies CGame and switches the animation.
        if (newState == 4) {
            CGame.onActorKilled(this);
            applyAnimation(1);
        }
    }

    /**
     * Takes a hit. When health runs out the reward is given and the object is destroyed,
     * otherwise a hit effect may be shown.
     *
     * @param damage     damage taken
     * @return {@code true} if the object could be hit
     */
    @Override
    public final boolean takeHit(final int srcX, int srcY, int type, int damage) {
        // Only damage is used here. The other arguments are ignored.
        if (!this.canBeTargeted()) {
            return false;
        }

        if (this.hasFlag(64) || this.hasFlag(256)) {
            tick = 30;
        }

        // The health change is the negated damage, so a negative damage heals.
        this.changeHealth(-damage);
        if (stats[0] <= 0) {

            if ((stats[7] & 32) == 32) {
                stats[2] = 0;
            }

            // stats[3] must be -1 (no reward) or 0 to 5, which are the rows of rewardTable.
            if (stats[3] >= 0) {
                CGame.addReward(rewardTable[stats[3]][0], rewardTable[stats[3]][1]);
            }

            if (stats[24] != 3 && stats[24] != 4 && stats[24] != 5)
                initParticles();

            // play the explosion sound only once
            if (!deathSoundPlayed) {
                AudioManager.playSound("buildbomb.ogg");
                deathSoundPlayed = true;
            }

            setState((short) 4);

            // Bounds relative to the object's position.
            short[] bounds = this.getBodyBounds();
            // Shifts the bounds so they are relative to the position. Bounds {120,80,160,120} at
            // (140,100) become {-20,-20,20,20}.
            bounds[0] -= this.attrs[8];
            bounds[1] -= this.attrs[9];
            bounds[2] -= this.attrs[8];
            bounds[3] -= this.attrs[9];
            computeBounds(bounds);
        } else if (GameMath.chance(500, 1000)) {
            short[] box = getAttackBounds();
            int x, y;

            x = box[0] + GameMath.nextRandom(box[2] - box[0]);
            y = box[1] + GameMath.nextRandom(box[3] - box[1]);
            addParticle(shellId, shellTypes[0], x, y, 0, 0, (stats[7] & 32) != 32, (byte) 30);
        }
        return true;
    }

    @Override
    public final void update() {
        // attrs[3] is the state (0 to 6) and attrs[15] the direction (0 to 7). States 4 and 5 use
        // frame 1, and all others use frame 0.
        super.setFrame((short) stateFrames[attrs[3]][attrs[15]]);
    }

    /**
     * Runs the handler of the current state.
     *
     * @return {@code false} if the object was removed
     */
    @Override
    public final boolean updateState() {
        // tick counts down to 0 and stops there.
        if (tick > 0) {
            --tick;
        }

        // Once the object is removed, no state handler runs.
        boolean active = !this.checkTrigger();
        if (!active) {
            return false;
        }
        switch (attrs[3]) {
            case 0:
                this.onIdle();
                break;
            case 1:
                this.onPatrol();
                break;
            case 2:
                this.onWait();
                break;
            case 3:
                this.onFire();
                break;
            case 4:
                this.onDie();
                break;
            case 5:
                this.resetFlags();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Idle state: shoots when a target is in sight, spawns actors while the player is in
     * range, gives the player a bonus on contact and starts moving when off screen.
     */
    @Override
    public final void onIdle() {
        // The shooting countdown keeps dropping below zero until a target is in the sector.
        if ((stats[7] & 1) == 1) {
            cooldowns[0]--;

            // A bullet type of -1 turns shooting off even when bit 1 is set.
            if (stats[12] != -1 && cooldowns[0] <= 0) {
                Actor enemy = findNearestTarget();
                boolean shot = false;
                short[] hitRect = getAttackBounds();
                if (enemy != null) {
                    short angle = directionToAngle(attrs[15], 8);
                    // + binds tighter than >>, so this is the midpoint: 100 and 140 give 120.
                    int centerX = hitRect[0] + hitRect[2] >> 1;
                    int centerY = hitRect[3] + hitRect[1] >> 1;

                    if (GameMath.isInSector(angle, centerX, centerY, this.stats[10], this.stats[11], enemy.attrs[8], enemy.attrs[9])) {
                        shot = true;
                    }
                }

                if (shot) {
                    this.setState((short) 2);
                }
            }
        }

        if ((stats[7] & 4) == 4) {
            cooldowns[1]--;

            // stats[20] is the remaining spawn budget and stats[19] the batch size. A budget of 7
            // with batches of 3 gives 3, 3 and 1, then stops.
            if (stats[20] > 0 && cooldowns[1] <= 0) {
                short[] hitRect = getHitBox();
                Actor target = CGame.hero;
                if ((target != null ? GameMath.isInRect(target.attrs[8], target.attrs[9], hitRect[0], hitRect[1], hitRect[2], hitRect[3]) : false)) {
                    short spawned = stats[19];
                    if (stats[20] < spawned) {
                        spawned = stats[20];
                    }
                    hitBox = this.getAttackBounds();
                    spawnEnemies(hitBox, spawned, 0);

                    stats[20] -= spawned;
                    cooldowns[1] = stats[18];
                }
            }
        }

        if ((stats[7] & 16) == 16) {
            // Manhattan distance must be under two tiles, which is 64 with 32-wide tiles. A player
            // in state 8 is ignored.
            if(CGame.hero.attrs[3] != 8 && (Math.abs(attrs[8] - CGame.hero.attrs[8]) + Math.abs(attrs[9] - CGame.hero.attrs[9]) < (TileMap.tileWidth << 1))) {
                switch (stats[21]) {
                    case 1:
                        CGame.hero.changeHealth(stats[23]);
                        AudioManager.playSound("hp.ogg");
                        break;
                    case 2:
                        CGame.addBonus(stats[23]);
                        break;
                    default:
                        break;
                }
                // Without bit 64, the bonus is given again on every idle frame while the player
                // stays close.
                if ((stats[7] & 64) == 64) {
                    addFlag(1024);
                    setState((short) 5);
                }
            }
        }

        // A mover waits until it is off screen, marks itself with flag 16, and then starts moving
        // once cooldowns[2] reaches zero.
        if ((stats[7] & 32) == 32) {
            if (hasFlag(16)) {
                cooldowns[2]--;
                if (cooldowns[2] <= 0) {
                    setState((short) 1);
                }
            } else if (!GameMath.boxesOverlap(getBodyBounds(), CGame.viewBounds)) {
                addFlag(16);
            }
        }
    }

    /**
     * Shooting state: on its first frame fires a random number of bullets from the
     * edge facing the nearest target, then returns to idle.
     */
    @Override
    public final void onWait() {
        stateTime++;

        // The shot is fired only when stateTime reaches 1.
        if (stateTime == 1) {
            // fire to target
            short[] hitRect = this.getAttackBounds();
            // The bullet count can be zero.
            int counter = GameMath.nextRandom(this.stats[15] + 1);
            Actor target = findNearestTarget();
            int fireX;
            int fireY;

            if (target != null) {
                short x = target.attrs[8];
                short y = target.attrs[9];
                while (--counter >= 0) {
                    // Bullets leave from the corner or side of the attack box that faces the
                    // target. A target level with the box, including one inside it, gets the top
                    // side.
                    if (x > hitRect[2]) {
                        if (y > hitRect[3]) {
                            fireX = hitRect[2];
                            fireY = hitRect[3];
                        } else if (y < hitRect[1]) {
                            fireX = hitRect[2];
                            fireY = hitRect[1];
                        } else {
                            fireX = hitRect[2];
                            fireY = hitRect[1] + GameMath.nextRandom(hitRect[3] - hitRect[1]);
                        }
                    } else if (x < hitRect[0]) {
                        if (y > hitRect[3]) {
                            fireX = hitRect[0];
                            fireY = hitRect[3];
                        } else if (y < hitRect[1]) {
                            fireX = hitRect[0];
                            fireY = hitRect[1];
                        } else {
                            fireX = hitRect[0];
                            fireY = hitRect[1] + GameMath.nextRandom(hitRect[3] - hitRect[1]);
                        }
                    } else {
                        if (y > hitRect[3]) {
                            fireX = hitRect[0] + GameMath.nextRandom(hitRect[2] - hitRect[0]);
                            fireY = hitRect[3];
                        } else {
                            fireX = hitRect[0] + GameMath.nextRandom(hitRect[2] - hitRect[0]);
                            fireY = hitRect[1];
                        }
                    }

                    // The bullet kind depends on the object: 21 for solid, 25 for ground, 29
                    // otherwise. Its damage is stats[13].
                    Bullets.spawn(fireX, fireY, this.stats[12], x, y, isSolid() ? 21 : isGround() ? 25 : 29, stats[13], this);
                }
            }
            // The cooldown resets and the state returns to idle even when there is no target.
            cooldowns[0] = this.stats[14];
            this.setState((short) 0);
        }
    }

    /**
     * Destroyed state: may hit nearby targets and spawn actors on the first frame,
     * then plays the destruction effects of the reward level before moving to state 5.
     */
    @Override
    public final void onDie() {
        stateTime++;

        // At most 4 actors spawn on the edges here, and stats[20] is not reduced.
        if (stateTime == 1 && (stats[7] & 8) == 8) {
            this.attackOverlapping();
            int remaining = (stats[20] <= 4) ? stats[20] : 4;
            spawnEnemies(getBodyBounds(), remaining, 1);
        }

        // Each triple starts once when stateTime reaches its start frame. spawned records the
        // index of each triple already started. Level 1 starts both triples on frame 1 and ends on
        // that same frame.
        if (stats[3] != -1) {
            byte[] wave = waveTable[stats[3]];
            for (int i = 0; i < wave.length; i += 3) {
                if (stateTime >= wave[i + 1] && !spawned.contains(String.valueOf(i))) {
                    int x, y;
                    short[] box = this.getBodyBounds();
                    x = box[0] + GameMath.nextRandom(box[2] - box[0]);
                    y = box[1] + GameMath.nextRandom(box[3] - box[1]);
                    addParticle(shellId, wave[i + 0], x, y, 0, 0, true, wave[i + 2]);
                    spawned.addElement(String.valueOf(i));
                }
            }

            // Once every triple has started, the list is cleared and the object moves to state 5.
            if (spawned.size() >= wave.length / 3) {
                spawned.removeAllElements();
                setState((short) 5);

            }

        } else {
            setState((short) 5);
        }
    }

    /**
     * Clears flags 16 and 8 once stats[4] is 0 and the animation is idle.
     */
    @Override
    public final void resetFlags() {
        if (stats[4] == 0) {
            if (this.isAnimIdle()) {
                this.removeFlag(16);
                this.removeFlag(8);
            }
        }
    }

    /**
     * Moving state: moves in its direction and hits overlapping targets. Returns to idle
     * when it leaves the map area or hits something.
     */
    @Override
    public final void onPatrol() {
        super.moveWithCollision(this.attrs[15]);

        boolean hit = this.attackOverlapping();

        // out of bounding
        if (!GameMath.isInRect(this.attrs[8], this.attrs[9], this.stats[2] + 1, this.stats[2] + 1, TileMap.pixelWidth - this.stats[2] - 1, TileMap.pixelHeight - this.stats[2] - 1)) {
            // Clearing flag 16 means the object must leave the screen again before it can move.
            this.removeFlag(16);
            this.setPosition(prevX, prevY);
            this.setState((short) 0);
        } else {
            if (hit) {
                // After a hit, the object waits 30 idle frames before it moves again.
                cooldowns[2] = 30;
                this.setState((short) 0);
            }
        }
    }

    /**
     * Whether the object can be hit: the base check plus behaviour flag 2.
     *
     * @return {@code true} if the object can be hit
     */
    @Override
    public final boolean canBeTargeted() {
        return (super.canBeTargeted()) && (stats[7] & 2) == 2;
    }
}
