/*
 * Shows a short toast with the given text, posted to the UI thread of HualeActivity.instance; does
 * nothing when no instance is set.
 */
package com.zalrovex.lib.platform;

import android.widget.Toast;

import com.zalrovex.lib.HualeActivity;

/**
 * Shows short notices to the player.
 */
public final class Notifier {

    /** Shows the text as a toast on the UI thread. */
    public static void show(final String text) {
        final HualeActivity a = HualeActivity.instance;
        if (a == null) {
            return;
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
