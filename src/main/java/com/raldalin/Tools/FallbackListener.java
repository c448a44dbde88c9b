/*
 * Callback an ad uses once its retries are spent, passing itself so the receiver knows which one
 * failed.
 */
package com.raldalin.Tools;

import com.raldalin.AdBanner.AdBannerFacebook;
import com.raldalin.FullScreen.FullScreenAd;

/** Told by an ad whose load failed 3 retries in a row, so that the app shows one of another network. */
public interface FallbackListener {
    void showOtherAd(FullScreenAd failed);

    void showOtherBannerAd(AdBannerFacebook failed);
}
