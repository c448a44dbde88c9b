/*
 * Loads one texture from an internal file and draws source rectangles of it at top-down design
 * coordinates. A draw shifts the point by the anchor bits, turns the transform code (0..7) into a
 * rotation, a horizontal mirror and a bottom-up y, and then scales position and size from design
 * to screen resolution. With no offset or tint the batch draws the texture directly; otherwise the
 * shared static Painter.sprite and region are set up and drawn. setScale and reset also clear the
 * offset origin.
 */
package com.zalrovex.tankwar.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public final class SpriteFrame {
	private Texture texture;
	private TextureData textureData;

	private boolean tinted;
	private int rotation;
	private float flipScaleX;
	private float flipScaleY;
	private float scaleX, scaleY;
	private boolean useOffset;
	private boolean useSecondOffset;
	private int baseRotation;
	private int offsetX, offsetY, secondOffsetX, secondOffsetY;
	private float tintRed;
	private float tintGreen;
	private float tintBlue;
	private float alpha;

	public final int getWidth() {
		return texture.getWidth();
	}

	public final int getHeight() {
		return texture.getHeight();
	}

	/**
	 * Turns the offset origin off as well, so scaling happens around the bottom-left corner.
	 */
	public final void setScale(float sX, float sY) {
		useOffset = false;
		offsetX = 0;
		offsetY = 0;
		scaleX = sX;
		scaleY = sY;
	}

	public final void reset() {
		useOffset = false;

		offsetX = 0;
		offsetY = 0;
		scaleX = 1.f;
		scaleY = 1.f;
	}

	public SpriteFrame(String rawTexture) {
		super();
		flipScaleX = 1;
		flipScaleY = 1;
		scaleX = 1;
		scaleY = 1;
		alpha = 1;

		useOffset = false;
		useSecondOffset = false;
		baseRotation = 0;
		offsetX = 0;
		offsetY = 0;
		secondOffsetX = 0;
		secondOffsetY = 0;
		tintRed = 1;
		tintGreen = 1;
		tintBlue = 1;
		rotation = 0;

		texture = new Texture(Gdx.files.internal(rawTexture));
		textureData = texture.getTextureData();
	}

	/**
	 * Each reference is nulled after disposal, so a second call does nothing.
	 */
	public final void dispose() {
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
		if (textureData != null) {
			textureData.disposePixmap();
			textureData = null;
		}
	}

	/**
	 * Without bit 4, bit 1 centres horizontally and bit 8 right-aligns; without 0x10, bit 2
	 * centres vertically and 0x20 bottom-aligns. For example, anchor 3 moves a 40x20 rectangle at
	 * (100, 50) to (80, 40).
	 */
	public final void draw(int srcX, int srcY, int width, int height, int transform, float dx, float dy, int anchor) {
		// horizontal anchor
		if ((anchor & 4) == 0) {
			if ((anchor & 1) != 0) {
				dx -= width >> 1;
			} else if ((anchor & 8) != 0) {
				dx -= width;
			}
		}

		// vertical anchor
		if ((anchor & 0x10) == 0) {
			if ((anchor & 2) != 0) {
				dy -= height >> 1;
			} else if ((anchor & 0x20) != 0) {
				dy -= height;
			}
		}
		// y is flipped because drawing starts at the bottom
		switch (transform) {
		// With a design height of 720, a point 40 from the top and a height of 20 gives a
		// bottom-up y of 660. Rotated and mirrored cases also add width or height to x to keep the
		// image over the same area.
		case 0:
			rotation = 0;
			flipScaleX = 1;
			flipScaleY = 1;
			dy = Painter.designHeight - dy - height;
			break;

		case 1:
			rotation = 90;
			flipScaleX = 1;
			flipScaleY = 1;
			dx = dx + height;
			dy = Painter.designHeight - dy - width;
			break;

		case 2:
			rotation = 180;
			flipScaleX = 1;
			flipScaleY = 1;
			dx = dx + width;
			dy = Painter.designHeight - dy;
			break;

		case 3:
			rotation = 270;
			flipScaleX = 1;
			flipScaleY = 1;
			dy = Painter.designHeight - dy;
			break;

		case 4:
			rotation = 0;
			flipScaleX = -1;
			flipScaleY = 1;
			dx = dx + width;
			dy = Painter.designHeight - dy - height;
			break;

		case 5:
			rotation = 180;
			flipScaleX = -1;
			flipScaleY = 1;
			dy = Painter.designHeight - dy;
			break;

		case 6:
			rotation = 270;
			flipScaleX = -1;
			flipScaleY = 1;
			dy = Painter.designHeight - dy - width;
			break;

		case 7:
			rotation = 90;
			flipScaleX = -1;
			flipScaleY = 1;
			dx = dx + height;
			dy = Painter.designHeight - dy;
			break;

		default:
			break;
		}

		// Scale factors are in thousandths: a 1920 screen over a 1280 design gives 1500, meaning
		// 1.5x.
		final float dscaleX = Painter.screenWidth * 1000.0F / Painter.designWidth;
		final float dscaleY = Painter.screenHeight * 1000.0F / Painter.designHeight;

		// Positions are scaled the same way, so a design x of 80 lands at 120 on that screen.
		final float scaledX = dx * Painter.screenWidth * 1000.0F / Painter.designWidth;
		final float scaledY = dy * Painter.screenHeight * 1000.0F / Painter.designHeight;
		float offX = scaledX / 1000.0F;
		float offY = scaledY / 1000.0F;

		int originX = 0;
		int originY = 0;
		if (!useOffset && !useSecondOffset && !tinted) {
			Painter.batch.draw(
					texture
					, offX, offY
					, 0.0F//
					, 0.0F//
					, width//
					, height//
					, dscaleX * (scaleX * flipScaleX) / 1000.0F, //
					dscaleY * (scaleY * flipScaleY) / 1000.0F, //
					baseRotation + rotation, //
					srcX, srcY,//
					width, height,//
					false, false
					);
		} else {
			if (useOffset) {
				originX = offsetX;
				originY = offsetY;
			}

			// When both offsets are on, the second one decides the origin.
			if (useSecondOffset) {
				originX = secondOffsetX;
				originY = secondOffsetY;
			}

			// The static region and sprite are overwritten by each call, so they are drawn right
			// away.
			Painter.region.setTexture(texture);
			Painter.region.setRegion(srcX, srcY, width, height);

			Painter.sprite.setRegion(Painter.region);

			Painter.sprite.setSize(width, height);

			Painter.sprite.setOrigin(originX, originY);
			Painter.sprite.setScale(
					scaleX * flipScaleX
							* dscaleX / 1000.0F, //
					scaleY * flipScaleY
							* dscaleY / 1000.0F); //
			Painter.sprite.setRotation(baseRotation + rotation); //

			if (tinted) {
				Painter.sprite.setColor(tintRed, tintGreen, tintBlue, alpha);
			} else {
				Painter.sprite.setColor(1f, 1f, 1f, 1f);
			}

			// compensate the origin for the screen scale
			float xB = originX * 1000 - originX * Painter.screenWidth * 1000
					/ Painter.designWidth;
			float yB = originY * 1000 - originY * Painter.screenHeight * 1000
					/ Painter.designHeight;

			// The sprite scales around its origin, so the position moves by origin * (1 - scale):
			// with origin 10 at scale 1.5, xB is -5000 and x moves 5 to the right.
			Painter.sprite.setX(//
					offX - xB / 1000.0F//
					);
			Painter.sprite.setY(//
					offY - yB / 1000.0F
					);
			Painter.sprite.draw(Painter.batch);
		}
	}

}
