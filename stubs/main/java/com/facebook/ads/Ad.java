// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the SDK is not served): an ad that loads.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
