// Stand-in for Chartboost's com.chartboost.sdk.Chartboost (only the calls used here). Nothing goes to
// Chartboost: cacheInterstitial answers its delegate on the main thread, as the SDK does, with
// didFailToLoadInterstitial(NO_AD_FOUND) while failNextLoads > 0 (each failure counts it down), else
// didCacheInterstitial; showInterstitial consumes the cached ad and tells didDisplayInterstitial.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    /** Set by a run or a test: how many coming loads fail. */
    public static int failNextLoads;

    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();

    /**
     * Empty here, while Chartboost's own call starts its SDK session with the app id and
     * signature.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheInterstitial(final String location) {
        if (delegate != null && !delegate.shouldRequestInterstitial(location)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextLoads > 0) {
                failNextLoads--;
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                cached.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /**
     * Never followed by didDismissInterstitial or didCloseInterstitial, which Chartboost sends
     * when the user closes the ad.
     */
    public static void showInterstitial(final String location) {
        if (cached.contains(location) && delegate.shouldDisplayInterstitial(location)) {
            cached.remove(location);
            new Handler(Looper.getMainLooper()).post(() -> delegate.didDisplayInterstitial(location));
        }
    }
}
