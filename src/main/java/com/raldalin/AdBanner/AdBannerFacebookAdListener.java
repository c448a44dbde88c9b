/*
 * Reacts to load results for a Facebook banner by updating the retry state held on the owning
 * AdBannerFacebook. A successful load marks the banner loaded and clears the counters and timer.
 * Each error cancels the timer and either starts another load through beforeLoad or, after
 * repeated failures, hands the owner to the fallback listener so another banner can take its
 * place.
 */
package com.raldalin.AdBanner;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.raldalin.Tools.FallbackListener;

class AdBannerFacebookAdListener implements AdListener {

    final AdBannerFacebook outer;
    final Activity activity;
    final FallbackListener fallbackListener;

    AdBannerFacebookAdListener(final AdBannerFacebook outer, final Activity activity, final FallbackListener fallbackListener) {
        this.outer = outer;
        this.activity = activity;
        this.fallbackListener = fallbackListener;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e(outer.logTag, "fb b onAdClicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e(outer.logTag, "fb b loaded");
        outer.isAdLoaded = true;
        outer.loadBeginTime = 0;
        outer.loadTime = 0;
        // mTimer is cancelled on both success and error, so every load attempt ends with the timer
        // stopped.
        outer.mTimer.cancel();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e(outer.logTag, "fb b onError " + error.getErrorMessage());
        outer.loadBeginTime = 0;
        outer.mTimer.cancel();
        // loadTime is 0 after a success, so errors 1 to 3 each retry and the fourth goes to the
        // else branch; e.g. loadTime 3 becomes 4 and no further load starts.
        outer.loadTime++;
        // Retry a few times, then hand over to another banner network
        if (outer.loadTime <= 3) {
            outer.beforeLoad(activity, fallbackListener);
        } else {
            // Resetting the count lets a later load cycle get its own three retries.
            outer.loadTime = 0;
            // When no fallback was supplied or the owner's isAllowShow is false, nothing more
            // happens after the counter reset.
            if (fallbackListener != null && outer.isAllowShow) {
                fallbackListener.showOtherBannerAd(outer);
            }
        }
    }
}
