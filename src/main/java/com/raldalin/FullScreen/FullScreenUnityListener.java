/*
 * Listens to Unity Ads fetch and playback events for FullScreenUnity. A completed fetch resets the
 * owner's retry state and plays the ad once when allowed and not stopped. A failed fetch retries
 * through beforeLoad up to three times, then hands the owner to failAdListenter. Hide and
 * completion events go on to the static FullScreenUnity.udListener when one is set, so a caller
 * learns when the video closed and whether it was skipped.
 */
package com.raldalin.FullScreen;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

class FullScreenUnityListener implements IUnityAdsListener {

	final FullScreenUnity outer;
	final Activity activity;

	FullScreenUnityListener(final FullScreenUnity outer, final Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void onFetchCompleted() {
		Log.i("FullScreenUnity", "onFetchCompleted");
		outer.loadTime = 0;
		outer.loadBeginTime = 0;
		outer.mTimer.cancel();

		if (outer.isAllowShow && !outer.isAdStop) {
			UnityAds.show();
			// isAllowShow goes false right after show, so later fetch completions in the same
			// cycle do not play a second ad.
			outer.isAllowShow = false;	
		} 		
	}

	@Override
	public void onFetchFailed() {
		Log.i("FullScreenUnity", "onFetchFailed");
		outer.loadBeginTime = 0;
		outer.mTimer.cancel();
		outer.loadTime++;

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
	public void onHide() {
		Log.i("FullScreenUnity", "onHide:");
		// Points Unity Ads back at this listener's activity once the ad is hidden.
		UnityAds.changeActivity(activity);
		// udListener is static, so one listener serves every FullScreenUnity instance, and it is
		// null when none was registered.
		if (FullScreenUnity.udListener != null) {
			FullScreenUnity.udListener.onVideoClosed();
			Log.i("FullScreenUnity", " udListener.onVideoClosed();");
		}
	}

	@Override
	public void onShow() {
		Log.i("FullScreenUnity", "onShow:");
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skip) {
		Log.i("FullScreenUnity", "onVideoCompleted" + skip);
		if (FullScreenUnity.udListener != null) {
			// The skip flag from the SDK is passed on unchanged.
			FullScreenUnity.udListener.onVideoCompleted(skip);
			Log.i("FullScreenUnity", " udListener.onVideoCompleted(skip)");
		}
	}

	@Override
	public void onVideoStarted() {
		Log.i("FullScreenUnity", "onVideoStarted");
	}

}
