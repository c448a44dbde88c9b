/*
 * Supplies the game's setup hooks: only loadSounds does work, handing a fixed list of .ogg files
 * to AudioManager, while the image, font and data hooks are left empty.
 */
package com.zalrovex.tankwar;

import com.zalrovex.lib.GameSetup;
import com.zalrovex.lib.util.AudioManager;

/**
 * Game setup for Tank War.
 *
 * <p>Registers the game's sound files in {@link #loadSounds()}.</p>
 */
public final class GameSoundSetup implements GameSetup {
    @Override
    public final void loadSounds() {
        // Each name given here is the name later played, as with
        // AudioManager.playSound("buildbomb.ogg") and playSound("hp.ogg") in EnemySpawner.
        AudioManager.load("war.ogg", "alert.ogg", "battefield2.ogg",  "battlefield1.ogg",  "battlefield3.ogg",  "bigbomb.ogg", "bomb.ogg",  "buildbomb.ogg", "clear.ogg",  "click.ogg", "lose.ogg",  "main.ogg", "setui.ogg",  "buytank.ogg",  "hp.ogg",  "shoot1.ogg",  "shoot2.ogg",  "shoot3.ogg", "upgrade.ogg", "click.ogg",  "star.ogg",  "gun.ogg", "tankcanon1.ogg", "tankcanon2.ogg", "tankcanon3.ogg", "tankcanon4.ogg", "titlebomb.ogg", "soldierdie1.ogg", "soldierdie2.ogg", "soldierdie3.ogg", "soldierdie4.ogg");
    }

    @Override
    public final void loadImages() {

    }

    @Override
    public final void loadFonts() {

    }

    @Override
    public final void loadData() {

    }
}
