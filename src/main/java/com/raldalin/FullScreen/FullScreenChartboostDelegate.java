/*
 * Handles Chartboost interstitial callbacks for FullScreenChartboost through that owner's
 * loadTime, loadBeginTime, mTimer, isLoad, isAdStop, isAllowShow and failAdListenter. Every
 * request and display is approved. A cached interstitial clears the retry state and is shown at
 * once under the "Default" location if the owner is not stopped and may still show. A failed load
 * retries up to three times through beforeLoad, then passes the owner to
 * failAdListenter.showOtherAd; the remaining callbacks only log.
 */
package com.raldalin.FullScreen;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class FullScreenChartboostDelegate extends ChartboostDelegate {

	final FullScreenChartboost outer;
	final Activity activity;

	FullScreenChartboostDelegate(final FullScreenChartboost outer, final Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {

	    Log.e("FullScreenChartboost", "shouldRequestInterstitial");
	    // Returning true lets the SDK go ahead with every request, whatever the location.
	    return true;
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {

	    Log.e("FullScreenChartboost", "shouldDisplayInterstitial");
	    return true;
	}

	@Override
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		// The count rises before the error type is checked, so IMPRESSION_ALREADY_VISIBLE failures
		// still add to loadTime even though they never retry or fall back.
		outer.loadTime++;
		Log.e("FullScreenChartboost", "didFailToLoadInterstitial " + location + " " + error);
		outer.loadBeginTime = 0;
	    outer.mTimer.cancel();
	    // An already visible impression starts neither a new load nor the fallback.
	    if (error != CBError.CBImpressionError.IMPRESSION_ALREADY_VISIBLE) {
	    	if (outer.loadTime <= 3) {
				outer.beforeLoad(activity, outer.failAdListenter);
			} else {
				outer.loadTime = 0;
				if (outer.failAdListenter != null && outer.isAllowShow) {
					Log.e("FullScreenChartboost", "showOtherAd ");
					outer.failAdListenter.showOtherAd(outer);
				}
			}
	    }
	}

	@Override
	public void didCacheInterstitial(String location) {
		outer.isLoad = true;
		Log.e("FullScreenChartboost", "didCacheInterstitial");
		outer.loadBeginTime = 0;
		// Zeroing loadTime after success gives the next run of failures a fresh three attempts.
		outer.loadTime = 0;
	    outer.mTimer.cancel();
	    if (!outer.isAdStop && outer.isAllowShow) {
			// hasInterstitial guards showInterstitial, so nothing is shown when "Default" has no
			// cached ad, even if the cache callback came for another location.
			if (Chartboost.hasInterstitial("Default")) {
				Chartboost.showInterstitial("Default");
			}
		}
	}

	@Override
	public void didFailToRecordClick(String location, CBError.CBClickError error) {
		Log.e("FullScreenChartboost", "didFailToRecordClick ");
	}

	@Override
	public void didDismissInterstitial(String location) {
		Log.e("FullScreenChartboost", "didDismissInterstitial ");
	}

	@Override
	public void didDisplayInterstitial(String location) {
		Log.e("FullScreenChartboost", "didDisplayInterstitial ");
	}

	@Override
	public void didClickInterstitial(String location) {
		Log.e("FullScreenChartboost", "didClickInterstitial ");
	}

	@Override
	public void didCloseInterstitial(String location) {
		Log.e("FullScreenChartboost", "didCloseInterstitial ");
	}

}
