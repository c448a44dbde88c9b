// Stand-in for Facebook Audience Network's banner com.facebook.ads.AdView. Nothing goes to Facebook:
// loadAd() answers on the main thread with onError(NO_FILL) while failNextLoads > 0 (each failure counts
// it down), else onAdLoaded; a loaded banner is a plain blue bar.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    /** Set by a run or a test: how many coming loads fail. */
    public static int failNextLoads;

    private AdListener listener;

    /**
     * placementId and adSize are ignored here, while Facebook's AdView uses them to choose the
     * placement and the banner's height.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextLoads > 0) {
                failNextLoads--;
                listener.onError(this, AdError.NO_FILL);
            } else {
                setBackgroundColor(0xFF3B5998);
                listener.onAdLoaded(this);
            }
        });
    }
}
