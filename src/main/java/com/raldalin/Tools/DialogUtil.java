/*
 * An activity that exists only to show one alert built from its intent extras, and finishes when
 * the alert closes. On a first creation it bumps the show count and records the package and the
 * time. OK bumps the click count and opens the url with dialogParams appended; any dismissal
 * starts a StatsReporter thread and finishes. A given icon is fetched on a worker thread and set
 * once decoded, so the dialog appears without waiting for it.
 */
package com.raldalin.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The cross-promotion dialog that DialogChecker opens for an advertised app. It counts views ("showTime")
 * and OK taps ("clickOk") in its preferences; OK opens the app's url; when the dialog closes,
 * StatsReporter sends the counts to the stats server.
 */
public class DialogUtil extends Activity {
    /**
     * Preferences file name; AdManager.getTimeSinceLastDialog reads lastShow from this same file.
     */
    static final String PREFS = "DialogUtil";

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // An intent with no extras gets an empty Bundle, so every lookup below falls back to its
        // default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        final String packageName = extras.getString("dialogPackageName", "");
        // The params are appended with no separator added, so the url must end where a query can
        // continue, e.g. with ? or &.
        final String url = extras.getString("dialogUrl", "") + extras.getString("dialogParams", "");
        // Skipped when the activity is recreated, as after a rotation, so one dialog is counted
        // only once.
        if (savedInstanceState == null) {
            prefs.edit().putInt("showTime", prefs.getInt("showTime", 0) + 1).putString("package", packageName)
                    .putLong("lastShow", System.currentTimeMillis()).commit();
        }
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(extras.getString("dialogTitle"))
                .setMessage(extras.getString("dialogContent"))
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Counted before the intent starts, so a tap counts even when no app can open
                    // the url.
                    prefs.edit().putInt("clickOk", prefs.getInt("clickOk", 0) + 1).commit();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.w("DialogUtil", "no app opens " + url);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> {
                    // Runs on every dismissal, whether by OK, cancel or tapping outside, because
                    // the buttons also dismiss the dialog. The report runs on its own thread since
                    // StatsReporter talks to the stats server.
                    new Thread(new StatsReporter(this, packageName)).start();
                    // The activity lives only as long as its dialog.
                    finish();
                })
                .show();
        final String icon = extras.getString("dialogIcon", "");
        if (!icon.isEmpty()) {
            // Network I/O may not run on the UI thread, hence this worker thread; the icon is set
            // through runOnUiThread because views may only change on the UI thread.
            new Thread(() -> {
                try (InputStream in = new URL(icon).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data that is not an image, and the dialog then
                    // keeps no icon.
                    if (bitmap != null) {
                        runOnUiThread(() -> dialog.setIcon(new BitmapDrawable(getResources(), bitmap)));
                    }
                } catch (IOException e) {
                    Log.w("DialogUtil", icon + ": " + e);
                }
            }).start();
        }
    }
}
