/*
 * Steps and draws one animation from a MapData bank on each call to update, and counts finished
 * cycles down to zero. The state array is handed to MapData.advanceState, so it is stepped before
 * each draw.
 */
package com.zalrovex.tankwar.actor;

/**
 * Plays one action: the bankSlot field picks the MapData in CGame.animations, and the action field picks
 * the action within it.
 */
public final class SpriteAnim {

    /**
     * state[0] is the frame index and state[1] the tick within that frame; resetState clears both.
     */
    public short[] state = new short[2];

    short bankSlot = 0;
    short action = 0;

    int posX = -100;
    int posY = -100;
    int counter = 0;
    int offsetX = 0;
    int offsetY = 0;

    boolean looping;

    public int repeatCount;

    public SpriteAnim(short bankSlot, short action, int posX, int posY, int offsetX, int offsetY, boolean looping, int repeatCount, int counter) {
        this.bankSlot = bankSlot;
        this.action = action;
        this.resetState();
        this.posX = posX;
        this.posY = posY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.looping = looping;
        this.repeatCount = repeatCount;
        this.counter = counter;
    }

    private void resetState() {
        this.state[1] = 0;
        this.state[0] = 0;
    }

    public final void reset(short bankSlot, short action, int posX, int posY, int repeatCount) {
        this.bankSlot = bankSlot;
        this.action = action;
        this.resetState();
        this.posX = posX;
        this.posY = posY;
        this.looping = false;
        this.repeatCount = repeatCount;
    }

    public final boolean update(int x, int y) {
        // Only a counter of exactly 100 advances or draws; any other value makes update return
        // false.
        if (this.counter == 100) {
            CGame.animations[this.bankSlot].advanceState(this.action, this.state);

            try {
                MapData map = CGame.animations[this.bankSlot];
                // When looping is true, the sprite is drawn at posX/posY shifted by the camera;
                // otherwise at the offsets added to the caller's x and y.
                if (this.looping) {
                    map.drawSprite(this.action, this.state[0], this.posX - CGame.cameraX, this.posY - CGame.cameraY, false);
                } else {
                    map.drawSprite(this.action, this.state[0], this.offsetX + x, this.offsetY + y, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both being zero means advanceState just wrapped to frame 0. With repeatCount 2,
            // update returns true on the second wrap. A count at or below 0 moves away from zero.
            if (this.state[0] == 0 && this.state[1] == 0) {
                --this.repeatCount;
                if (this.repeatCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }
}
