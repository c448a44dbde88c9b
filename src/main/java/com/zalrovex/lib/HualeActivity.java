/*
 * Base activity for a game. A subclass calls start, which copies the game's CONF_ settings into
 * Config, builds the controller and hands a new Engine to libGDX. The static instance lets the
 * static helpers reach the activity. The ad calls here only log, and the SDK callbacks do nothing
 * unless a subclass overrides them.
 */
package com.zalrovex.lib;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.h.a.z.u.ad.IAd;
import com.zalrovex.lib.ui.BaseController;
import com.zalrovex.lib.util.LogUtil;

/**
 * The game's activity: starts the engine and forwards the ad SDK's calls.
 */
public abstract class HualeActivity extends AndroidApplication {

    /**
     * Set in start and null until then, which openExternalPage checks.
     */
    public static HualeActivity instance;
    /** The page of the game's maker, opened by {@link #openExternalPage()}. */
    public static final String MAKER_PAGE = "market://search?q=pub:zalrovex";

    /**
     * Runs Activity.onCreate, copies the config's CONF_* fields into {@link Config}, makes the
     * controller and starts libGDX with a new {@link Engine}.
     */
    protected void start(Class<?> config, Class<? extends BaseController> controller, GameSetup setup) {
        // Runs AndroidApplication.onCreate with no saved state, so a subclass's onCreate calls
        // start in place of super.onCreate, and any saved state is not passed on.
        super.onCreate(null);
        instance = this;
        // getFields lists only public fields, so only public static CONF_ fields are copied.
        for (Field f : config.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("CONF_")) {
                try {
                    // A name missing from Config, or a value that cannot convert to its type (e.g.
                    // a String for an int field), is logged and skipped, and that field keeps its
                    // default.
                    Config.class.getField(f.getName()).set(null, f.get(null));
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    LogUtil.log("config " + f.getName() + " not copied: " + e);
                }
            }
        }
        try {
            // Needs a public no-argument constructor; without one, start fails with
            // IllegalStateException.
            Engine.controller = controller.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no controller " + controller.getName(), e);
        }
        // Engine.create runs later, on the GL thread, after the config and controller are in
        // place.
        initialize(new Engine(setup), new AndroidApplicationConfiguration());
    }

    /** Shows the banner ad at the position. */
    public static void showBanner(IAd.AD_POS pos) {
        LogUtil.log("banner " + pos);
    }

    /** Hides the ads shown. */
    public static void hideAds() {
        LogUtil.log("hide ads");
    }

    /** Shows a full-screen ad at the position. */
    public static void showInterstitial(IAd.AD_POS pos) {
        LogUtil.log("interstitial " + pos);
    }

    /** Opens the maker's page (more games). */
    public static void openExternalPage() {
        // Read once into a local so the same object is checked and used.
        HualeActivity a = instance;
        if (a != null) {
            try {
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MAKER_PAGE)));
            } catch (RuntimeException e) {
                LogUtil.log("no store: " + e);
            }
        }
    }

    /** SDK timer ran out. */
    public void onTimesOut(int requestID, Object... argv) {
    }

    /** SDK reward of points. */
    public void onResult(int points) {
    }

    public void onSuccess(int requestID, Object... argv) {
    }

    public void onFailure(int requestID, Object... argv) {
    }

    public void onCancel(int requestID, Object... argv) {
    }
}
