/*
 * Drives the load of every interstitial. beforeLoad records the fallback listener, marks the start
 * time, arms a one-shot LOAD_TIMEOUT timer that calls timedOut, and then calls the subclass's
 * load. Subclasses only supply load and timedOut; their listeners do the retries, the showing and
 * the hand-over, using isAllowShow, isAdStop and failAdListenter.
 */
package com.raldalin.FullScreen;

import android.app.Activity;
import android.os.CountDownTimer;

import com.raldalin.Tools.FallbackListener;

/**
 * What the three interstitials share. beforeLoad starts a load with its timeout timer; the network's
 * listener retries a failed load up to 3 times and then hands over to failAdListenter.showOtherAd.
 * A loaded ad shows at once if isAllowShow and not isAdStop.
 */
public abstract class FullScreenAd {
    static final long LOAD_TIMEOUT = 30000;

    /** The app allows this ad to show (and to hand over to another network when it fails). */
    public boolean isAllowShow = true;
    /** The app stopped this ad: a load that still comes in is kept, not shown. */
    public boolean isAdStop;
    int loadTime;
    long loadBeginTime;
    CountDownTimer mTimer;
    FallbackListener failAdListenter;

    /** Starts a load unless one is running (call on the UI thread); a load that takes over LOAD_TIMEOUT ms counts as failed. */
    public void beforeLoad(final Activity activity, FallbackListener listener) {
        // Stored before the running-load check, so even an ignored call swaps the listener that a
        // later failure will reach.
        failAdListenter = listener;
        // Nonzero means a load is running, so a repeat call starts no second timer and no second
        // request.
        if (loadBeginTime != 0) {
            return;
        }
        loadBeginTime = System.currentTimeMillis();
        mTimer = new CountDownTimer(LOAD_TIMEOUT, LOAD_TIMEOUT) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // CountDownTimer posts to the looper of the thread that created it, so this runs
                // on the thread that called beforeLoad.
                timedOut();
            }
        }.start();
        // Called after the timer starts, so the timeout covers the whole request.
        load(activity);
    }

    /** Asks the network for an ad; it answers the listener. */
    abstract void load(Activity activity);

    /** Tells the listener that the load failed. */
    abstract void timedOut();
}
