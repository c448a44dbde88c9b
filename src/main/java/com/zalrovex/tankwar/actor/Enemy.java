/*
 * Runs one computer-controlled tank or gun unit. loadAttributes splits the spawn record into attrs
 * and stats: attrs holds the position, the state in attrs[3], the body direction in attrs[15] and
 * the desired body direction in attrs[16]; stats holds weapons, ranges, timers and a respawn
 * count. It also keeps a turret copy in snapshot. Each tick updateState rebuilds target lists from
 * the opposite faction (ground versus solid actors) and the hero, then locks main-gun and
 * secondary-weapon targets. It picks an action (0 to 7 a move direction, 8 coast, 9 fire) and
 * dispatches on the state to handlers such as onIdle, onPatrol, onFire or onDie. The body turns in
 * 8 steps through rotateTurret and a turret in 16 steps through updateHeading; the firing and
 * fireReady flags set during a tick drive bullet spawning and the recoil drawn by paint. takeHit
 * lowers health, can start a knockback slide and leads to the dying state, from which resetFlags
 * returns the unit to its load position while respawns remain.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.render.Painter;

/**
 * Enemy AI unit.
 */
public final class Enemy extends Actor {
    @Override
    public final void onSpawn() {
    }

    public boolean firing = false;			//secondary weapon fires this tick
    public boolean fireReady = false;		//main gun fires this tick

    //aiming
    public boolean targetInRange = false;    //whether the player is within view range
    public boolean playerInRange = false;    //whether the player is within the firing sector
    /**
     * Actor id of the chosen nearest target, -2 for the hero and -1 for none; updateState sets it
     * together with targetIndex.
     */
    public int targetId = -1;
    public int targetPosX = -1;		//position of the chosen target
    public int targetPosY = -1;
    /**
     * Filled front to back by stepInDirection, with -1 marking free slots, so the nearest-target
     * scan stops at the first -1; ids beyond the 60th are dropped.
     */
    public int nearbyTargets[] = new int[60];                                     //holds targets within view range
    public int[] lockedTargets = new int[10];                                    //holds targets within the firing sector
    public int[] aimTargets = new int[10];                                       //holds targets of the secondary weapon

    public int aimX = 0;                                //where the main gun aims at
    public int aimY = 0;

    int headingTicks = 0;        //ticks when the turret turns
    int moveTicks = 0;            //ticks between body rotation steps
    /**
     * Ticks since the secondary weapon last fired; fireSecondary counts it up to the reload time
     * stats[11].
     */
    int bombTicks = 0;
    /**
     * Ticks since the main gun last fired; shootAtTarget counts it up to the reload time stats[8],
     * and fire resets it.
     */
    int shootTicks = 0;

    /**
     * Slot of lockedId in lockedTargets, or -2 when the hero is locked and -1 when nothing is;
     * shouldFire requires it to be other than -1.
     */
    public int lockIndex = -1;
    /**
     * Slot in nearbyTargets of the chosen target, with -2 for the hero and -1 for none; it decides
     * where targetPosX and targetPosY are read from.
     */
    public int targetIndex = -1;
    /**
     * Actor id the main gun is locked on, -2 for the hero or -1 for none. It is kept across ticks
     * while that actor stays in the firing sector, so the lock does not jump between targets.
     */
    public int lockedId = -1;
    public int bombTargetIndex = -1;

    /**
     * Chosen each tick by updateState: 0 to 7 is a body direction to turn to and drive in, 8 keeps
     * the current heading while turning, and 9 fires the main gun. Its first value comes from
     * attrs[16] in loadAttributes.
     */
    private short action = 0;
    /**
     * Index 15 is the turret's current direction and index 16 the direction it turns toward, in 16
     * steps for turreted units and 8 for units without a turret.
     */
    public short[] snapshot; //copy of attrs holding the turret direction

    //effect frame per type and direction
    int[][] frameTable = {
                {32, 33, 34, 35, 32, 33, 34, 35},
                {36, 37, 38, 39, 36, 37, 38, 39}
    };

    /**
     * Knockback direction in 8 steps, pointing from the hit point toward this unit; takeHit sets
     * it, and onFire and onDie slide along it.
     */
    int aimDirection = 0;
    short speedLevel = 3;        //1, 3, 5 or 7 by damage
    public boolean enabled = false;
    public int extraValue = 0;
    /**
     * Holds the result of moveWithCollision from onPatrol when the body already faced its action
     * direction.
     */
    public boolean retreating = false;

