// Stand-in for the ads SDK's ad interface (com.h.a.z.u.ad.IAd), called members only: the ad
// positions the game passes to its banner and interstitial calls.
package com.h.a.z.u.ad;

public interface IAd {

    enum AD_POS {
        MIDDLE_TOP,
        GAME_PASSLEVEL
    }
}
