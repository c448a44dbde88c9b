/*
 * Keeps a current color as four floats from 0 to 1 and draws outlines, filled rectangles and
 * circles through the engine's shape renderer, text through a TextRenderer, and sprites through
 * SpriteFrame. Each shape call ends the shared SpriteBatch, draws, then begins it again, so it
 * must be called while the batch is drawing. The static batch, sprite, region and design and
 * screen sizes are read by SpriteFrame and TextRenderer.
 */
package com.zalrovex.tankwar.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.zalrovex.lib.Config;
import com.zalrovex.lib.Engine;
import com.zalrovex.tankwar.actor.GameConfig;

/**
 * Draws shapes in top-down coordinates, flipping y against CONF_SCREEN_HEIGHT and dividing by the
 * Engine scale.
 */
public final class Painter {

	public static SpriteBatch batch;
	// design resolution
	public static int designWidth = 1280;
	public static int designHeight = 720;

	// actual screen resolution
	public static int screenWidth = 1280;
	public static int screenHeight = 720;
	public static Sprite sprite = new Sprite();
	public static TextureRegion region = new TextureRegion();

	private float red, green, blue, alpha;

	public ShapeRenderer shapeRenderer = new ShapeRenderer();

	private TextRenderer textRenderer;
	private static boolean debugMode = false;

	/**
	 * Each new Painter replaces the static batch and screen size that every SpriteFrame and
	 * TextRenderer draw reads.
	 */
	public Painter(SpriteBatch batch) {
		Painter.batch = batch;
		screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
		screenHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
		textRenderer = GameConfig.textRenderer;
	}

	public static void drawSprite(SpriteFrame sprite, int srcX, int srcY, int width, int height, int transform, float x, float y, int anchor) {
		sprite.draw(srcX, srcY, width, height, transform, x, y, anchor);
	}

	public final TextRenderer getTextRenderer() {
		return textRenderer;
	}

	public final void drawCircle(float x, float y, int radius) {
		// The shape renderer and the sprite batch can't draw at the same time, so the batch is
		// paused around the shape pass.
		batch.end();

		Engine.prepareShapes();
		Engine.shapes.begin(ShapeType.Line);
		Engine.shapes.setColor(red, green, blue, alpha);
		Engine.shapes.circle(x / Engine.scaleX, (Config.CONF_SCREEN_HEIGHT - y) / Engine.scaleY, radius);
		Engine.shapes.end();
		batch.begin();
	}

	/**
	 * Each byte is scaled to ten-thousandths first: 0x80FF0000 gives red 10000 (1.0) and alpha
	 * 10000 * 128 / 255 = 5019 (0.5019). The final & 0xFF drops sign bits that the shift copies
	 * down from a high alpha.
	 */
	public final void setColor(int argb) {
		int mr = (argb & 0x00ff0000) >> 16 & 0x0FF;
		int mg = (argb & 0x0000ff00) >> 8 & 0x0FF;
		int mb = argb & 0x000000ff & 0x0FF;
		int ma = (argb & 0xff000000) >> 24 & 0x0FF;
		mr = 10000 * mr / 255;
		mg = 10000 * mg / 255;
		mb = 10000 * mb / 255;
		ma = 10000 * ma / 255;

		red = mr / 10000f;
		green = mg / 10000f;
		blue = mb / 10000f;
		alpha = ma / 10000f;
	}

	public final void fillRect(int x, int y, int w, int h) {
		try {
			batch.end();

			Engine.prepareShapes();
			Engine.shapes.begin(ShapeType.Filled);
			Engine.shapes.setColor(red, green, blue, alpha);

			// The rectangle's bottom edge is y + h from the top, so it is flipped to the shape
			// renderer's bottom-up origin.
			Engine.shapes.rect(x / Engine.scaleX, (Config.CONF_SCREEN_HEIGHT - y - h) / Engine.scaleY, w / Engine.scaleX, h / Engine.scaleY);

			Engine.shapes.end();
			batch.begin();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public final void copyColor(Color paintColor) {
		this.alpha = paintColor.a;

		red = paintColor.r;
		green = paintColor.g;
		blue = paintColor.b;
	}

	public final void drawText(String text, int screenX, int screenY) {
		textRenderer.drawText(text, screenX, screenY);
	}

	public final int getColor() {
		int ma, mr, mg, mb;
		int argb = 0;

		// components are stored as 0..1
		ma = Math.round(alpha * 255);
		// Rounding undoes setColor's truncation: alpha 0.5019 * 255 = 127.98 rounds back to 128.
		mr = Math.round(red * 255);
		mg = Math.round(green * 255);
		mb = Math.round(blue * 255);

		argb = ma << 24 | mr << 16 | mg << 8 | mb;

		return argb;
	}

	public final void setTextRenderer(TextRenderer textRenderer) {
		this.textRenderer = textRenderer;
	}

	public final void drawRect(int x, int y, int w, int h) {

		batch.end();

		Engine.prepareShapes();
		Engine.shapes.begin(ShapeType.Line);
		Engine.shapes.setColor(red, green, blue, alpha);

		// Uses the same bottom-edge flip as fillRect, but draws only the outline.
		Engine.shapes.rect(x / Engine.scaleX, (Config.CONF_SCREEN_HEIGHT
				- (y + h)) / Engine.scaleY, w / Engine.scaleX, h / Engine.scaleY);
		Engine.shapes.end();

		batch.begin();
	}
}