    /**
     * Draws the body layer with attrs[15] and, for turreted units, a turret layer with
     * snapshot[15], both shifted by the recoil vector while fireReady is set. Which layers are
     * drawn depends on the state in attrs[3] and on stats[19], which is 1 for units without a
     * turret. Example: a turreted unit with snapshot[15] = 4 that fired this tick is drawn at absX
     * - 2, absY.
     */
    @Override
    public final void paint(Painter g, int absX, int absY) {
        int recoilX = 0;
        int recoilY = 0;
        //recoil offset for the current turret direction
        if (stats[19] == 0) {
            // Each of the 16 turret directions maps to a shift of at most 2 pixels per axis;
            // directions 1 to 3, 5 to 7, 9 to 11 and 13 to 15 share one diagonal shift each.
            switch (snapshot[15]) {
                case 0:
                    recoilY = -2;
                    recoilX = 0;
                    break;
                case 1:
                case 2:
                case 3:
                    recoilY = -1;
                    recoilX = -1;
                    break;
                case 4:
                    recoilY = 0;
                    recoilX = -2;
                    break;
                case 5:
                case 6:
                case 7:
                    recoilY = 1;
                    recoilX = -1;
                    break;
                case 8:
                    recoilY = 2;
                    recoilX = 0;
                    break;
                case 9:
                case 10:
                case 11:
                    recoilY = 1;
                    recoilX = 1;
                    break;
                case 12:
                    recoilY = 0;
                    recoilX = 2;
                    break;
                case 13:
                case 14:
                case 15:
                    recoilX = 1;
                    recoilY = -1;
                    break;
                default:
                    break;
            }
        } else {
            // Units without a turret keep the 8-step body value in snapshot[15], so only cases 0
            // to 7 apply and any other value gives no shift.
            switch (snapshot[15]) {
                case 0:
                    recoilY = -2;
                    recoilX = 0;
                    break;
                case 1:
                case 2:
                case 3:
                    recoilY = 1;
                    recoilX = -1;
                    break;
                case 4:
                    recoilY = 2;
                    recoilX = 0;
                    break;
                case 5:
                case 6:
                case 7:
                    recoilY = -1;
                    recoilX = 1;
                    break;
                default:
                    recoilY = 0;
                    recoilX = 0;
            }
        }

        // For turreted units, states 0, 1, 3, 6 and 7 draw a body frame first and the turret over
        // it. The turret uses animation 2 instead of 0 while fireReady is set, and in states 0, 1
        // and 6 the body switches to animation 4 while firing is set. States 4 and 5 draw only the
        // body, without recoil.
        if (stats[19] == 0) {
            switch (attrs[3]) {
                case 0: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];
                    if (firing)
                        img.drawSprite(4, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    else
                        img.drawSprite(1, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    img.drawSprite(((fireReady) ? 2 : 0), snapshot[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                }break;
                // States 1 and 6 play the current moving animation from attrs[7] and animOffset[0]
                // for the body instead of the fixed animation 1 of state 0.
                case 1:
                case 6: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];
                    if (firing)
                        img.drawSprite(4, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    else
                        img.drawSprite(attrs[7], animOffset[0], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);

                    img.drawSprite((fireReady ? 2 : 0), snapshot[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                }break;
                // State 3 draws fixed body animation 1 and turret animation 0, so the fire flags
                // only change its offset.
                case 3: {
                    short a_type = attrs[6];
                    CGame.animations[a_type].drawSprite(1, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    CGame.animations[a_type].drawSprite(0, snapshot[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                }break;
                case 4:
                case 5: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];
                    img.drawSprite(attrs[7], animOffset[0], absX, absY, false);
                }break;
                case 7: {
                    short a_type = attrs[6];
                    CGame.animations[a_type].drawSprite(attrs[7], animOffset[0], absX, absY, false);
                    MapData img = CGame.animations[a_type];

                    img.drawSprite((fireReady ? 2 : 0), snapshot[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                }break;
                default:
                    break;
            }
        } else {
            // Units without a turret draw one layer in the body direction: animation 1 with recoil
            // while fireReady is set, animation 3 while firing is set, otherwise the idle or
            // moving frame. fireReady wins when both flags are set.
            switch (attrs[3]) {
                case 0: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];

                    if (fireReady) {
                        img.drawSprite(1, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    } else if (firing) {
                        img.drawSprite(3, attrs[15], absX, absY, false);
                    } else {
                        img.drawSprite(0, attrs[15], absX, absY, false);
                    }
                }break;
                case 1:
                case 6: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];
                    if (fireReady) {
                        img.drawSprite(1, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    } else if (firing) {
                        img.drawSprite(3, attrs[15], absX, absY, false);
                    } else {
                        img.drawSprite(attrs[7], animOffset[0], absX, absY, false);
                    }
                }break;
                case 3: {
                    short a_type = attrs[6];
                    CGame.animations[a_type].drawSprite(0, attrs[15], absX, absY, false);
                }break;
                case 4:
                case 5: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];
                    img.drawSprite(attrs[7], animOffset[0], absX, absY, false);
                }break;
                case 7: {
                    short a_type = attrs[6];
                    MapData img = CGame.animations[a_type];
                    img.drawSprite(attrs[7], animOffset[0], absX, absY, false);
                    if (fireReady) {
                        img.drawSprite(1, attrs[15], (fireReady ? (absX + recoilX) : absX), (fireReady ? (absY + recoilY) : absY), false);
                    } else if (firing) {
                        img.drawSprite(3, attrs[15], absX, absY, false);
                    } else {
                        img.drawSprite(attrs[7], animOffset[0], absX, absY, false);
                    }
                }break;
                default:
                    break;
            }
        }

        // Overlays follow the sprite at the same screen position: a highlight while the unit can
        // be targeted, then particle upkeep and the health bar.
        if (this.canBeTargeted()) {
            this.drawHighlight(absX, absY);
        }
        removeParticlesAt(absX, absY);
        drawHealthBar(g, absX, absY);
        updateParticles();
    }

    /**
     * Expects at least 17 values: the first 17 become attrs and any following ones fill stats in
     * order. A value past the 45th would index beyond stats; that exception, like any other here,
     * is printed and the rest of the setup is skipped. State attrs[3] is forced to 0, and the load
     * position is kept in prevX and prevY for resetFlags to return to on respawn.
     */
    @Override
    public final void loadAttributes(short[] a_attrs) {
        try {
            attrs = new short[17];
            for (int i = 0; i < 17; i++)
                attrs[i] = a_attrs[i];
            action = attrs[16];
            attrs[3] = 0;
            CGame.registerActor(this);
            prevX = attrs[8];
            prevY = attrs[9];

            stats = new short[28];
            for (int i = 0; i < a_attrs.length - 17; i++)
                stats[i] = a_attrs[i + 17];
            // Compound assignment multiplies in float and casts back to short, truncating: 25
            // becomes 37 and 100 becomes 150. These three values are the second sector parameter
            // of the main-gun, secondary-weapon and view checks in updateState.
            stats[14] *= 1.5f;
            stats[16] *= 1.5f;
            stats[23] *= 1.5f;
            if (stats[6] != 1 && stats[6] != 2) {
                attrs[4] = 0;
            } else {
                attrs[4] = 50;
            }

            // Types 17 and 18 get stats[19] = 1. This selects the second ROUTE_TABLE block, 8-step
            // turret handling in updateHeading and computeAimAngle, and turretless drawing in
            // paint.
            if (attrs[0] == 17 || attrs[0] == 18)
                stats[19] = 1;    //no turret

            applyAnimation(1);
            // The copy is taken after applyAnimation, so the turret starts with the body's current
            // direction attrs[15] and desired direction attrs[16].
            snapshot = new short[attrs.length];
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i] = attrs[i];
            }

            // Both fire flags start cleared, so the first paint shows no recoil and no
            // secondary-fire frame.
            firing = false;
            fireReady = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies damage to health stats[0] and returns true in every case. Only action 1 with more
     * than 20 damage knocks the unit back: the damage picks a slide length stored in stats[2], and
     * aimDirection points away from the hit. Example: 95 damage gives speedLevel 5, and onFire
     * then moves the unit on 6 ticks before returning to state 0.
     */
    @Override
    public final boolean takeHit(int a_x, int a_y, int a_action, int a_damage) {
        // Either flag restarts the 30-tick countdown in tick, which updateState lowers once per
        // tick.
        if (hasFlag(64) || hasFlag(256))
            tick = 30;

        // Brackets: 21 to 50 gives 1, 51 to 80 gives 3, 81 to 110 gives 5, and anything higher
        // gives 7.
        if (a_action == 1 && a_damage > 20) {
            if (a_damage >= 20 && a_damage <= 50)
                speedLevel = 1;
            else if (a_damage > 50 && a_damage <= 80)
                speedLevel = 3;
            else if (a_damage > 80 && a_damage <= 110)
                speedLevel = 5;
            else
                speedLevel = 7;
            stats[2] = speedLevel;

            // The vector runs from the hit point to this unit, so the slide heads away from the
            // hit.
            aimDirection = quantizeDirection(attrs[8] - a_x, attrs[9] - a_y, 8);
        }

        stats[0] -= a_damage;
        // At zero or below, death starts: an explosion particle, screen shake and the kill
        // callback run, and state 4 makes onDie run on later ticks.
        if (stats[0] <= 0) {
            // stats[26] picks explosion frame 57 or 58; the same value selects the row of
            // frameTable.
            addParticle(CGame.animIds[71], ((stats[26] == 0) ? (short) 57 : (short) 58), attrs[8], attrs[9], 0, 0, false, (byte) 1);
            initParticles();
            CGame.shakeScreen(2, 200);
            CGame.onActorKilled(this);
            // deathSoundPlayed keeps further hits after death from playing the explosion sound again.
            if (!deathSoundPlayed) {
                AudioManager.playSound("bomb.ogg");
                deathSoundPlayed = true;
            }

            setState((short) 4);
            // A heavy killing hit also slides the unit once right away; onDie continues the slide
            // with the stats[2] set above.
            if (a_action == 1 && a_damage > 20)
                moveWithCollision(aimDirection);

        } else if (a_action == 1 && a_damage > 20) {
            // A survivable heavy hit slides once now and enters state 3, where onFire keeps
            // sliding until stats[2] runs out.
            moveWithCollision(aimDirection);
            setState((short) 3);
        }

        return true;
    }

    /**
     * Picks the body sprite frame from ROUTE_TABLE by turret kind stats[19], state attrs[3] and
     * body direction attrs[15]. States 2 and 8 have empty rows, so that lookup throws; the
     * exception is printed and setFrame is not called.
     */
    @Override
    public final void update() {
        try {
            super.setFrame(ROUTE_TABLE[stats[19]][attrs[3]][attrs[15]]);
        } catch (Exception e) { e.printStackTrace(); }
    }

    //sprite frame per body type, state and direction
    public static final short[][][] ROUTE_TABLE = {
            {
                    {0, 0, 0, 0, 0, 0, 0, 0},
                    {13, 14, 15, 16, 17, 18, 19, 20},
                    {},
                    {0, 0, 0, 0, 0, 0, 0, 0},
                    {21, 22, 23, 24, 21, 22, 23, 24},
                    {21, 22, 23, 24, 21, 22, 23, 24},
                    {13, 14, 15, 16, 17, 18, 19, 20},
                    {5, 6, 7, 8, 9, 10, 11, 12},
                    {}
            },
            {
                    {0, 0, 0, 0, 0, 0, 0, 0},
                    {12, 13, 14, 15, 16, 17, 18, 19},
                    {},
                    {0, 0, 0, 0, 0, 0, 0, 0},
                    {20, 21, 22, 23, 20, 21, 22, 23},
                    {20, 21, 22, 23, 20, 21, 22, 23},
                    {12, 13, 14, 15, 16, 17, 18, 19},
                    {4, 5, 6, 7, 8, 9, 10, 11},
                    {}
            },
    };

    /**
     * State 0 handler. For a move action it first turns the body; once the body faces the
     * direction, it shows a start effect and enters state 7 with stats[2] = stats[20], so state 7
     * can ramp the speed. Action 8 only keeps body and turret turning, and action 9 fires when
     * shouldFire passes.
     */
    @Override
    public final void onIdle() {
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                // attrs[16] is the desired body direction that rotateTurret turns attrs[15]
                // toward; updateHeading also derives the turret's goal from it when nothing is
                // locked.
                attrs[16] = action;
                if (rotateTurret()) {
                    // The effect frame comes from frameTable by stats[26] and the current body
                    // direction; for example, stats[26] = 1 and direction 2 give frame 38.
                    CGame.addEffect(CGame.animIds[71], (byte) frameTable[stats[26]][attrs[15]], attrs[8], attrs[9], true, (byte) 1, 0);
                    setState((short) 7);
                    stats[2] = stats[20];
                }
                updateHeading();
            }
            break;
            case 8: {
                rotateTurret();
                updateHeading();
            }
            break;
            case 9: {
                // fire only sets fireReady; shootAtTarget, called after this handler in the same
                // tick, spawns the bullet.
                if (shouldFire())
                    fire();
                rotateTurret();
            }
            break;
            default:
                break;
        }
    }

