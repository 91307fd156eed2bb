/*
 * Keeps one AdMob interstitial per ad unit id in a shared static map and wraps creating, loading
 * and showing it. init creates the map entry or reuses an existing one, then installs a listener.
 * When asked to, that listener reports load success or failure as local broadcasts, and it
 * requests a fresh ad each time one is closed. Call init for an id before requestNewInterstitial
 * or show, because both look the ad up in the map and return quietly when it is missing. release
 * drops the entry, so a later init builds a new ad.
 */
package com.bralerix.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bralerix.plugin.R;

import java.util.HashMap;
import java.util.Map;

/*
* admob广告工具类
* */

public class AdmobUtils {
    /**
     * Actions for the local broadcasts sent on load and on load failure; FacebookUtils sends these
     * same actions, so receivers hear one pair of events from either ad network.
     */
    public static final String ACTION_AD_LOADED = "ad_loaded";
    public static final String ACTION_AD_FAILED_TO_LOAD = "ad_failed_to_load";
    public static Map<String, InterstitialAd> interstitialAdMap = new HashMap<>();

    /**
     * Calling again with an existing id keeps the stored ad but replaces its listener, so the
     * latest call's context and isBroadCast decide later broadcasts. A null context returns before
     * the map is touched.
     */
    public static void init(final Context context, final String ad_unit_id, final boolean isBroadCast) {
        if (context == null) {
            return;
        }
        InterstitialAd interstitialAd;
        if (!interstitialAdMap.containsKey(ad_unit_id)) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(ad_unit_id);
            interstitialAdMap.put(ad_unit_id, interstitialAd);
        } else {
            interstitialAd = interstitialAdMap.get(ad_unit_id);
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isBroadCast) {
                    broadcast(context, ACTION_AD_LOADED);
                }
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (isBroadCast) {
                    broadcast(context, ACTION_AD_FAILED_TO_LOAD);
                }
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next show call, which skips ads
                // that are not loaded.
                requestNewInterstitial(ad_unit_id);
                if(!"theme".equals("theme") && ad_unit_id.equals(context.getString(R.string.banner_ad_unit_id_interstitial))) {
                    AppUtils.startKeyboard(context);
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }
    /**
     * Skips the request when the ad is already loaded, so repeated calls don't replace a ready ad;
     * an id never passed to init is ignored.
     */
    public static void requestNewInterstitial(String ad_unit_id) {
        InterstitialAd interstitialAd = interstitialAdMap.get(ad_unit_id);
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

    }
    /**
     * Does nothing for an unknown id or an ad still loading, so callers get no signal that nothing
     * was shown.
     */
    public static void show(String ad_unit_id) {
        InterstitialAd interstitialAd = interstitialAdMap.get(ad_unit_id);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void show(InterstitialAd interstitialAd) {
        if (interstitialAd != null &&  interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Removing the entry does not stop a load in progress; the removed ad's listener can still
     * broadcast and request a reload.
     */
    public static void release(String ad_unit_id){
        InterstitialAd interstitialAd = interstitialAdMap.get(ad_unit_id);
        if(interstitialAd != null){
            interstitialAdMap.remove(ad_unit_id);
        }
    }

    private static void broadcast(Context context, String action) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(action);
        lbm.sendBroadcast(intent);
    }
}
