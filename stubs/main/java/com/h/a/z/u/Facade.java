// Stand-in for the ads/offer-wall SDK facade (com.h.a.z.u.Facade), called members only.
// showFreeCoin opens the free-coin offer wall in the real SDK; the stand-in records that the
// offer was asked for and grants nothing by itself (a reward would come back through onResult).
package com.h.a.z.u;

import android.util.Log;

public final class Facade {

    private static final Facade INSTANCE = new Facade();

    /** How many times the free-coin offer was asked for. */
    public int freeCoinRequests;

    private Facade() {
    }

    public static Facade Instance() {
        return INSTANCE;
    }

    public void showFreeCoin() {
        freeCoinRequests++;
        Log.i("Facade", "showFreeCoin (stand-in: offer asked for, nothing granted)");
    }
}
