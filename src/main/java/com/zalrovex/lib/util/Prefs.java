/*
 * Keeps all saved values in one lazily loaded HashMap that every getter and putter goes through
 * map(). Puts change only memory, and nothing reaches the file until flush() serializes the whole
 * map over it. The typed getters return false or 0 for a missing key or a value of another type,
 * so callers that must tell "absent" from "zero" have to check with has or the typed has methods
 * first. Read and write failures are only logged.
 */
package com.zalrovex.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import com.zalrovex.lib.Config;
import com.zalrovex.lib.HualeActivity;

/**
 * The save store: a live map of values, written whole to the file {@link Config#CONF_DATA_FILE}
 * on {@link #flush()}. Stored objects (arrays too) are returned as the same instances.
 */
public final class Prefs {

    private static HashMap<String, Object> map;

    private static File file() {
        return new File(HualeActivity.instance.getFilesDir(), Config.CONF_DATA_FILE);
    }

    /** The map, read from the file on first use. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> map() {
        if (map == null) {
            // An empty map is set before the read, so a missing, corrupt or unreadable file leaves
            // an empty store and the next flush overwrites the file.
            map = new HashMap<String, Object>();
            File f = file();
            if (f.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                    map = (HashMap<String, Object>) in.readObject();
                } catch (Exception e) {
                    LogUtil.log("store unreadable: " + e);
                }
            }
        }
        return map;
    }

    public static boolean has(String key) {
        return map().containsKey(key);
    }

    public static boolean hasBoolean(String key) {
        return map().get(key) instanceof Boolean;
    }

    public static boolean hasShort(String key) {
        return map().get(key) instanceof Short;
    }

    public static boolean hasByte(String key) {
        return map().get(key) instanceof Byte;
    }

    public static boolean hasInt(String key) {
        return map().get(key) instanceof Integer;
    }

    public static boolean hasObject(String key) {
        // Unlike has, this is false for a key that is present but mapped to null.
        return map().get(key) != null;
    }

    public static boolean getBoolean(String key) {
        Object v = map().get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public static short getShort(String key) {
        Object v = map().get(key);
        // Any stored Number is narrowed here, so an Integer 70000 comes back as 4464, while
        // hasShort is true only for a stored Short.
        return v instanceof Number ? ((Number) v).shortValue() : 0;
    }

    public static byte getByte(String key) {
        Object v = map().get(key);
        return v instanceof Number ? ((Number) v).byteValue() : 0;
    }

    public static int getInt(String key) {
        Object v = map().get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public static Object getObject(String key) {
        return map().get(key);
    }

    public static void putBoolean(String key, boolean v) {
        map().put(key, v);
    }

    public static void putShort(String key, short v) {
        map().put(key, v);
    }

    public static void putByte(String key, byte v) {
        map().put(key, v);
    }

    public static void putInt(String key, int v) {
        map().put(key, v);
    }

    public static void putObject(String key, Object v) {
        map().put(key, v);
    }

    /** Writes the whole map to the file. */
    public static void flush() {
        // Java serialization needs every stored value to be Serializable; otherwise the write
        // fails and is only logged, and the file may be left partly written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(map());
        } catch (Exception e) {
            LogUtil.log("store not written: " + e);
        }
    }
}
