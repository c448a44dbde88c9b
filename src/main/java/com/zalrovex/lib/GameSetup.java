/*
 * Implemented by a game to load its resources; Engine.create calls sounds, images, fonts and then
 * data, in that order.
 */
package com.zalrovex.lib;

/**
 * Loads a game's resources when the engine starts.
 */
public interface GameSetup {

    void loadSounds();

    void loadImages();

    void loadFonts();

    void loadData();
}
