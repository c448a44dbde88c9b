/*
 * Holds a string and a white 28-pixel TextFont and draws the text centred in a box, turning design
 * coordinates (y down) into screen coordinates (y up) through Engine's scale factors.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Config;
import com.zalrovex.lib.Engine;

/**
 * Text content of a widget, drawn centred in the widget's box.
 */
public class TextLabel {

    private String text;
    private final TextFont font;

    public TextLabel(String text) {
        this.text = text;
        this.font = TextFont.create(null, (byte) 0, "#FFFFFFFF", 28);
    }

    public void setText(String t) {
        text = t;
    }

    public String getText() {
        return text;
    }

    /** A copy with the same text. */
    TextLabel copy() {
        return new TextLabel(text);
    }

    /** Draws at the absolute design position (x, y) in a box of w by h. */
    void draw(SpriteBatch batch, float x, float y, float w, float h, float alpha) {
        if (text == null || text.isEmpty()) {
            return;
        }
        font.setText(text);
        font.prepare();
        // Centring clamps at the left and top edges: text wider than the box starts at x rather
        // than to its left.
        float left = x + Math.max(0, (w - font.getWidth()) / 2);
        float top = y + Math.max(0, (h - font.getHeight()) / 2);
        float a = batch.getColor().a;
        // The batch colour carries the given alpha during the draw, and the previous alpha is
        // restored after; TextFont reads it.
        batch.setColor(1, 1, 1, alpha);
        font.draw(batch, text, left / Engine.scaleX, (Config.CONF_SCREEN_HEIGHT - top) / Engine.scaleY,
                0, 0, 1 / Engine.scaleX, 1 / Engine.scaleY, 0);
        batch.setColor(1, 1, 1, a);
    }
}
