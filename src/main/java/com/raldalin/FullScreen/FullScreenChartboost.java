/*
 * Drives a Chartboost interstitial. The first load starts the SDK with the app id and signature
 * from ConfigReader and makes one delegate; every load then asks the SDK to cache an interstitial
 * at location "Default". The delegate gets the SDK's answers, and a timeout reaches it as a
 * network failure, just as the SDK would report one.
 */
package com.raldalin.FullScreen;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.raldalin.Tools.ConfigReader;

/** A Chartboost interstitial at location "Default"; app id and signature are "chartboost_appid"/"chartboost_signature" in Tm/ad.txt. */
public class FullScreenChartboost extends FullScreenAd {
    /** An interstitial is cached. */
    public boolean isLoad;
    private FullScreenChartboostDelegate delegate;

    @Override
    void load(Activity activity) {
        // The SDK is started only on the first load; later loads reuse the delegate made here.
        if (delegate == null) {
            Chartboost.startWithAppId(activity,
                    ConfigReader.getValue(activity, "chartboost_appid", "", ConfigReader.AD_FILE),
                    ConfigReader.getValue(activity, "chartboost_signature", "", ConfigReader.AD_FILE));
            delegate = new FullScreenChartboostDelegate(this, activity);
        }
        // Set again on every load, since Chartboost holds a single static delegate.
        Chartboost.setDelegate(delegate);
        // Cleared so that isLoad reflects only a cache made by this request.
        isLoad = false;
        Chartboost.cacheInterstitial("Default");
    }

    @Override
    void timedOut() {
        delegate.didFailToLoadInterstitial("Default", CBError.CBImpressionError.NETWORK_FAILURE);
    }
}
