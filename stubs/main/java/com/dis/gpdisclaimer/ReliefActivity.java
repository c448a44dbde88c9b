// Stand-in for the GP disclaimer SDK (com.dis.gpdisclaimer.ReliefActivity), called members only.
// The real one shows a disclaimer dialog at start; the stand-in shows nothing and only logs the call.
package com.dis.gpdisclaimer;

import android.app.Activity;
import android.util.Log;

public final class ReliefActivity {

    private ReliefActivity() {
    }

    public static void showDialog(Activity activity) {
        Log.i("ReliefActivity", "showDialog (stand-in: no disclaimer shown)");
    }
}
