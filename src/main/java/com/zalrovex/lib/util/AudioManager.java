/*
 * Plays sound effects and a single background music track from assets under sound/, gated by two
 * switches that init reads from Prefs and the setters write back. Sounds are loaded once and
 * cached by name; each playMusic creates a new Music, and stopMusic disposes it. The last
 * requested track is remembered even while music is off, so switching music back on starts it.
 */
package com.zalrovex.lib.util;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the sounds (assets {@code sound/<name>}) and the one background music.
 */
public final class AudioManager {

    public static boolean soundOn = true, musicOn = true;

    private static final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
    private static Music music;
    /** The music last asked for, started again when music is switched back on. */
    private static String wantedName;
    private static boolean wantedLoop;

    /** Reads the saved sound and music switches from the store. */
    public static void init() {
        // A switch that was never saved defaults to on.
        soundOn = !Prefs.hasBoolean("soundOn") || Prefs.getBoolean("soundOn");
        musicOn = !Prefs.hasBoolean("musicOn") || Prefs.getBoolean("musicOn");
    }

    /** Loads the named sounds; a missing file is logged and skipped. */
    public static void load(String... names) {
        for (String name : names) {
            // Failed loads are not cached, so a missing file is tried again, and logged, on every
            // playSound.
            if (!sounds.containsKey(name)) {
                try {
                    sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("sound/" + name)));
                } catch (RuntimeException e) {
                    LogUtil.log("no sound " + name + ": " + e);
                }
            }
        }
    }

    /** Plays a sound once when sound is on; loads it first if needed. */
    public static void playSound(String name) {
        if (!soundOn) {
            return;
        }
        load(name);
        Sound s = sounds.get(name);
        if (s != null) {
            s.play();
        }
    }

    /** Starts the music when music is on, replacing the one playing; kept for when music is switched on. */
    public static void playMusic(String name, boolean loop) {
        wantedName = name;
        wantedLoop = loop;
        if (!musicOn) {
            return;
        }
        // The old track is stopped and disposed before the new one is created, so only one Music
        // exists at a time.
        stopMusic();
        try {
            music = Gdx.audio.newMusic(Gdx.files.internal("sound/" + name));
            music.setLooping(loop);
            music.play();
        } catch (RuntimeException e) {
            LogUtil.log("no music " + name + ": " + e);
            // Cleared so that currentMusic reports null and setMusicOn tries this track again.
            music = null;
        }
    }

    /** Stops and frees the music. */
    public static void stopMusic() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }

    /** The name of the music playing, or null. */
    public static String currentMusic() {
        // Null whenever no Music exists, even when a track was asked for while music was off.
        return music == null ? null : wantedName;
    }

    /** Sets and saves the sound switch. */
    public static void setSoundOn(boolean on) {
        soundOn = on;
        Prefs.putBoolean("soundOn", on);
        Prefs.flush();
    }

    /** Sets and saves the music switch; off stops the music, on plays the one last asked for. */
    public static void setMusicOn(boolean on) {
        musicOn = on;
        Prefs.putBoolean("musicOn", on);
        Prefs.flush();
        if (!on) {
            stopMusic();
        } else if (music == null && wantedName != null) {
            playMusic(wantedName, wantedLoop);
        }
    }
}
