/*
 * Plain holder for a start index, a length and a short array.
 */
package com.zalrovex.tankwar.actor;

public final class PointData {
    public short startIndex;
    public short length;
    public short[] values;
}
