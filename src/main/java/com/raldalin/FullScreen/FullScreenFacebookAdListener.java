/*
 * Receives Facebook interstitial events for FullScreenFacebook and drives its load cycle. On load
 * it stops the timer, resets the counters and shows the ad only if the owner is not stopped and
 * may show. It then clears isAllowShow, so one load leads to at most one display. On error it
 * retries through beforeLoad up to three times before asking failAdListenter to show another ad.
 */
package com.raldalin.FullScreen;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FullScreenFacebookAdListener implements InterstitialAdListener {

	final FullScreenFacebook outer;
	final Activity activity;

	FullScreenFacebookAdListener(final FullScreenFacebook outer, final Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void onAdClicked(Ad ad) {
		Log.i("FullScreenFacebook", "fb i onAdClicked");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.i("FullScreenFacebook", "fb i onAdLoaded");
		outer.loadBeginTime = 0;
		outer.loadTime = 0;
		outer.mTimer.cancel();
		if (!outer.isAdStop && outer.isAllowShow) {
			outer.mInterstitialAd.show();
			// With the flag cleared, a later onError also skips the fallback, since that path
			// checks isAllowShow too.
			outer.isAllowShow = false;
		}

	}

	@Override
	public void onError(Ad ad, AdError error) {
		Log.i("FullScreenFacebook", "fb i onError:" + error.getErrorMessage() + " " + error.getErrorCode()); 
		outer.loadBeginTime = 0;
		outer.mTimer.cancel();
		outer.loadTime++;
		// E.g. the third error leaves loadTime at 3 and still retries; the fourth makes it 4,
		// resets it to 0 and goes to the fallback.
		if (outer.loadTime <= 3) {
			outer.beforeLoad(activity, outer.failAdListenter);
		} else {
			outer.loadTime = 0;
			if (outer.failAdListenter != null && outer.isAllowShow) {
				outer.failAdListenter.showOtherAd(outer);
			}
		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		Log.i("FullScreenFacebook", "fb i onInterstitialDismissed");
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Log.i("FullScreenFacebook", "fb i onInterstitialDisplayed");
	}

}
