/*
 * Loads Facebook native ads per ad unit id, stores each loaded ad in a shared static map, and
 * shows a stored ad by launching FacebookInterstitialActivity. Load results go out as local
 * broadcasts. For the id equal to the banner_ad_unit_id resource, these use AdmobUtils' loaded and
 * failed actions. Any other id sends MainActivity's success action on load and nothing on error.
 * An ad reaches the map only after it loads, so show returns false until then, and releaseAll
 * empties the map.
 */
package com.bralerix.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.bralerix.plugin.R;
import com.bralerix.plugin.activities.FacebookInterstitialActivity;
import com.bralerix.plugin.activities.MainActivity;

import java.util.HashMap;
import java.util.Map;

/*
* facebook广告工具类
* */

public class FacebookUtils {
    /**
     * Written only in onAdLoaded, so an entry is always an ad that reported loaded; a later load
     * for the same id overwrites the earlier ad.
     */
    public static Map<String, NativeAd> nativeAdMap = new HashMap<>();

    /**
     * An empty or null id makes no request. Each call builds a new NativeAd rather than reusing
     * the one in the map.
     */
    public static void loadFacebookNativeAd(final Context context, final String facebook_ad_unit_id,
                                            final boolean isBroadcast) {
        if (!TextUtils.isEmpty(facebook_ad_unit_id)) {
            NativeAd nativeAd = new NativeAd(context, facebook_ad_unit_id);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (isBroadcast) {
                        // Failures are broadcast only for the banner id; for other ids an error is
                        // silent.
                        if (facebook_ad_unit_id.equals(context.getString(R.string.banner_ad_unit_id))) {
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                            Intent intent = new Intent(AdmobUtils.ACTION_AD_FAILED_TO_LOAD);
                            lbm.sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is stored before any broadcast, so a receiver that reacts by calling
                    // show can already find it.
                    nativeAdMap.put(facebook_ad_unit_id, (NativeAd) ad);
                    if (isBroadcast) {
                        if (facebook_ad_unit_id.equals(context.getString(R.string.banner_ad_unit_id))) {
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                            Intent intent = new Intent(AdmobUtils.ACTION_AD_LOADED);
                            lbm.sendBroadcast(intent);
                        } else {
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                            Intent intent = new Intent(MainActivity.AD_LOAD_SUCCESS_ACTION);
                            lbm.sendBroadcast(intent);
                        }

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }
    }


    /**
     * Clearing only drops the map's references; nothing is called on the ads themselves.
     */
    public static void releaseAll() {
        if (nativeAdMap != null) {
            if (!nativeAdMap.isEmpty()) {
                nativeAdMap.clear();
            }
        }
    }

    /**
     * Returns true only when the activity was started, and passes the id under the extra key
     * "facebook". A null context, an empty id, or an ad not in the map all return false.
     */
    public static boolean show(String ad_unit_id,Context context) {
        boolean isFacebookAdShow = false;
        if (!TextUtils.isEmpty(ad_unit_id) && context != null) {
            if (nativeAdMap.get(ad_unit_id) != null) {
                if(nativeAdMap.get(ad_unit_id).isAdLoaded()) {
                    Intent intent = new Intent(context, FacebookInterstitialActivity.class);
                    intent.putExtra("facebook", ad_unit_id);
                    // The new-task flag is needed because the context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    isFacebookAdShow = true;
                }
            }
        }
        return isFacebookAdShow;
    }

}
