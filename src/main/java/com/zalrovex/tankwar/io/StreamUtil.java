/*
 * Stream helpers that print any exception's stack trace instead of throwing it.
 */
package com.zalrovex.tankwar.io;

import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    public static InputStream openAsset(String path) {
        try {
            // Any failure to open the file returns null, so callers must check for null.
            return Gdx.files.internal(path).read();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void readFully(DataInputStream in, byte[] buf) {
        try {
            // An IOException, including EOFException when the stream ends before buf is full, is
            // printed and swallowed, so the caller gets no signal.
            in.readFully(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
