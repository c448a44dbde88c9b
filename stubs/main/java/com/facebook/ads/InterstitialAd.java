// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd. Nothing goes to Facebook:
// loadAd() answers on the main thread, as the SDK does, with onError(NO_FILL) while failNextLoads > 0
// (each failure counts it down), else onAdLoaded. show() consumes a loaded ad and tells onInterstitialDisplayed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** Set by a run or a test: how many coming loads fail. */
    public static int failNextLoads;

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Both arguments are ignored here, while Facebook's InterstitialAd loads its ad for the given
     * placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextLoads > 0) {
                failNextLoads--;
                listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDisplayed(this));
        return true;
    }
}
