// Stand-in for Audience Network's NativeAd, an ad service not served here: a load needs a
// connected network, and the ad's texts name its placement id.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener adListener;
    private boolean adLoaded;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the result to the listener inside loadAd itself, where the real SDK fetches over the
     * network and calls back later.
     */
    public void loadAd() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            adLoaded = true;
            adListener.onAdLoaded(this);
        } else {
            adListener.onError(this, new AdError(1000, "Network Error"));
        }
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdBody() {
        return "An ad for placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open " + placementId;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked(NativeAd.this);
            }
        });
    }
}
