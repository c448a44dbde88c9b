/*
 * Drives a Facebook interstitial. One InterstitialAd and one listener are made on the first load
 * and reused, and each load calls loadAd again. A timeout is fed to the listener as
 * AdError.NETWORK_ERROR, so it takes the same failure path as the SDK's own errors.
 */
package com.raldalin.FullScreen;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.raldalin.Tools.ConfigReader;

/** A Facebook Audience Network interstitial; its placement id is "fb_interstitial" in Tm/ad.txt. */
public class FullScreenFacebook extends FullScreenAd {
    InterstitialAd mInterstitialAd;
    private FullScreenFacebookAdListener listener;

    @Override
    void load(Activity activity) {
        // Made once, so the listener stays bound to the activity of that first load.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(activity,
                    ConfigReader.getValue(activity, "fb_interstitial", "", ConfigReader.AD_FILE));
            listener = new FullScreenFacebookAdListener(this, activity);
            mInterstitialAd.setAdListener(listener);
        }
        mInterstitialAd.loadAd();
    }

    @Override
    void timedOut() {
        listener.onError(mInterstitialAd, AdError.NETWORK_ERROR);
    }
}
