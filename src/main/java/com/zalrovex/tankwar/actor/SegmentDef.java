/*
 * Plain mutable holder with no methods or checks; every field is a package-private primitive that
 * stays zero until it is assigned, so a segment that has not been filled reads as tile 0,
 * transform 0 and point 0.
 */
package com.zalrovex.tankwar.actor;

/**
 * One drawn piece of an animation frame in a MapData bank: which tile region, where, and how.
 * MapData.load fills it from the segment tables (15 bytes each); drawSprite reads it back.
 */
final class SegmentDef {
    /** J2ME-style transform 0..7 handed to SpriteFrame. */
    byte transform;
    /** Index into MapData's tile regions. */
    short tileIndex;
    /** The first stored offset (drawn as x) and the second (drawn as y). */
    short offsetY, offsetX;
    short spanX, spanY;
    /** Index into the point (scale) table. */
    short pointIndex;
    short extra;
}
