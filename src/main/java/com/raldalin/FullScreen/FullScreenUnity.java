/*
 * Drives Unity Ads. Each load calls UnityAds.init with the game id from ConfigReader and a
 * listener made on first use. A timeout is reported to that listener as a failed fetch.
 */
package com.raldalin.FullScreen;

import android.app.Activity;

import com.raldalin.Tools.ConfigReader;
import com.unity3d.ads.android.UnityAds;

/** A Unity Ads video; its game id is "unity_gameid" in Tm/ad.txt. */
public class FullScreenUnity extends FullScreenAd {
    /** Hears the end of a shown video, e.g. to reward the player. */
    public interface VideoListener {
        void onVideoClosed();

        void onVideoCompleted(boolean skipped);
    }

    /**
     * Static, so every instance shares it; nothing here sets or clears it.
     */
    public static VideoListener udListener;
    private FullScreenUnityListener listener;

    @Override
    void load(Activity activity) {
        if (listener == null) {
            listener = new FullScreenUnityListener(this, activity);
        }
        // init runs on every load, not only the first, and its result comes to the listener passed
        // here.
        UnityAds.init(activity, ConfigReader.getValue(activity, "unity_gameid", "", ConfigReader.AD_FILE), listener);
    }

    @Override
    void timedOut() {
        listener.onFetchFailed();
    }
}
