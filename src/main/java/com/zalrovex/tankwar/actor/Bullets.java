/*
 * Keeps a fixed pool of reusable bullet slots. spawn claims the first free slot and works out a
 * per-tick step, updateAll moves every live bullet once per game tick and bursts it on arrival,
 * and clear frees every slot between stages. Hits read CGame's shared actor lists and hero, so
 * those lists must be current when updateAll runs; CGame.tick rebuilds them first.
 */
package com.zalrovex.tankwar.actor;

/**
 * The bullet pool. Each bullet flies in a straight line from its muzzle to the aimed point and
 * bursts there, hitting every live actor of the side its flags name within 28 px through the
 * actor's hit handler {@link Actor#takeHit(int, int, int, int)} (src x, src y, hit type 1, damage).
 * Flags: 25 player side (hits enemy-side actors, bit 8), 21 enemy side (hits the player's side,
 * bit 4), 29 both.
 */
public final class Bullets {
    /**
     * Pixels per tick along the line; it sets the flight time, not the step itself.
     */
    public static final int SPEED = 24;
    /**
     * When all 100 slots are live, further shots are dropped without notice.
     */
    public static final Bullets[] pool = new Bullets[100];
    /** One random pick is played per shot. */
    public static String[] shotSounds = { "shoot1.ogg", "shoot2.ogg", "shoot3.ogg", "tankcanon1.ogg",
            "tankcanon2.ogg", "tankcanon3.ogg", "tankcanon4.ogg", "gun.ogg" };

    static {
        for (int i = 0; i < pool.length; i++) {
            pool[i] = new Bullets();
        }
    }

    /**
     * [0] ticks left (-1 free), [1]/[2] step x/y, [3] type (4 is drawn under the map items),
     * [4]/[5] target x/y, [6] side flags, [7] damage, [8]/[9] world x/y.
     */
    public short[] state = { -1, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    public Actor owner;

    /**
     * Searches from slot 0 and takes the first slot whose tick count is negative.
     */
    public static void spawn(int x, int y, int type, int tx, int ty, int flags, int damage, Actor owner) {
        for (int i = 0; i < pool.length; i++) {
            short[] s = pool[i].state;
            if (s[0] < 0) {
                int dx = tx - x, dy = ty - y;
                // For a shot from (0,0) to (300,400) the distance is 500, so 500 / 24 gives 20
                // ticks and steps of 15 and 20. At least one tick is used, so a shot at its own
                // position still bursts on the next update.
                int ticks = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy) / SPEED);
                s[0] = (short) ticks;
                // Integer division can drop part of each step; updateAll snaps the bullet onto the
                // target when it arrives, so the remainder never matters.
                s[1] = (short) (dx / ticks);
                s[2] = (short) (dy / ticks);
                s[3] = (short) type;
                s[4] = (short) tx;
                s[5] = (short) ty;
                s[6] = (short) flags;
                s[7] = (short) damage;
                s[8] = (short) x;
                s[9] = (short) y;
                pool[i].owner = owner;
                return;
            }
        }
    }

    /** Moves every live bullet one tick; a bullet that arrives bursts. */
    public static void updateAll() {
        for (int i = 0; i < pool.length; i++) {
            short[] s = pool[i].state;
            if (s[0] < 0) {
                continue;
            }
            // Counting down before moving means a 20-tick bullet moves 19 times and bursts on the
            // 20th update, and a one-tick bullet bursts without moving.
            s[0]--;
            if (s[0] <= 0) {
                // The position is set to the exact target before burst, which reads it as the
                // blast centre.
                s[8] = s[4];
                s[9] = s[5];
                pool[i].burst();
                // The slot is freed only after burst, so burst can still read this bullet's data.
                s[0] = -1;
            } else {
                s[8] += s[1];
                s[9] += s[2];
            }
        }
    }

    private void burst() {
        int x = state[8], y = state[9], flags = state[6];
        // The burst animation plays only when the effects bank is loaded.
        if (CGame.animIds != null && CGame.animIds[71] >= 0) {
            CGame.addEffect(CGame.animIds[71], (byte) 57, x, y, true, (byte) 1, 0);
        }
        for (int i = 0; i < CGame.activeCount; i++) {
            Actor a = CGame.actors[CGame.activeIds[i]];
            // Each side flag selects actors by isSolid or isGround; the firing actor is never hit,
            // and the range test is a 56 px square around the burst point, not a circle.
            if (a != null && a != owner && a.canBeTargeted()
                    && (((flags & 8) != 0 && a.isSolid()) || ((flags & 4) != 0 && a.isGround()))
                    && Math.abs(a.attrs[8] - x) < 28 && Math.abs(a.attrs[9] - y) < 28) {
                // The source passed to takeHit is the owner's position, or the burst point itself
                // when the bullet has no owner.
                a.takeHit(owner != null ? owner.attrs[8] : x, owner != null ? owner.attrs[9] : y, 1, state[7]);
            }
        }
        // The hero is checked again only when it is not ground-flagged; a ground-flagged hero is
        // already covered by the loop above, so it cannot be hit twice by one burst.
        Actor h = CGame.hero;
        if (h != null && h != owner && (flags & 4) != 0 && h.canBeTargeted()
                && Math.abs(h.attrs[8] - x) < 28 && Math.abs(h.attrs[9] - y) < 28 && !h.isGround()) {
            h.takeHit(owner != null ? owner.attrs[8] : x, owner != null ? owner.attrs[9] : y, 1, state[7]);
        }
    }

    /** A small square at the screen position; shells (type 4) are drawn darker. */
    public void draw(int screenX, int screenY) {
        if (CGame.painter != null) {
            // The square is 8 px wide and centred on the given screen point.
            CGame.painter.setColor(state[3] == 4 ? 0xFF603000 : 0xFFFFE040);
            CGame.painter.fillRect(screenX - 4, screenY - 4, 8, 8);
        }
    }

    /**
     * Frees every slot and drops the owner references, so no bullet from a finished stage outlives
     * its actors.
     */
    public static void clear() {
        for (int i = 0; i < pool.length; i++) {
            pool[i].state[0] = -1;
            pool[i].owner = null;
        }
    }
}
