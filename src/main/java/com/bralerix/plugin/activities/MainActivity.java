/*
 * Sets up both ad kinds when created and tears them down when destroyed. onCreate requests an
 * AdMob interstitial and starts a Facebook native ad load. A local receiver waits for
 * AD_LOAD_SUCCESS_ACTION and then shows the Facebook ad on top of this activity. A back press
 * shows the interstitial before leaving. onDestroy unregisters the receiver and releases both ad
 * kinds.
 */
package com.bralerix.plugin.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.bralerix.plugin.R;
import com.bralerix.plugin.utils.AdmobUtils;
import com.bralerix.plugin.utils.FacebookUtils;

public class MainActivity extends Activity {
    public static final String AD_LOAD_SUCCESS_ACTION = "ad_load_success";

    private final BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's contents are ignored, and the placement shown is always the one from
            // resources.
            FacebookUtils.show(getString(R.string.facebook_ad_unit_id), MainActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the load starts. LocalBroadcastManager picks its
        // receivers when a broadcast is sent, so a success sent during the load would otherwise be
        // lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver, new IntentFilter(AD_LOAD_SUCCESS_ACTION));
        String interstitialId = getString(R.string.banner_ad_unit_id_interstitial);
        AdmobUtils.init(this, interstitialId, false);
        AdmobUtils.requestNewInterstitial(interstitialId);
        FacebookUtils.loadFacebookNativeAd(this, getString(R.string.facebook_ad_unit_id), true);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super.onBackPressed finishes the activity.
        AdmobUtils.show(getString(R.string.banner_ad_unit_id_interstitial));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a late broadcast from calling show with an activity that is
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
        AdmobUtils.release(getString(R.string.banner_ad_unit_id_interstitial));
        FacebookUtils.releaseAll();
        super.onDestroy();
    }
}
