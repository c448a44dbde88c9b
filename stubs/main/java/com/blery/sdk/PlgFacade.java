// Stand-in for the Blery plug-in SDK (com.blery.sdk.PlgFacade), called members only.
// The real SDK shows its start-up plug-ins; the stand-in only logs the call.
package com.blery.sdk;

import android.app.Activity;
import android.util.Log;

public final class PlgFacade {

    private PlgFacade() {
    }

    public static void ShowOnStart(Activity activity) {
        Log.i("PlgFacade", "ShowOnStart (stand-in: nothing shown)");
    }
}
