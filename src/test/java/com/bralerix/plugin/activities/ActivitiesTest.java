/*
 * Robolectric tests for both activities. They rely on the stubbed ad SDKs, which load at once
 * while a network is connected. The ad maps are static and so are shared between tests, which is
 * why the Facebook map is emptied after each test.
 */
package com.bralerix.plugin.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.bralerix.plugin.R;
import com.bralerix.plugin.utils.AdmobUtils;
import com.bralerix.plugin.utils.FacebookUtils;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @After
    public void tearDown() {
        // Without this, an ad loaded under "placement" would still be in the map for the next
        // test.
        FacebookUtils.releaseAll();
    }

    @Test
    public void mainActivityStartsShowsAndReleasesAds() {
        // setup() runs onCreate through onResume, so both ads have been requested by the time get
        // returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        InterstitialAd interstitialAd = AdmobUtils.interstitialAdMap.get(activity.getString(R.string.banner_ad_unit_id_interstitial));
        assertTrue(interstitialAd.isLoaded());

        // Running the main looper delivers the queued local broadcast from the Facebook load, and
        // its receiver then starts the ad screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookInterstitialActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the placement id in the "facebook" extra, which openAd copies
        // below.
        assertEquals(activity.getString(R.string.facebook_ad_unit_id), started.getStringExtra("facebook"));

        // Offline, the ad shown on back leaves none loaded behind it.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        // The stub's show clears the loaded flag, and the reload that follows the close fails
        // while offline.
        assertFalse(interstitialAd.isLoaded());

        controller.destroy();
        // controller.destroy ran onDestroy, which released the interstitial and every native ad.
        assertTrue(AdmobUtils.interstitialAdMap.isEmpty());
        assertTrue(FacebookUtils.nativeAdMap.isEmpty());
    }

    private Activity openAd(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookInterstitialActivity.class);
        // The screen is built through setup() so onCreate runs with the id in its intent, just as
        // when FacebookUtils starts it.
        return Robolectric.buildActivity(FacebookInterstitialActivity.class, intent.putExtra("facebook", id)).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void adScreenShowsLoadedAdUntilClosed() {
        // Robolectric's default network counts as connected, so the stub loads at once.
        FacebookUtils.loadFacebookNativeAd(RuntimeEnvironment.getApplication(), "placement", false);
        NativeAd nativeAd = FacebookUtils.nativeAdMap.get("placement");
        Activity activity = openAd("placement");
        // The stub builds its texts from the placement id, so these checks tie each view to this
        // ad.
        assertEquals(nativeAd.getAdTitle(), text(activity, R.id.ad_title));
        assertEquals(nativeAd.getAdBody(), text(activity, R.id.ad_body));
        assertEquals(nativeAd.getAdCallToAction(), text(activity, R.id.ad_call_to_action));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ad_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adScreenFinishesAtOnceForUnknownAd() {
        // No ad is stored under "unknown", so onCreate calls finish before any layout is set.
        assertTrue(openAd("unknown").isFinishing());
    }
}
