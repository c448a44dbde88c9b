/*
 * Draws text in one colour at a pixel size by scaling libGDX's default BitmapFont, which all
 * instances share. prepare lays out the stored text to measure it, and draw renders a given
 * string. Both rescale the shared font before use, so each measurement or draw uses this
 * instance's size.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A font of one size and colour, drawn with libGDX's built-in bitmap font in screen pixels
 * (y up, y = top of the text).
 */
public final class TextFont {

    /** The built-in font, made on first draw (it needs the graphics to be up). */
    private static BitmapFont font;

    private final Color color;
    private final int size;
    private String text = "";
    private final GlyphLayout layout = new GlyphLayout();

    private TextFont(Color color, int size) {
        this.color = color;
        this.size = size;
    }

    /** A font of the given pixel size and colour "#RRGGBBAA"; the name and style are not used. */
    public static TextFont create(String name, byte style, String color, int size) {
        // Color.valueOf parses hex colour text with an optional '#' and optional alpha pair.
        return new TextFont(Color.valueOf(color), size);
    }

    public void setText(String t) {
        text = t == null ? "" : t;
    }

    /** Lays out the current text. */
    public void prepare() {
        layout.setText(font(1, 1), text);
    }

    /** Width of the prepared text at scale 1. */
    float getWidth() {
        return layout.width;
    }

    /** Height of the prepared text at scale 1. */
    float getHeight() {
        return layout.height;
    }

    /** Draws the text at (x, y), scaled by (sx, sy); the other floats are unused. */
    public void draw(SpriteBatch batch, String t, float x, float y, float ox, float oy, float sx, float sy, float rot) {
        BitmapFont f = font(sx, sy);
        // The font's alpha is multiplied by the batch's alpha, so a faded batch fades the text.
        f.setColor(color.r, color.g, color.b, color.a * batch.getColor().a);
        f.draw(batch, t, x, y);
    }

    /** Draws text that may carry '@' markup; the markup marks are dropped. */
    public void drawMarkup(SpriteBatch batch, String t, float x, float y, float ox, float oy, float sx, float sy, float rot) {
        draw(batch, t.replace("@", ""), x, y, ox, oy, sx, sy, rot);
    }

    private BitmapFont font(float sx, float sy) {
        if (font == null) {
            font = new BitmapFont();
        }
        // The scale is reset to 1 first so the measured line height is the font's natural one;
        // e.g. size 28 on a 14-pixel line gives k = 2, and the requested scale multiplies that.
        font.getData().setScale(1);
        float k = size / font.getLineHeight();
        font.getData().setScale(k * sx, k * sy);
        return font;
    }
}
