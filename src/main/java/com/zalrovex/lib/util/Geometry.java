/*
 * Inclusive point-in-rectangle checks with integer points against float corners, or against a
 * packed short rectangle.
 */
package com.zalrovex.lib.util;

/**
 * Point-in-rectangle tests.
 */
public final class Geometry {

    /** Whether the point lies in the rectangle from (x1,y1) to (x2,y2), edges included. */
    public static boolean pointInRect(int px, int py, float x1, float y1, float x2, float y2) {
        return px >= x1 && px <= x2 && py >= y1 && py <= y2;
    }

    /** Whether the point lies in the rectangle {x, y, w, h}. */
    public static boolean pointInRect(int px, int py, short[] r) {
        // The array holds width and height, not a far corner, so {10, 20, 30, 40} becomes the
        // rectangle from (10,20) to (40,60).
        return pointInRect(px, py, r[0], r[1], r[0] + r[2], r[1] + r[3]);
    }
}
