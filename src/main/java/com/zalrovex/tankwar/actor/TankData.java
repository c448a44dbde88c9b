/*
 * Holds nullable boxed spawn settings: type, count, delay and name.
 */
package com.zalrovex.tankwar.actor;

public final class TankData {
    public Byte spawnType;
    public Byte spawnCount;
    public Short spawnDelay;
    public String spawnName;
}
