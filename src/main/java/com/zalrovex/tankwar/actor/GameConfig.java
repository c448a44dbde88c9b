/*
 * Holds shared screen and HUD layout values as mutable statics; centerX, centerY and hudOffsetY
 * are halved from the values above them once, at class load.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.tankwar.render.TextRenderer;

public final class GameConfig {

	public static TextRenderer textRenderer = TextRenderer.getInstance();

	public static int screenWidth = 1280;
	public static int screenHeight = 720;
	public static int centerX = screenWidth >> 1;
	public static int centerY = screenHeight >> 1;

	public static int hudHeight = 29;
	public static int hudMargin = 10;
	public static int hudOffsetY = 0 - (hudHeight >> 1);
	private static int frameCounter =  0 ;
}
