/*
 * Puts one Facebook banner along the top of an activity and starts its load, with a countdown that
 * reports a network error to the listener if no answer comes within LOAD_TIMEOUT. The view is made
 * and attached once and reused by every later beforeLoad. A fresh AdBannerFacebookAdListener is
 * set each time, so it carries the current activity and fallback listener. A nonzero loadBeginTime
 * is what marks a load as running.
 */
package com.raldalin.AdBanner;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.raldalin.Tools.ConfigReader;
import com.raldalin.Tools.FallbackListener;

/**
 * A Facebook banner at the top of the activity; its placement id is "fb_banner" in Tm/ad.txt.
 * A failed load is retried up to 3 times, then handed to FallbackListener.showOtherBannerAd.
 */
public class AdBannerFacebook {
    /**
     * 30 seconds, used as both the length and the tick interval of the timer, so the timer's only
     * job is its one onFinish.
     */
    static final long LOAD_TIMEOUT = 30000;

    public String logTag = "AdBannerFacebook";
    public boolean isAdLoaded;
    /** The app allows this banner to hand over to another network when it fails. */
    public boolean isAllowShow = true;
    public AdView adView;
    int loadTime;
    long loadBeginTime;
    CountDownTimer mTimer;
    private AdBannerFacebookAdListener listener;

    /** Starts a load unless one is running (call on the UI thread); a load that takes over LOAD_TIMEOUT ms counts as failed. */
    public void beforeLoad(Activity activity, FallbackListener fallbackListener) {
        // A nonzero start time means a load is already under way, so a second call changes
        // nothing, not even the fallback listener.
        if (loadBeginTime != 0) {
            return;
        }
        if (adView == null) {
            adView = new AdView(activity, ConfigReader.getValue(activity, "fb_banner", "", ConfigReader.AD_FILE),
                    AdSize.BANNER_HEIGHT_50);
            // 50 dp in pixels: at density 2.0 the view is 100 px tall, matching
            // AdSize.BANNER_HEIGHT_50.
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            // addContentView lays the banner over the existing content instead of replacing it,
            // full width and pinned to the top.
            activity.addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        // Replaced on every load so that it holds this call's activity and fallback listener; the
        // timer below calls this same instance.
        listener = new AdBannerFacebookAdListener(this, activity, fallbackListener);
        adView.setAdListener(listener);
        // Set before the timer and loadAd, so a call that arrives during this load sees it as
        // running.
        loadBeginTime = System.currentTimeMillis();
        mTimer = new CountDownTimer(LOAD_TIMEOUT, LOAD_TIMEOUT) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reports the timeout as AdError.NETWORK_ERROR through the same onError the SDK
                // calls, so a slow load takes the same retry-or-hand-over path as any failed one.
                listener.onError(adView, AdError.NETWORK_ERROR);
            }
        }.start();
        // Called last, once the listener is set, so whatever the SDK answers reaches the new
        // listener.
        adView.loadAd();
    }
}
