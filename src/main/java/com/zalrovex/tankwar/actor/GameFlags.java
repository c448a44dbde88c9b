/*
 * Holds input and pause state as static fields shared by the whole process: key and touch
 * bitmasks, six pointer ids, a pendingEvents value and a pauseState value. reset zeroes every one
 * of them. keyToBit turns a key code into a single bit, and isFlagSet and matchesMask test bits
 * against keyState and keyMask.
 */
package com.zalrovex.tankwar.actor;

public final class GameFlags {
    public static int keyState = 0;
    public static int keyMask = 0;
    public static int keyPressed = 0;
    public static int keyReleased = 0;

    public static int touchState = 0;
    public static int touchMask = 0;
    public static int touchPressed = 0;

    public static int[] pointerIds = new int[6];

    public static int pendingEvents = 0;
    public static int pauseState = 0;

    public static void reset() {
        keyState = 0;
        keyMask = 0;
        keyPressed = 0;
        keyReleased = 0;

        touchState = 0;
        touchMask = 0;
        touchPressed = 0;

        for (int i = 0; i < 6; i++) {
            pointerIds[i] = 0;
        }

        pendingEvents = 0;
        pauseState = 0;
    }

    public static boolean isFlagSet(int flag) {
        return (keyState & flag) != 0;
    }

    public static boolean matchesMask(int mask) {
        // A zero mask counts as a match only while keyMask is also zero; otherwise any bit shared
        // with keyMask matches.
        if (mask == 0 && keyMask == 0) return true;
        return (keyMask & mask) != 0;
    }

    /**
     * Each code from -1 to 8 maps to one bit, e.g. 5 → 0x800. Any other code gives 0, which
     * isFlagSet never reports as set.
     */
    public static int keyToBit(int keyCode) {
        switch (keyCode) {
            case -1:
                return 0x10;
            case 0:
                return 0x20;
            case 1:
                return 0x01;
            case 2:
                return 0x80;
            case 3:
                return 0x04;
            case 4:
                return 0x08;
            case 5:
                return 0x800;
            case 6:
                return 0x02;
            case 7:
                return 0x2000;
            case 8:
                return 0x4000;
            default:
                return 0;
        }
    }
}
