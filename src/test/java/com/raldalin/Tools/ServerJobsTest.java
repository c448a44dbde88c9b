/*
 * Robolectric tests for AdConfigUpdater, DialogChecker and StatsReporter, run against server
 * classes compiled from stubs/servers. setUp compiles them and starts ConfigServer only once per
 * JVM, and records the output directory in a system property. Each test writes files into that
 * directory before calling run. The jobs run directly on the test thread, except the report sent
 * when the dialog closes, which the last test polls for.
 */
package com.raldalin.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that talk to config-server.example and stats-server.example: their stand-ins in stubs/servers
 * are compiled and started once per JVM, and reached through the HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Milliseconds in one hour, used to backdate the saved timestamps.
     */
    static final long HOUR = 60 * 60 * 1000;
    File servers;
    Activity activity;
    /**
     * Counts ShowCallback calls: one for each run in which DialogChecker opens no dialog.
     */
    int canShow;
    final ShowCallback callback = () -> canShow++;

    @Before
    public void setUp() throws Exception {
        String dir = System.getProperty("raldalin.servers");
        // The property is set only after the server has started, so later test classes in the same
        // JVM reuse the running server and do not compile again.
        if (dir == null) {
            File out = Files.createTempDirectory("servers").toFile();
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(),
                    "stubs/servers/ConfigServer.java", "stubs/servers/StatsServer.java"));
            // A new URLClassLoader over the output directory, with the system loader as parent,
            // finds the compiled classes even though they are not on the test classpath.
            ClassLoader loader = new URLClassLoader(new URL[]{out.toURI().toURL()}, ClassLoader.getSystemClassLoader());
            // start returns the port that the proxy settings below then point at.
            Object port = loader.loadClass("ConfigServer").getMethod("start", int.class, File.class).invoke(null, 0, out);
            // The JVM-wide HTTP proxy setting routes the jobs' requests to the local server
            // without any change to their URLs.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("raldalin.servers", dir = out.getPath());
        }
        servers = new File(dir);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void settings(String file, String text) throws Exception {
        // Replaces the whole file as UTF-8, so each call overwrites the previous contents.
        Files.write(new File(servers, file).toPath(), text.getBytes("UTF-8"));
    }

    static String ad(String packageName) {
        // Builds one ad entry as a JSON object, with the package name in the title, packageName
        // and url fields.
        return "{\"icon\":\"\",\"title\":\"Try " + packageName + "\",\"content\":\"A game\",\"packageName\":\""
                + packageName + "\",\"url\":\"market://details?id=" + packageName + "\",\"params\":\"\"}";
    }

    String fbId() {
        return ConfigReader.getValue(activity, "fb_interstitial", "", ConfigReader.AD_FILE);
    }

    @Test
    public void configRefreshRunsAtMostEveryUpdatetimeHoursAndAppliesTheReply() throws Exception {
        AdConfigUpdater updater = new AdConfigUpdater(AdManager.getInstance(), activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("YOUR_PLACEMENT_ID", fbId()); // from assets/Tm/ad.txt, updatetime=24

        settings("config.txt", "fb_interstitial=first\n");
        updater.run();
        assertEquals("first", fbId());

        settings("config.txt", "fb_interstitial=second\n");
        // 23 hours since the last update is under the 24-hour updatetime, so run keeps the old
        // value.
        prefs.edit().putLong("UPPDATE", System.currentTimeMillis() - 23 * HOUR).commit();
        updater.run();
        assertEquals("first", fbId());

        // Backdated 24 hours, the refresh is due and the new value is applied.
        prefs.edit().putLong("UPPDATE", System.currentTimeMillis() - 24 * HOUR).commit();
        updater.run();
        assertEquals("second", fbId());
    }

    @Test
    public void dialogCheckOpensTheFirstAdvertisedAppNotInstalledElseSaysCanShow() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        DialogChecker checker = new DialogChecker(AdManager.getInstance(), activity, callback);

        settings("stats.properties", "show=true\ninterval=3600\nads=[" + ad("com.example.installed") + ","
                + ad("com.example.first") + "," + ad("com.example.second") + "]\n");
        checker.run();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogUtil.class.getName(), started.getComponent().getClassName());
        // The first listed ad is installed, so the second entry is the one passed to the dialog.
        assertEquals("com.example.first", started.getStringExtra("dialogPackageName"));
        assertEquals(0, canShow);

        // The last dialog was 10 s ago: the interval of an hour has not passed.
        activity.getSharedPreferences(DialogUtil.PREFS, 0).edit()
                .putLong("lastShow", System.currentTimeMillis() - 10000).commit();
        checker.run();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, canShow);

        // With show=false and no ads listed, run calls the callback instead of opening a dialog.
        settings("stats.properties", "show=false\n");
        checker.run();
        assertEquals(2, canShow);

        // With a one-second interval, the last show 10 s ago no longer blocks. The callback here
        // comes from the only listed ad being installed.
        settings("stats.properties", "show=true\ninterval=1\nads=[" + ad("com.example.installed") + "]\n");
        checker.run();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, canShow);
    }

    @Test
    public void statsReportClearsTheCountersWhenTheServerAnswersStatus1() throws Exception {
        Intent intent = new Intent(activity, DialogUtil.class).putExtra("dialogPackageName", "com.example.first")
                .putExtra("dialogTitle", "Try it").putExtra("dialogUrl", "market://details?id=com.example.first");
        DialogUtil dialog = Robolectric.buildActivity(DialogUtil.class, intent).setup().get();
        // Building the dialog activity has already counted one show in its prefs.
        assertEquals(1, dialog.prefs.getInt("showTime", 0));

        settings("stats.properties", "status=0\n");
        // status=0 leaves the counters in place.
        new StatsReporter(dialog, "com.example.first").run();
        assertEquals(1, dialog.prefs.getInt("showTime", 0));

        // OK opens the app's page and counts the tap; closing sends the report (on its own thread).
        settings("stats.properties", "status=1\n");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.first", shadowOf(dialog).getNextStartedActivity().getDataString());
        // Up to 100 checks, 50 ms apart (about 5 s), before the asserts below run.
        for (int i = 0; i < 100 && dialog.prefs.contains("package"); i++) { // the last one removed
            Thread.sleep(50);
        }
        assertFalse(dialog.prefs.contains("showTime"));
        assertFalse(dialog.prefs.contains("clickOk"));
        assertFalse(dialog.prefs.contains("package"));
        // isFinishing shows that the dialog activity closed itself after the tap.
        assertTrue(dialog.isFinishing());
    }
}
