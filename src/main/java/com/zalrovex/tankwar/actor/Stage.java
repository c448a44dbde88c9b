package com.zalrovex.tankwar.actor;

/**
 * The stage's actor tables under the name TileMap uses: the same arrays as CGame's (they are
 * never replaced, only filled).
 */
final class Stage {
    static final Actor[] actors = CGame.actors;
    static final short[] actorIndex = CGame.actorIndex;
    static final Actor[] extraActors = CGame.extraActors;

    private Stage() {
    }
}
