/*
 * Looks up one ad setting. A value the config server sent, kept in the default preferences under
 * SENT plus the key, wins. Otherwise the asset file is read and parsed on every call, and def
 * covers both a missing key and an unreadable file.
 */
package com.raldalin.Tools;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads the ad settings: key=value lines of an asset file, where the config server's values (AdManager.applyConfig) win. */
public class ConfigReader {
    public static final String AD_FILE = "Tm/ad.txt";
    /** Prefix, in the default preferences, of the values that the config server sent. */
    static final String SENT = "ad.";

    public static String getValue(Context context, String key, String def, String assetPath) {
        // null as the default tells "nothing stored" apart from an empty string, so an empty value
        // that was sent still wins.
        String sent = PreferenceManager.getDefaultSharedPreferences(context).getString(SENT + key, null);
        if (sent != null) {
            return sent;
        }
        Properties values = new Properties();
        // try-with-resources closes the asset even when parsing throws.
        try (InputStream in = context.getAssets().open(assetPath)) {
            values.load(in);
        } catch (IOException e) {
            return def;
        }
        return values.getProperty(key, def);
    }
}
