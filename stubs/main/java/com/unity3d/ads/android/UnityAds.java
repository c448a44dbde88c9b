// Stand-in for Unity Ads 1.x com.unity3d.ads.android.UnityAds (only the calls used here). Nothing goes to
// Unity: each init fetches a video and answers on the main thread, as the SDK does, with onFetchFailed
// while failNextFetches > 0 (each failure counts it down), else onFetchCompleted. show() plays the
// fetched video at once: onShow, onVideoStarted, onVideoCompleted (not skipped), onHide.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    /** Set by a run or a test: how many coming fetches fail. */
    public static int failNextFetches;

    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextFetches > 0) {
                failNextFetches--;
                listener.onFetchFailed();
            } else {
                fetched = true;
                listener.onFetchCompleted();
            }
        });
    }

    /**
     * Empty in this stub, while Unity Ads 1.x records the new activity there and shows its ads on
     * it.
     */
    public static void changeActivity(Activity activity) {
    }

    public static boolean show() {
        if (!fetched) {
            return false;
        }
        fetched = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onShow();
            listener.onVideoStarted();
            listener.onVideoCompleted("video", false);
            listener.onHide();
        });
        return true;
    }
}
