package com.zalrovex.tankwar;

/**
 * Game configuration constants for Tank War.
 *
 * <p>Defines screen dimensions, speed, connection timeout, sound limit,
 * data file name and the names of the loading, splash and main forms.</p>
 */
public class GameConfig {

    /** Connection timeout. */
    public static final int CONF_CONNECT_TIME_OUT = 1000;

    /** Maximum number of sounds. */
    public static final byte CONF_MAX_SND_COUNT = 10;

    /** Name of the loading form. */
    public static final String CONF_LOADING_FORM = "loading";

    /** Name of the splash form. */
    public static final String CONF_SPLASH_FORM_NAME = "splash";

    /** Name of the data file. */
    public static final String CONF_DATA_FILE = "Tank";

    /** Name of the main form. */
    public static final String CONF_MAIN_FORM_NAME = "main";

    /** Default language. */
    public static final String CONF_DEFAULT_LANG = "en";

    /**
     * The screen size is 1280 by 720, which is a 16:9 ratio.
     */
    public static final int CONF_SCREEN_WIDTH = 1280;
    public static final int CONF_SCREEN_HEIGHT = 720;

    /** Game speed. */
    public static final float CONF_SPEED = 0.3F;

}
