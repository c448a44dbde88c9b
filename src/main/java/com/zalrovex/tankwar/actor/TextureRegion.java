package com.zalrovex.tankwar.actor;

/**
 * A source rectangle within one texture, read from .mitem or .bitem.
 */
public final class TextureRegion {
	// Index into the texture array
	public short textureId;

	// Source rectangle
	public short srcX;
	public short srcY;
	public short width;
	public short height;
}
