/*
 * Caches animation bundles by name. bundle() parses the JSON once into per-action lists of frame
 * rectangles, and region() turns them into texture regions the first time a frame is drawn.
 * AnimSprite calls frames() for an action's length and region() for the frame to draw. A missing
 * or malformed bundle or image is logged and replaced by an empty table, so later lookups return 0
 * frames or null without failing again.
 */
package com.zalrovex.lib.ui;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalrovex.lib.util.LogUtil;

/**
 * Loads animation bundles ({@code anim/<bundle>.json} plus its image) and hands out their frames.
 * Forms load on a loader thread, so the texture is made at the first draw, on the render thread.
 */
public final class ImageLoader {

    /**
     * Keyed by bundle name; failed loads are cached as well, so a missing file is read only once.
     */
    private static final HashMap<String, ImageLoader> bundles = new HashMap<String, ImageLoader>();

    private final String image;
    /** Frame rectangles {x, y, w, h} of each action. */
    private final int[][][] rects;
    private TextureRegion[][] regions;

    private ImageLoader(String image, int[][][] rects) {
        this.image = image;
        this.rects = rects;
    }

    /** A still image of the action's first frame, for {@link Widget#setImage}. */
    public static Object getImage(String bundle, int action) {
        return AnimSprite.load(bundle, action);
    }

    /** The bundle, read once; empty when missing. */
    static ImageLoader bundle(String name) {
        ImageLoader b = bundles.get(name);
        if (b == null) {
            try {
                JSONObject o = JSON.parseObject(Gdx.files.internal("anim/" + name + ".json").readString("UTF-8"));
                JSONArray list = o.getJSONArray("actions");
                int[][][] rects = new int[list.size()][][];
                for (int a = 0; a < rects.length; a++) {
                    JSONArray frames = list.getJSONArray(a);
                    rects[a] = new int[frames.size()][];
                    for (int f = 0; f < frames.size(); f++) {
                        // Each frame is an int array {x, y, w, h} in pixels of the bundle image.
                        rects[a][f] = frames.getJSONArray(f).toJavaObject(int[].class);
                    }
                }
                b = new ImageLoader(o.getString("image"), rects);
            } catch (RuntimeException e) {
                LogUtil.log("no bundle " + name + ": " + e);
                // An empty loader with no actions: frames() then returns 0, and AnimSprite.frame()
                // returns null before it calls region().
                b = new ImageLoader(null, new int[0][][]);
            }
            bundles.put(name, b);
        }
        return b;
    }

    /** Number of frames of the action; 0 when absent. */
    int frames(int action) {
        return action >= 0 && action < rects.length ? rects[action].length : 0;
    }

    /** The frame's region, or null when the image is missing; call on the render thread. */
    TextureRegion region(int action, int frame) {
        if (regions == null) {
            try {
                // All regions of the bundle share this one texture.
                Texture tex = new Texture(Gdx.files.internal(image));
                regions = new TextureRegion[rects.length][];
                for (int a = 0; a < rects.length; a++) {
                    regions[a] = new TextureRegion[rects[a].length];
                    for (int f = 0; f < rects[a].length; f++) {
                        int[] r = rects[a][f];
                        regions[a][f] = new TextureRegion(tex, r[0], r[1], r[2], r[3]);
                    }
                }
            } catch (RuntimeException e) {
                LogUtil.log("no image " + image + ": " + e);
                // An empty table makes every later call return null without retrying the load.
                regions = new TextureRegion[0][];
            }
        }
        // frame is not range-checked here; AnimSprite clamps it before calling.
        return action < regions.length ? regions[action][frame] : null;
    }
}
