/*
 * Draws strings with one TextFont at top-down design coordinates, flipping y against the design
 * height and scaling both position and glyph size to the screen. Text with '@' goes through
 * drawMarkup and other text through draw. getInstance lazily builds one shared renderer.
 */
package com.zalrovex.tankwar.render;

import com.zalrovex.lib.ui.TextFont;

public final class TextRenderer {
	public TextFont font;
	/**
	 * Overwritten by every drawText call; it records whether the last text held '@'.
	 */
	boolean markup;
	boolean dirty = false;

	private static TextRenderer instance;

	public static TextRenderer getInstance() {
		if (instance == null) {
			instance = new TextRenderer();
		}
		return instance;
	}

	public TextRenderer() {
		super();
		font = TextFont.create("0", (byte) 0, "#FFFFFFFF", 35);
		font.setText("");
	}

	public final void drawText(String text, int x, int y) {
		// text containing '@' carries markup
		markup = text.contains("@");

		font.setText(text);
		font.prepare();

		// flip y, then scale the position to the screen
		int flippedY = Painter.designHeight - y;
		// For example, y 100 with a 720 design and 1080 screen flips to 620 and scales to 930000
		// thousandths; the division by 1000 truncates that to 930.
		int scaledX = Painter.screenWidth * x * 1000 / Painter.designWidth;
		int scaledY = flippedY * Painter.screenHeight * 1000 / Painter.designHeight;

		// Glyph scale uses the same screen-to-design ratio as the position, in thousandths.
		final float dscaleX = Painter.screenWidth * 1000.0F / Painter.designWidth;
		final float dscaleY = Painter.screenHeight * 1000.0F / Painter.designHeight;

		if (markup) {
			
			font.drawMarkup(
					Painter.batch,
					text,
					scaledX / 1000,
					scaledY / 1000,
					0.0F,
					0.0F,
					dscaleX / 1000.0F,
					dscaleY / 1000.0F,
					0.0F
					);
		} else {

			font.draw(Painter.batch,
					text,
					scaledX / 1000,
					scaledY / 1000,
					0.0F,
					0.0F,
					dscaleX / 1000.0F,
					dscaleY / 1000.0F,
					0.0F
					);

		}
	}
}
