/*
 * Robolectric tests that drive the full-screen ads and the banner through their load, retry and
 * fallback paths. Failures are scripted with static failNextLoads and failNextFetches counters on
 * the SDK classes, and each failed load uses one up. The main looper is idled so that queued
 * callbacks run before the asserts. The shared listener records every ad that gives up and starts
 * the next ad in the chain, so one failure can cascade through all three networks.
 */
package com.raldalin.FullScreen;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.raldalin.AdBanner.AdBannerFacebook;
import com.raldalin.Tools.FallbackListener;
import com.unity3d.ads.android.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads as an app uses them, against the network stand-ins (which answer on the main looper). */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    Activity activity;
    final List<Object> failed = new ArrayList<>();
    /**
     * The fallback order; the listener finds an ad's successor by its position in this array.
     */
    final FullScreenAd[] chain = {new FullScreenFacebook(), new FullScreenChartboost(), new FullScreenUnity()};

    /** As an app would: an interstitial that failed hands over to the next network of its chain. */
    final FallbackListener next = new FallbackListener() {
        @Override
        public void showOtherAd(FullScreenAd ad) {
            failed.add(ad);
            // indexOf gives -1 for an ad that is not in the chain, so i becomes 0 and the first
            // network would be started.
            int i = Arrays.asList(chain).indexOf(ad) + 1;
            if (i < chain.length) {
                chain[i].beforeLoad(activity, this);
            }
        }

        @Override
        public void showOtherBannerAd(AdBannerFacebook ad) {
            failed.add(ad);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The counters are static, so they are reset before each test to keep failures from
        // carrying over.
        InterstitialAd.failNextLoads = AdView.failNextLoads = Chartboost.failNextLoads = UnityAds.failNextFetches = 0;
        // udListener is also static; clearing it stops one test's video listener from hearing
        // another test's ads.
        FullScreenUnity.udListener = null;
    }

    @Test
    public void interstitialFailingItsLoadAndThreeRetriesFallsBackToTheNextNetwork() {
        // Each network fails 4 loads (the first and 3 retries): Facebook -> Chartboost -> Unity -> none left.
        InterstitialAd.failNextLoads = Chartboost.failNextLoads = UnityAds.failNextFetches = 4;
        chain[0].beforeLoad(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(chain), failed);
        // Exactly 4 loads each: more would have loaded an ad, fewer would leave failures unused.
        assertEquals(0, InterstitialAd.failNextLoads + Chartboost.failNextLoads + UnityAds.failNextFetches);
    }

    @Test
    public void bannerFailingItsLoadAndThreeRetriesFallsBackToAnotherNetwork() {
        AdBannerFacebook banner = new AdBannerFacebook();
        AdView.failNextLoads = 4;
        banner.beforeLoad(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(banner), failed);
        assertEquals(0, AdView.failNextLoads);
        assertFalse(banner.isAdLoaded);

        // The second call finds the counter at 0, so the first load succeeds and nothing new is
        // added to failed.
        banner.beforeLoad(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.isAdLoaded);
        assertEquals(1, failed.size());
    }

    @Test
    public void loadedInterstitialShowsWhenAllowedAndNotStopped() {
        List<String> heard = new ArrayList<>();
        FullScreenUnity.udListener = new FullScreenUnity.VideoListener() {
            @Override
            public void onVideoClosed() {
                heard.add("closed");
            }

            @Override
            public void onVideoCompleted(boolean skipped) {
                heard.add("completed, skipped " + skipped);
            }
        };
        FullScreenFacebook facebook = (FullScreenFacebook) chain[0];
        // Setting isAdStop on the first ad keeps it from being shown once it has loaded.
        facebook.isAdStop = true;
        for (FullScreenAd ad : chain) {
            ad.beforeLoad(activity, next);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped: loaded and kept. Allowed: shown (a shown ad is used up).
        assertTrue(facebook.mInterstitialAd.isAdLoaded());
        assertTrue(((FullScreenChartboost) chain[1]).isLoad);
        // The second network loaded and then showed, which consumed its "Default" interstitial;
        // that is why hasInterstitial is false while isLoad stays true.
        assertFalse(Chartboost.hasInterstitial("Default"));
        assertEquals(Arrays.asList("completed, skipped false", "closed"), heard);

        facebook.isAdStop = false;
        facebook.beforeLoad(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        // With isAdStop cleared, the reload is shown at once, which uses the ad up and clears
        // isAllowShow.
        assertFalse(facebook.mInterstitialAd.isAdLoaded());
        assertFalse(facebook.isAllowShow);
        assertTrue(failed.isEmpty());
    }
}
