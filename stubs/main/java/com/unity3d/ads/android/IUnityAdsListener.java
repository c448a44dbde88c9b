// Stand-in for Unity Ads 1.x com.unity3d.ads.android.IUnityAdsListener: what Unity Ads tells the app.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean rewardSkipped);

    void onFetchCompleted();

    void onFetchFailed();
}
