/*
 * Holds half the configured design width and height, computed once when the class is first used.
 */
package com.zalrovex.lib.util;

import com.zalrovex.lib.Config;

/**
 * The centre of the design screen.
 */
public final class Screen {

    public static int centerX = Config.CONF_SCREEN_WIDTH / 2;
    public static int centerY = Config.CONF_SCREEN_HEIGHT / 2;
}
