/*
 * Turns text into single-line Base64 of its UTF-8 bytes and back again.
 */
package com.raldalin.Tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The encoding of the requests and replies of the config and stats servers: Base64 of UTF-8 (an encoding, not a secret). */
public class CryptoUtil {
    public static String encrypt(String text) {
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The decoded text, or "" when text is not Base64. */
    public static String decrypt(String text) {
        try {
            // Malformed input throws IllegalArgumentException, which is turned into "", so callers
            // cannot tell bad input from an empty message.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
