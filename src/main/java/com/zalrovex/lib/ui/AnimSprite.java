/*
 * Plays the frames of one action from an ImageLoader bundle. Drawing calls frame(), which advances
 * the frame index by elapsed time at most once per rendered frame and returns the region to draw.
 * setAttribute switches between still, looping and play-once modes. When a play-once run ends, the
 * sprite holds its last frame and posts event 2 to its owner widget.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Animated content of a widget: one action of a bundle, still, looping or played once.
 */
public class AnimSprite {

    /** The widget whose content this is; it fires event 2 when a play-once ends. */
    public Widget owner;

    private final ImageLoader bundle;
    private short action;
    private int frame;
    private float time;
    /** Seconds per frame. */
    private float frameTime = 0.1F;
    /** 0 still, 1 loop, 2 play once. */
    private int mode;
    private int repeats;
    /**
     * Render frame id of the last advance, so several draws in one frame advance only once.
     */
    private long lastFrameId = -1;

    private AnimSprite(ImageLoader bundle, int action) {
        this.bundle = bundle;
        this.action = (short) action;
    }

    /** The action of the bundle, showing its first frame. */
    public static AnimSprite load(String bundle, int action) {
        return new AnimSprite(ImageLoader.bundle(bundle), action);
    }

    /** 1 {1}: loop ({0}: stop); 2 {n}: play n times, then the owner fires event 2; 4 {i}: show frame i. */
    public void setAttribute(byte attr, short[] v) {
        switch (attr) {
        case 1:
            mode = v[0] != 0 ? 1 : 0;
            break;
        case 2:
            mode = 2;
            // At least one play; a zero or negative count still plays once.
            repeats = Math.max(1, v[0]);
            frame = 0;
            time = 0;
            break;
        case 4:
            mode = 0;
            // The index is not checked here; frame() clamps it into the action's range when
            // drawing.
            frame = v[0];
            break;
        default:
            break;
        }
    }

    /** Switches to another action of the bundle, from its first frame. */
    public void setAction(short a) {
        action = a;
        frame = 0;
        time = 0;
    }

    /** Sets the seconds each frame is shown (default 0.1). */
    public void setSpeed(float secondsPerFrame) {
        frameTime = secondsPerFrame;
    }

    /** A copy in the same state, without an owner. */
    public AnimSprite copy() {
        // The copy starts its time within the frame at zero and has no last frame id.
        AnimSprite c = new AnimSprite(bundle, action);
        c.frame = frame;
        c.frameTime = frameTime;
        c.mode = mode;
        c.repeats = repeats;
        return c;
    }

    /** Advances once per rendered frame and returns the region to draw, or null. */
    TextureRegion frame() {
        int count = bundle.frames(action);
        if (count == 0) {
            return null;
        }
        long id = Gdx.graphics.getFrameId();
        if (mode != 0 && id != lastFrameId) {
            // The delta is clamped to 0..0.1 s so that a long pause does not skip many frames;
            // with the default 0.1 s per frame, each call advances at most one frame.
            time += Math.max(0, Math.min(Gdx.graphics.getDeltaTime(), 0.1F));
            // Catches up when frameTime is shorter than the delta; e.g. 0.1 s elapsed at 0.03 s
            // per frame advances three frames, leaving 0.01 s.
            while (mode != 0 && time >= frameTime) {
                time -= frameTime;
                if (++frame >= count) {
                    if (mode == 1) {
                        frame = 0;
                    } else if (--repeats > 0) {
                        frame = 0;
                    } else {
                        frame = count - 1;
                        mode = 0;
                        final Widget w = owner;
                        if (w != null) {
                            // fired after this frame's drawing, when forms may change safely
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    w.fire(2);
                                }
                            });
                        }
                    }
                }
            }
        }
        lastFrameId = id;
        // The clamp covers a frame set out of range by setAttribute, or an action with fewer
        // frames than the index.
        return bundle.region(action, Math.max(0, Math.min(frame, count - 1)));
    }
}
