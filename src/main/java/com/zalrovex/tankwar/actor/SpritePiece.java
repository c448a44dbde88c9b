package com.zalrovex.tankwar.actor;

/**
 * One drawn part of a map item; its offsets are relative to the cell's corner.
 */
public final class SpritePiece {
	// Which region piece should be used
	public byte regionIndex;

	// Offset on where to draw this
	public short offsetX;
	public short offsetY;

	public byte layer;
}
