/*
 * The game's settings as static fields holding the engine's defaults. HualeActivity.start
 * overwrites each field whose name matches a public static CONF_ field of the game's config class,
 * so the names must agree exactly. The screen size is the design resolution that Engine scales
 * touches and clips against.
 */
package com.zalrovex.lib;

/**
 * Game settings, copied from the game's config class by {@link HualeActivity#start}.
 */
public final class Config {

    public static int CONF_CONNECT_TIME_OUT = 1000;
    public static byte CONF_MAX_SND_COUNT = 10;
    public static String CONF_LOADING_FORM = "loading";
    public static String CONF_SPLASH_FORM_NAME = "splash";
    public static String CONF_DATA_FILE = "Tank";
    public static String CONF_MAIN_FORM_NAME = "main";
    public static String CONF_DEFAULT_LANG = "en";
    public static int CONF_SCREEN_WIDTH = 1280;
    public static int CONF_SCREEN_HEIGHT = 720;
    public static float CONF_SPEED = 0.3F;
}
