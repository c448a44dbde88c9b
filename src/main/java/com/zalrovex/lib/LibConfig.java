/*
 * Debug bits packed in one int; e.g. with flags 5, isFlagOn(4) and isFlagOn(6) are true and
 * isFlagOn(2) is false.
 */
package com.zalrovex.lib;

/**
 * Debug flags of the engine.
 */
public final class LibConfig {

    /** Set bits turn on the matching debug output. */
    public static int flags = 0;

    /** Whether any bit of {@code flag} is set. */
    public static boolean isFlagOn(int flag) {
        return (flags & flag) != 0;
    }
}
