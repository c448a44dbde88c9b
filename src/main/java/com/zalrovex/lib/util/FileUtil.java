/*
 * Reads a whole bundled asset through libGDX's internal file handle and decodes it as UTF-8 text.
 */
package com.zalrovex.lib.util;

import com.badlogic.gdx.Gdx;

/**
 * Reads asset files.
 */
public final class FileUtil {

    /** The whole asset as UTF-8 text. */
    public static String readText(String assetPath) {
        return Gdx.files.internal(assetPath).readString("UTF-8");
    }
}
