/*
 * Tests AdmobUtils and FacebookUtils by the local broadcasts they send. Before each test a
 * receiver is registered for the loaded, failed and success actions, and it records them in order
 * of delivery. received() runs the main looper first so queued broadcasts arrive. Disconnecting
 * the shadowed network makes the stubbed loads fail. After each test both static ad maps are
 * emptied.
 */
package com.bralerix.plugin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bralerix.plugin.R;
import com.bralerix.plugin.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions are recorded in the order delivered, so the tests compare whole sequences, repeats
     * included.
     */
    private final List<String> actions = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    };

    @Before
    public void setUp() {
        IntentFilter filter = new IntentFilter(AdmobUtils.ACTION_AD_LOADED);
        filter.addAction(AdmobUtils.ACTION_AD_FAILED_TO_LOAD);
        filter.addAction(MainActivity.AD_LOAD_SUCCESS_ACTION);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // This map is cleared directly because AdmobUtils.release drops a single id only.
        AdmobUtils.interstitialAdMap.clear();
        FacebookUtils.releaseAll();
    }

    private List<String> received() {
        // LocalBroadcastManager delivers through the main thread's handler, so nothing reaches the
        // receiver until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return actions;
    }

    private void disconnect() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void admobInterstitialLoadsShowsLoadsNextReleasesAndFailsOffline() {
        // With a null context, init creates no entry for the id.
        AdmobUtils.init(null, "none", true);
        assertFalse(AdmobUtils.interstitialAdMap.containsKey("none"));

        AdmobUtils.init(app, "unit", true);
        AdmobUtils.requestNewInterstitial("unit");
        assertEquals(Arrays.asList(AdmobUtils.ACTION_AD_LOADED), received());

        // Closing a shown ad requests the next one.
        AdmobUtils.show("unit");
        // The ad is shown both by id and by the ad object. Each show closes at once in the stub
        // and triggers a reload, so the count is 1 first load plus 2 reloads, giving 3 loaded
        // broadcasts.
        AdmobUtils.show(AdmobUtils.interstitialAdMap.get("unit"));
        assertEquals(Collections.nCopies(3, AdmobUtils.ACTION_AD_LOADED), received());
        assertTrue(AdmobUtils.interstitialAdMap.get("unit").isLoaded());

        AdmobUtils.release("unit");
        // release removes the entry itself, not just the ad's loaded state.
        assertFalse(AdmobUtils.interstitialAdMap.containsKey("unit"));

        actions.clear();
        disconnect();
        AdmobUtils.init(app, "unit", true);
        AdmobUtils.requestNewInterstitial("unit");
        assertEquals(Arrays.asList(AdmobUtils.ACTION_AD_FAILED_TO_LOAD), received());
        // A failed interstitial load keeps its map entry, unloaded, unlike the native ads below.
        assertFalse(AdmobUtils.interstitialAdMap.get("unit").isLoaded());
    }

    @Test
    public void nativeAdBroadcastsByIdKindAndFailsOffline() {
        String banner = app.getString(R.string.banner_ad_unit_id);
        FacebookUtils.loadFacebookNativeAd(app, banner, true);
        FacebookUtils.loadFacebookNativeAd(app, "other", true);
        // An empty id gives no broadcast and no map entry.
        FacebookUtils.loadFacebookNativeAd(app, "", true);
        // The banner id reports through the AdMob loaded action, and any other id reports through
        // MainActivity's success action, so two loads give two different actions.
        assertEquals(Arrays.asList(AdmobUtils.ACTION_AD_LOADED, MainActivity.AD_LOAD_SUCCESS_ACTION), received());
        assertEquals(new HashSet<>(Arrays.asList(banner, "other")), FacebookUtils.nativeAdMap.keySet());
        assertTrue(FacebookUtils.nativeAdMap.get(banner).isAdLoaded());

        FacebookUtils.releaseAll();
        assertTrue(FacebookUtils.nativeAdMap.isEmpty());

        // Offline only the banner id reports its failure, and no ad is there to show.
        actions.clear();
        disconnect();
        FacebookUtils.loadFacebookNativeAd(app, banner, true);
        FacebookUtils.loadFacebookNativeAd(app, "other", true);
        assertEquals(Arrays.asList(AdmobUtils.ACTION_AD_FAILED_TO_LOAD), received());
        // A failed native load leaves no map entry, which is why show finds nothing.
        assertTrue(FacebookUtils.nativeAdMap.isEmpty());
        // show returns false and starts no activity when no ad is stored for the id.
        assertFalse(FacebookUtils.show("other", app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
