/*
 * A process-wide singleton that an activity starts to launch two background jobs, the config
 * refresh and the cross-promotion check, each of which is given this manager. Its package helpers
 * serve those jobs. They build query strings that describe the app, store a server config where
 * ConfigReader looks first, measure the time since the promotion dialog last showed, and check
 * whether an app is installed. The dialog fields and dialogHistory are public state shared with
 * those jobs and the app.
 */
package com.raldalin.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;

/**
 * Starts the ad config refresh (AdConfigUpdater, at most every "updatetime" hours of Tm/ad.txt)
 * and the cross-promotion check (DialogChecker), and holds the advertised app last chosen.
 */
public class AdManager {
    private static AdManager instance;

    public String dialogIcon, dialogTitle, dialogContent, dialogPackageName, dialogUrl, dialogParams;
    /** Every app chosen for the dialog: icon&title&content&packageName&url&params, one after another. */
    public final StringBuilder dialogHistory = new StringBuilder();

    /**
     * synchronized, so two threads asking at once cannot create two instances.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Runs both on background threads; callback.canShow() comes when no dialog is shown. */
    public void start(Activity activity, ShowCallback callback) {
        // Each job gets its own thread, so neither waits for the other.
        new Thread(new AdConfigUpdater(this, activity)).start();
        new Thread(new DialogChecker(this, activity, callback)).start();
    }

    /** app, version and language, as a query string. */
    String buildDialogParams(Context context) {
        // Stays empty if the package lookup fails, which yields version= with no value.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // an app always finds itself
        }
        // Package name and version are URI-encoded and the language comes from the default Locale,
        // e.g. app=com.example.game&version=1.2&lang=en.
        return "app=" + Uri.encode(context.getPackageName()) + "&version=" + Uri.encode(version)
                + "&lang=" + Locale.getDefault().getLanguage();
    }

    String buildConfigParams(Activity activity) {
        // Appends the device's API level to the dialog parameters, e.g. ...&lang=en&sdk=28.
        return buildDialogParams(activity) + "&sdk=" + Build.VERSION.SDK_INT;
    }

    /** Keeps the server's key=value lines; they win over Tm/ad.txt in ConfigReader. */
    void applyConfig(Activity activity, String config) throws IOException {
        Properties values = new Properties();
        // Properties reads the reply as key=value lines, applying its usual comment, escape and
        // line-continuation rules.
        values.load(new StringReader(config));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        for (String key : values.stringPropertyNames()) {
            // Each key is stored under the SENT prefix, where ConfigReader.getValue looks first.
            // Keys the server leaves out keep any value stored earlier, because nothing is
            // removed.
            editor.putString(ConfigReader.SENT + key, values.getProperty(key));
        }
        // commit writes before it returns, so a getValue right after sees the new values.
        editor.commit();
    }

    /** Seconds since DialogUtil last showed (at least 1), or 0 if it never did. */
    long getTimeSinceLastDialog(Activity activity) {
        long last = activity.getSharedPreferences(DialogUtil.PREFS, Context.MODE_PRIVATE).getLong("lastShow", 0);
        // Whole seconds, rounded down and raised to at least 1, so a very recent show is not
        // mistaken for never; e.g. a show 2500 ms ago gives 2 and one 300 ms ago gives 1.
        return last == 0 ? 0 : Math.max(1, (System.currentTimeMillis() - last) / 1000);
    }

    /** The app is installed, in versionName unless that is empty. */
    boolean isAppInstalled(Activity activity, String packageName, String versionName) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
            // An empty versionName accepts any installed version; otherwise the text must match
            // exactly, so 1.2 does not match 1.2.0.
            return versionName.isEmpty() || versionName.equals(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