    /**
     * State 3 knockback: slides one step per tick along aimDirection and counts stats[2] down,
     * returning to state 0 once it drops below zero, so a count of n gives n + 1 moves.
     */
    @Override
    public final void onFire() {
        moveWithCollision(aimDirection);
        stats[2]--;
        if (stats[2] < 0) {
            setState((short) 0);
        }
    }

    /**
     * State 1 handler. While the body faces the action direction, it moves with the cruise value
     * stats[21]; while still turning, it refreshes the frame, sets stats[2] to 2 and moves anyway.
     * Action 8 coasts along the current body direction, counting stats[2] down and returning to
     * state 0 when it is used up. Action 9 fires as in onIdle.
     */
    @Override
    public final void onPatrol() {
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                attrs[16] = action;
                if (rotateTurret()) {
                    stats[2] = stats[21];
                    retreating = moveWithCollision(action);
                } else {
                    update();
                    stats[2] = 2;//slower on turning
                    moveWithCollision(action);
                }
                updateHeading();
            }
            break;
            case 8: {
                rotateTurret();
                updateHeading();
                // With stats[2] = 3 the unit moves on four ticks: three while counting 3 down to
                // 0, and one more on the tick that sets state 0, because the move follows the
                // check.
                if (stats[2] <= 0) {
                    setState((short) 0);
                } else
                    stats[2]--;

                moveWithCollision(attrs[15]);
            }
            break;
            case 9: {
                if (shouldFire())
                    fire();
                rotateTurret();
            }
            break;
            default:
                break;
        }
    }

    /**
     * State 6: the base class moves the unit, then body and turret keep turning toward their
     * desired directions.
     */
    @Override
    public final void moveToTarget() {
        super.moveToTarget();
        rotateTurret();
        updateHeading();
    }

    /**
     * Runs one AI tick and returns true when a state handler ran, or false when checkTrigger took
     * over the tick. Outside states 4, 5 and 6 it first rebuilds targets and aim and chooses the
     * action. The order matters: the handlers, shootAtTarget and fireSecondary read targetPosX,
     * aimX, lockIndex and bombTargetIndex as computed here.
     */
    @Override
    public final boolean updateState() {
        boolean enterFrame = false;
        if (tick > 0) {
            tick--;
        }
        stateTime++;
        // Dying (4), respawn wait (5) and state 6 skip the target search, so they keep the last
        // aim, locks and action.
        if (attrs[3] != 4 && attrs[3] != 5 && attrs[3] != 6) {

            //clear the targets
            for (int n = 0; n < nearbyTargets.length; n++) {
                nearbyTargets[n] = -1;
            }
            targetIndex = -1;

            //find the other faction
            if (isSolid()) {
                // A solid unit collects targetable ground actors and a ground unit collects
                // targetable solid ones, inside the view sector with direction 0 and parameters
                // stats[22] and stats[23]; they are appended in list order to nearbyTargets.
                for (int i = 0; i < CGame.groundCount; i++) {
                    if (CGame.actors[CGame.groundIds[i]] == null || !CGame.actors[CGame.groundIds[i]].isGround() || !CGame.actors[CGame.groundIds[i]].canBeTargeted()) continue;
                    if (GameMath.isInSector(0, attrs[8], attrs[9], stats[22], stats[23], CGame.actors[CGame.groundIds[i]].attrs[8], CGame.actors[CGame.groundIds[i]].attrs[9]))
                        stepInDirection(CGame.groundIds[i]);
                }
            } else if (isGround()) {
                for (int i = 0; i < CGame.solidCount; i++) {
                    if (CGame.actors[CGame.solidIds[i]] == null || !CGame.actors[CGame.solidIds[i]].isSolid() || !CGame.actors[CGame.solidIds[i]].canBeTargeted()) continue;
                    if (GameMath.isInSector(0, attrs[8], attrs[9], stats[22], stats[23], CGame.actors[CGame.solidIds[i]].attrs[8], CGame.actors[CGame.solidIds[i]].attrs[9]))
                        stepInDirection(CGame.solidIds[i]);
                }
            }

            //find the player
            targetInRange = GameMath.isInSector(0, attrs[8], attrs[9], stats[22], stats[23], CGame.hero.attrs[8], CGame.hero.attrs[9]);

            //pick the nearest target; -2 stands for the player
            if (nearbyTargets[0] == -1) {
                // With no faction target, the hero becomes the target as -2 when it is in view.
                targetId = -1;
                targetIndex = -1;
                if (targetInRange) {
                    targetId = -2;
                    targetIndex = -2;
                }
            } else {
                targetIndex = -1;
                // The start distance is large, so the first listed actor is taken unless it is at
                // least 100000 away.
                int targetDistance = 100000;
                int a_x;
                int a_y;
                int distance;
                // The list is packed, so the scan stops at the first -1. Ties keep the earlier
                // entry, because only a strictly smaller distance replaces it.
                for (int i = 0; i < nearbyTargets.length; i++) {
                    if (nearbyTargets[i] != -1) {
                        a_x = attrs[8] - CGame.actors[nearbyTargets[i]].attrs[8];
                        a_y = attrs[9] - CGame.actors[nearbyTargets[i]].attrs[9];
                        distance = (GameMath.sqrt(Math.abs(a_x * a_x + a_y * a_y)));

                        if (distance < targetDistance) {
                            targetIndex = i;
                            targetId = nearbyTargets[i];
                            targetDistance = distance;
                        }
                    } else
                        break;
                }
                // The hero competes differently by faction: a solid unit takes it only when it is
                // strictly nearer than the best actor, while a ground unit with neither weapon
                // takes it regardless of distance. An armed ground unit keeps the actor target.
                if (targetInRange) {
                    a_x = attrs[8] - CGame.hero.attrs[8];
                    a_y = attrs[9] - CGame.hero.attrs[9];
                    distance = (GameMath.sqrt(Math.abs(a_x * a_x + a_y * a_y)));
                    if (isSolid()) {
                        if (distance < targetDistance) {
                            targetIndex = -2;
                            targetId = -2;
                        }
                    } else if (isGround() && stats[7] == -1 && stats[10] == -1) {
                        targetIndex = -2;
                        targetId = -2;
                    }
                }

            }
            // -1000 marks that there is no target; the armed action choice below tests for it
            // before approaching.
            if (targetIndex == -1) {
                targetPosX = -1000;
                targetPosY = -1000;
            } else if (targetIndex == -2) {
                targetPosX = CGame.hero.attrs[8];
                targetPosY = CGame.hero.attrs[9];
            } else {
                targetPosX = CGame.actors[nearbyTargets[targetIndex]].attrs[8];
                targetPosY = CGame.actors[nearbyTargets[targetIndex]].attrs[9];
            }

            // stats[7] of -1 means there is no main gun; lockedTargets, lockIndex and lockedId are
            // then left untouched.
            if (stats[7] != -1) {
                for (int i = 0; i < lockedTargets.length; i++)
                    lockedTargets[i] = -1;
                lockIndex = -1;
                //aiming
                short direction = computeAimAngle();

                // The firing sector follows the turret angle from computeAimAngle with stats[13]
                // and stats[14], and it takes targets from the opposite faction only.
                if (this.isGround()) {
                    for (int i = 0; i < CGame.solidCount; i++) {
                        if (CGame.actors[CGame.solidIds[i]] == null || !CGame.actors[CGame.solidIds[i]].isSolid() || !CGame.actors[CGame.solidIds[i]].canBeTargeted()) continue;
                        if (GameMath.isInSector(direction, attrs[8], attrs[9], stats[13], stats[14], CGame.actors[CGame.solidIds[i]].attrs[8], CGame.actors[CGame.solidIds[i]].attrs[9]))
                            addLockedTarget(CGame.solidIds[i]);
                    }
                } else if (this.isSolid()) {
                    for (int i = 0; i < CGame.groundCount; i++) {
                        if (CGame.actors[CGame.groundIds[i]] == null || !CGame.actors[CGame.groundIds[i]].isGround() || !CGame.actors[CGame.groundIds[i]].canBeTargeted()) continue;
                        if (GameMath.isInSector(direction, attrs[8], attrs[9], stats[13], stats[14], CGame.actors[CGame.groundIds[i]].attrs[8], CGame.actors[CGame.groundIds[i]].attrs[9]))
                            addLockedTarget(CGame.groundIds[i]);
                    }
                }

                //find the player
                if (this.isSolid()) {
                    // Only solid units can lock the hero.
                    playerInRange = GameMath.isInSector(direction, attrs[8], attrs[9], stats[13], stats[14], CGame.hero.attrs[8], CGame.hero.attrs[9]);
                } else {
                    playerInRange = false;
                }

                // Keeps the previous lockedId while it is still in the sector; otherwise it locks
                // the first listed actor. The hero, when in the sector, overrides both. Example:
                // with lockedId 12 and list [7, 12], the lock stays on 12 with lockIndex 1.
                if (lockedTargets[0] != -1) {
                    boolean canShoot = false;
                    for (int i = 0; i < lockedTargets.length; i++) {
                        if (lockedTargets[i] == -1)
                            break;
                        else if (lockedTargets[i] == lockedId) {
                            canShoot = true;
                            lockIndex = i;
                            break;
                        }
                    }
                    if (!canShoot) {
                        lockedId = lockedTargets[0];
                        lockIndex = 0;
                    }
                    if (playerInRange) {
                        lockedId = -2;
                        lockIndex = -2;
                    }
                } else {
                    lockedId = -1;
                    lockIndex = -1;
                    if (playerInRange) {
                        lockedId = -2;
                        lockIndex = -2;
                    }
                }
            }
            // aimX and aimY are the main gun's point: the hero, a point stats[14] away along the
            // turret angle when nothing is locked, or the locked actor.
            if (lockedId == -2) {    //player (targeted)
                aimX = CGame.hero.attrs[8];
                aimY = CGame.hero.attrs[9];
            } else if (lockedId == -1) {    //angle
                short direction = computeAimAngle();
                aimX = attrs[8] + GameMath.scaledCos(stats[14], direction);
                aimY = GameMath.scaledSin(stats[14], direction) + attrs[9];
            } else {
                aimX = CGame.actors[lockedId].attrs[8];
                aimY = CGame.actors[lockedId].attrs[9];
            }

            // stats[10] of -1 means there is no secondary weapon. Its sector follows the body
            // direction attrs[15] in 8 steps rather than the turret, uses stats[15] and stats[16],
            // and accepts only actors with type flag 8; the first one found becomes the target.
            if (stats[10] != -1) {
                //find targets of the secondary weapon
                for (int i = 0; i < aimTargets.length; i++) aimTargets[i] = -1;
                short lockAngle = directionToAngle(attrs[15], 8);
                if (this.isGround()) {
                    for (int i = 0; i < CGame.solidCount; i++) {
                        if (CGame.actors[CGame.solidIds[i]] == null || !CGame.actors[CGame.solidIds[i]].isSolid() || !CGame.actors[CGame.solidIds[i]].canBeTargeted()) continue;
                        if (hasTypeFlag(CGame.actors[CGame.solidIds[i]], 8)
                                && GameMath.isInSector(lockAngle, attrs[8], attrs[9], stats[15], stats[16], CGame.actors[CGame.solidIds[i]].attrs[8], CGame.actors[CGame.solidIds[i]].attrs[9]))
                            addAimTarget(CGame.solidIds[i]);
                    }
                } else if (this.isSolid()) {
                    for (int i = 0; i < CGame.groundCount; i++) {
                        if (CGame.actors[CGame.groundIds[i]] == null || !CGame.actors[CGame.groundIds[i]].isGround() || !CGame.actors[CGame.groundIds[i]].canBeTargeted()) continue;
                        if (hasTypeFlag(CGame.actors[CGame.groundIds[i]], 8)
                                && GameMath.isInSector(lockAngle, attrs[8], attrs[9], stats[15], stats[16], CGame.actors[CGame.groundIds[i]].attrs[8], CGame.actors[CGame.groundIds[i]].attrs[9]))
                            addAimTarget(CGame.groundIds[i]);
                    }
                }
                if (aimTargets[0] == -1) {
                    //can't shoot
                    bombTargetIndex = -1;
                } else {
                    // This holds an actor id, which fireSecondary uses as an index into
                    // CGame.actors.
                    bombTargetIndex = aimTargets[0];
                }
            }
            // 8 is the default, to keep coasting and turning unless a case below picks a direction
            // or fire.
            action = 8;

            //get the action based on the enemy's weapons
            if (stats[7] == -1 && stats[10] == -1) {

                // Unarmed units: a solid one switches to state 1 and heads directly away from its
                // target. A ground one closes in on the hero until within 60 units, and heads away
                // from any other target.
                if (isSolid()) {
                    setState((short) 1);
                    action = directionTo(targetPosX, targetPosY, 8);
                    action = (short) oppositeDirection(action);
                } else if (isGround()) {

                    if (targetIndex == -2) {
                        if (GameMath.sqrt(Math.abs((attrs[8] - targetPosX) * (attrs[8] - targetPosX) + (attrs[9] - targetPosY) * (attrs[9] - targetPosY))) > 60) {
                            action = directionTo(targetPosX, targetPosY, 8);
                        }
                    } else {
                        action = directionTo(targetPosX, targetPosY, 8);
                        action = (short) oppositeDirection(action);
                    }
                }

            } else {

                // Armed units close in while farther than half of stats[14], for example beyond 75
                // when stats[14] is 150. Inside that distance they stop in state 0, and a
                // turretless unit turns its body toward the target, since its aim follows the body
                // direction.
                if (targetPosX != -1000 && targetPosY != -1000) {
                    if (GameMath.sqrt(Math.abs((attrs[8] - targetPosX) * (attrs[8] - targetPosX) + (attrs[9] - targetPosY) * (attrs[9] - targetPosY))) > stats[14] / 2) {
                        action = directionTo(targetPosX, targetPosY, 8);
                    } else {
                        setState((short) 0);
                        if (stats[19] == 1) {
                            action = directionTo(targetPosX, targetPosY, 8);
                        }
                    }
                }

                // shouldFire is evaluated again by the action-9 handler before fire(), so
                // all its conditions, the chance roll included, must hold on both calls in the
                // same tick.
                if (shouldFire()) {
                    action = 9;
                }
            }
        }
        // Both flags last one tick. They are cleared here, set again by fire() or fireSecondary()
        // during this tick, and read by paint and shootAtTarget.
        firing = false;
        fireReady = false;
        // Handlers run only when checkTrigger returns false. States 0, 1 and 7 also run both
        // weapons and contact damage after movement, so fireReady set by fire during the handler
        // is seen by shootAtTarget in the same tick.
        if (!checkTrigger()) {
            switch (attrs[3]) { //state
                case 0:
                    onIdle();
                    shootAtTarget();
                    fireSecondary();
                    collideWithNeighbors();
                    break;
                case 1:
                    onPatrol();
                    shootAtTarget();
                    fireSecondary();
                    collideWithNeighbors();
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
                case 6:
                    moveToTarget();
                    collideWithNeighbors();
                    break;
                // State 7 accelerates. While the body faces the action direction, the unit moves
                // and raises stats[2] by one on each even stateTime until it reaches stats[21],
                // then switches to cruising state 1. If the body is not facing it, the unit falls
                // back to state 0. Example: stats[20] = 1 and stats[21] = 3 need two raises before
                // the switch.
                case 7:
                    switch (action) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            attrs[16] = action;
                            if (rotateTurret()) {
                                moveWithCollision(action);
                                if (stats[2] < stats[21]) {
                                    if (stateTime % 2 == 0) {
                                        stats[2]++;
                                    }
                                } else
                                    setState((short) 1);
                            } else {
                                setState((short) 0);
                            }
                            updateHeading();
                        }
                        break;
                        // Action 8 in state 7 coasts down exactly as in onPatrol.
                        case 8:
                            rotateTurret();
                            updateHeading();

                            if (stats[2] <= 0) {
                                setState((short) 0);
                            } else
                                stats[2]--;

                            moveWithCollision(attrs[15]);
                            break;
                        case 9:
                            if (shouldFire())
                                fire();
                            rotateTurret();
                            break;
                        default:
                            break;
                    }
                    shootAtTarget();
                    fireSecondary();
                    collideWithNeighbors();
                    break;
                case 8:
                    if (stats[19] != 0) {
                        short[] ss = stats;
                    }
                    break;
                default:
                    break;
            }
            enterFrame = true;
        }

        return enterFrame;
    }

    /**
     * State 4: finishes the knockback slide while stats[2] is positive. Once the death animation
     * is idle, it spends one respawn count from stats[27], sets flag 1024 and waits in state 5.
     */
    @Override
    public final void onDie() {
        if (stats[2] > 0) {
            stats[2]--;
            moveWithCollision(aimDirection);
        }
        if (isAnimIdle()) {
            stats[27]--;
            addFlag(1024);
            setState((short) 5);
        }
    }

    /**
     * State 5 handler. Without flag 16 and with stats[27] still positive, it restores health to
     * stats[1], moves back to the load position and returns to state 0 with flag 16 set and flag
     * 1024 cleared. If an actor blocks the spot, it retries on every tick. A count of 2 at load
     * allows one respawn, because onDie lowers it before this check. With no count left, it clears
     * flag 8 instead.
     */
    @Override
    public final void resetFlags() {
        if (!hasFlag(16)) {
            if (stats[27] > 0) {
                stats[0] = stats[1];
                setPosition(prevX, prevY);
                applyAnimation(1);
                //respawn only when no other live actor overlaps the spawn point
                boolean filled = false;
                Actor a;
                // The hero is checked on its own first; it blocks only with flag 16 and type flag
                // 32, and only when its bounds overlap this unit's bounds at the spawn point.
                if ((a = CGame.hero) != null) {
                    if ((a != this && a.hasFlag(16))) {
                        if (hasTypeFlag(a, 32) && GameMath.boxesOverlap(bounds, a.bounds)) {
                            filled = true;
                        }
                    }
                }
                int n;
                if (filled == false) {
                    n = CGame.actors.length;
                    // Stops at the first actor that blocks under the same flag and overlap rules.
                    while (--n > 0)
                    {
                        a = CGame.actors[n];
                        if ((a != null && a != this)) {
                            if (a.hasFlag(16)) {
                                if (hasTypeFlag(a, 32) && GameMath.boxesOverlap(bounds, a.bounds)) {
                                    filled = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (filled == false) {
                    attrs[3] = 0;
                    addFlag(16);
                    removeFlag(1024);
                }
            } else {
                removeFlag(8);
            }
        } else {
            // With flag 16 still set, it is cleared once stats[4] is 0 and the animation is idle.
            if ((stats[4] == 0) && isAnimIdle()) {
                removeFlag(16);
            }
        }
    }

    /**
     * All five conditions must hold: a main gun, some lock (the hero included), the body on its
     * desired direction, a finished reload, and a random roll passing with stats[24] in 1000. For
     * example, 250 passes on about one tick in four.
     */
    private boolean shouldFire() { //should the main gun fire now?
        return stats[7] >= 0 && lockIndex != -1 && attrs[16] == attrs[15]
                && GameMath.chance(stats[24], 1000) && shootTicks >= stats[8];
    }

    /**
     * Only marks the shot: fireReady makes shootAtTarget spawn the bullet and paint draw recoil.
     * The shot sound, picked at random from Bullets.shotSounds, plays only near the player.
     */
    private void fire() {
        if (isNearPlayer()) {
            AudioManager.playSound(Bullets.shotSounds[(int) (Math.random() * Bullets.shotSounds.length)]);
        }

        fireReady = true;
        shootTicks = 0;
    }

    /**
     * While fireReady is clear, it counts shootTicks up to the reload stats[8]. When fireReady is
     * set, it places a muzzle flash at the attack bounds for the turret direction and spawns a
     * bullet with weapon stats[7] and value stats[9]. The bullet heads for aimX, aimY unless a
     * lock exists while the turret is still turning; then it heads for the point stats[14] along
     * the current turret angle.
     */
    private void shootAtTarget() {
        if (stats[7] < 0) {
            //can't shoot
        } else if (!fireReady) {
            if (shootTicks < stats[8])
                shootTicks++;
        } else {
            shootTicks = 0;
            // Attack bounds kind 2 is used for turreted units and kind 1 for turretless ones;
            // hitBox[0], hitBox[1] is the muzzle, where both the flash and the bullet start.
            if (stats[19] == 0) {
                hitBox = Actor.attackBoundsOf(attrs[6], (short) 2, snapshot[15], attrs[8], attrs[9]);
                addParticle(attrs[6], (short) 3, hitBox[0], hitBox[1], 0, 0, true, (byte) 1);
            } else if (stats[19] == 1) {
                hitBox = Actor.attackBoundsOf(attrs[6], (short) 1, snapshot[15], attrs[8], attrs[9]);
                addParticle(attrs[6], (short) 2, hitBox[0], hitBox[1], 0, 0, true, (byte) 1);
            }

            if (lockIndex == -1)
            {
                Bullets.spawn(hitBox[0], hitBox[1], stats[7], aimX, aimY, isGround() ? 25 : 21, stats[9], this);
            } else {
                if (snapshot[15] == snapshot[16])
                {
                    Bullets.spawn(hitBox[0], hitBox[1], stats[7], aimX, aimY, isGround() ? 25 : 21, stats[9], this);
                } else { //turret still turning: shoot along its current direction
                    short direction = computeAimAngle();
                    int pointX = attrs[8] + GameMath.scaledCos(stats[14], direction);
                    int pointY = attrs[9] + GameMath.scaledSin(stats[14], direction);
                    Bullets.spawn(hitBox[0], hitBox[1], stats[7], pointX, pointY, isGround() ? 25 : 21, stats[9], this);
                }
            }
        }
    }

    //shoot the secondary weapon
    private void fireSecondary() {
        // Counts bombTicks up to the reload stats[11] while not firing. A shot uses weapon
        // stats[10] and value stats[12] and resets the counter.
        if (stats[10] < 0) {
            //can't shoot
        } else {
            // True only when a secondary target exists and bombTicks has reached the reload time
            // stats[11]; the stats[10] test is already known to hold here. The target's position
            // is read from CGame.actors at the moment of firing.
            if (stats[10] >= 0 ? (bombTargetIndex != -1 ? (bombTicks >= stats[11] ? true : false) : false) : false) {
                firing = true;
                bombTicks = 0;
            }
            if (firing) {
                bombTicks = 0;
                if (stats[19] == 0) {
                    // Attack bounds kind 4 is used for turreted units and kind 3 for turretless
                    // ones, taken in the body direction attrs[15] rather than the turret's.
                    hitBox = Actor.attackBoundsOf(attrs[6], (short) 4, attrs[15], attrs[8], attrs[9]);
                } else if (stats[19] == 1) {
                    hitBox = Actor.attackBoundsOf(attrs[6], (short) 3, attrs[15], attrs[8], attrs[9]);
                }
                Bullets.spawn(hitBox[0], hitBox[1], stats[10], CGame.actors[bombTargetIndex].attrs[8], CGame.actors[bombTargetIndex].attrs[9], isGround() ? 25 : 21, stats[12], this);
            } else if (bombTicks < stats[11])
                bombTicks++;
        }
    }

    //turn attrs[15] one step toward attrs[16]; true once they match
    private boolean rotateTurret() {
        // Turns the shorter way round the 8 directions, wrapping 7 to 0. Example: from 6 toward 1
        // the gap of 5 exceeds 4, so it counts up 6, 7, 0, 1. With stats[18] = 2, a step happens
        // on the third tick and then every second tick. It returns true only on a tick that starts
        // already aligned.
        boolean rotated = false;
        if (this.attrs[15] != this.attrs[16]) {
            if ((attrs[16] > attrs[15] && attrs[16] - attrs[15] <= 4) ||
                    (attrs[16] < attrs[15] && attrs[15] - attrs[16] > 4)) {
                if (moveTicks >= stats[18]) {
                    attrs[15]++;
                    moveTicks = 0;
                }
                if (attrs[15] > 7)
                    attrs[15] = 0;
            } else {
                if (moveTicks >= stats[18]) {
                    attrs[15]--;
                    moveTicks = 0;
                }
                if (attrs[15] < 0)
                    attrs[15] = 7;
            }
            moveTicks++;
        } else {
            moveTicks = 0;
            rotated = true;
        }
        return rotated;
    }

    /**
     * Turns the turret direction snapshot[15] one step toward snapshot[16] every stats[17] ticks,
     * the shorter way round 16 directions. When nothing is locked, the goal is the desired body
     * direction doubled, so body 3 becomes 6; when locked, it points at aimX, aimY. Example: from
     * 14 toward 2 the gap of 12 exceeds 8, so it counts 15, 0, 1, 2.
     */
    private boolean updateHeading() {
        boolean rotated = false;
        if (stats[19] == 0) {
            if (lockedId == -1) {
                snapshot[16] = (short) (attrs[16] * 2);    //8 directions to 16
            } else {
                snapshot[16] = directionTo(aimX, aimY, 16);
            }

            if (snapshot[15] != snapshot[16]) {
                if ((snapshot[16] > snapshot[15] && snapshot[16] - snapshot[15] <= 8) ||
                        (snapshot[16] < snapshot[15] && snapshot[15] - snapshot[16] > 8)) {
                    if (headingTicks >= stats[17]) {
                        snapshot[15]++;
                        headingTicks = 0;
                    }
                    if (snapshot[15] > 15)
                        snapshot[15] = 0;
                } else {
                    if (headingTicks >= stats[17]) {
                        snapshot[15]--;
                        headingTicks = 0;
                    }
                    if (snapshot[15] < 0)
                        snapshot[15] = 15;
                }
                headingTicks++;
            } else {
                headingTicks = 0;
                rotated = true;
            }
        } else {
            // Units without a turret keep snapshot[15] equal to the body direction, so it stays in
            // 0..7. paint and computeAimAngle rely on that range.
            snapshot[16] = attrs[15];
            snapshot[15] = snapshot[16];
            rotated = true;
        }
        return rotated;
    }

    /**
     * Converts the turret direction to an angle, using 16 steps for turreted units and 8 for
     * turretless ones, to match how updateHeading fills snapshot[15]. On an exception it prints it
     * and returns 0.
     */
    private short computeAimAngle() {
        short direction = 0;
        if (stats[19] == 0) {
            direction = directionToAngle(snapshot[15], 16);
        } else {
            try {
                direction = directionToAngle(snapshot[15], 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return direction;
    }

    //collide with neighboring sprites
    private void collideWithNeighbors() {
        // Checks the actors that TileMap.getSpriteBounds lists for this unit's position, and does
        // nothing when it returns null. A targetable actor of the other kind (not ground for a
        // ground unit, not solid for a solid unit) with type flag 2 receives 1000 damage with
        // action 2, reported at this unit's position shifted by bounds[0] and bounds[1].
        short[] ids = TileMap.getSpriteBounds(attrs[8], attrs[9]);
        if (ids != null) {
            Actor a_enemy;
            for (int i = 0; i < ids.length; i++) {
                a_enemy = CGame.getActor(ids[i]);
                if (a_enemy != this && a_enemy != null) {
                    if (this.isGround()) {
                        if (!a_enemy.isGround() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + this.bounds[0], attrs[9] + this.bounds[1], 2, 1000);
                        } else if (!a_enemy.isGround() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + this.bounds[2], attrs[9] + this.bounds[3], 2, 1000);
                        } else if (!a_enemy.isGround() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + this.bounds[0], attrs[9] + this.bounds[3], 2, 1000);
                        } else if (!a_enemy.isGround() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + this.bounds[2], attrs[9] + this.bounds[1], 2, 1000);
                        } else if (!a_enemy.isGround() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {//center
                            a_enemy.takeHit(attrs[8], attrs[9], 2, 1000);
                        }
                    } else if (this.isSolid()) {
                        if (!a_enemy.isSolid() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + bounds[0], attrs[9] + bounds[1], 2, 1000);
                        } else if (!a_enemy.isSolid() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + bounds[2], attrs[9] + bounds[3], 2, 1000);
                        } else if (!a_enemy.isSolid() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + bounds[0], attrs[9] + bounds[3], 2, 1000);
                        } else if (!a_enemy.isSolid() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {
                            a_enemy.takeHit(attrs[8] + bounds[2], attrs[9] + bounds[1], 2, 1000);
                        } else if (!a_enemy.isSolid() && a_enemy.canBeTargeted() && hasTypeFlag(a_enemy, 2)) {//center
                            a_enemy.takeHit(attrs[8], attrs[9], 2, 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Quantizes the vector from this unit to the point into the given number of steps: 8 for body
     * directions, 16 for turret directions.
     */
    private short directionTo(int posX, int posY, int direction) {
        int turretX = posX - attrs[8];
        int turretY = posY - attrs[9];

        return quantizeDirection(turretX, turretY, direction);
    }

    /**
     * Appends the actor id to the first free slot of nearbyTargets. When all 60 are taken the id
     * is dropped, and duplicates are not checked.
     */
    private void stepInDirection(int i) {
        for (int n = 0; n < nearbyTargets.length; n++) {
            if (nearbyTargets[n] == -1) {
                nearbyTargets[n] = i;
                break;
            }
        }
    }

    /**
     * Same append for the 10 firing-sector slots; an eleventh target is dropped.
     */
    private void addLockedTarget(int a_id) {
        for (int n = 0; n < lockedTargets.length; n++) {
            if (lockedTargets[n] == -1) {
                lockedTargets[n] = a_id;
                break;
            }
        }
    }

    /**
     * Same append for the 10 secondary-weapon slots; an eleventh target is dropped.
     */
    private void addAimTarget(int a_id) {
        for (int n = 0; n < aimTargets.length; n++) {
            if (aimTargets[n] == -1) {
                aimTargets[n] = a_id;
                break;
            }
        }
    }
}
