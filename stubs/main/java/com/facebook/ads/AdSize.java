// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (only the size used here).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
