/*
 * Format strings for String.format, naming what was entered or left.
 */
package com.zalrovex.lib;

/**
 * Log line formats; each takes one {@code %s}.
 */
public final class LogFormats {

    public static final String enterFormat = "enter %s";
    public static final String exitFormat = "exit %s";
}
