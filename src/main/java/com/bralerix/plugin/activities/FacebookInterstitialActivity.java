/*
 * Shows a loaded native ad full screen, with its title, body and call-to-action button. The ad is
 * looked up in FacebookUtils.nativeAdMap by the id carried in the "facebook" intent extra. The
 * screen closes when the close view is tapped, and it closes at once when no loaded ad exists for
 * that id.
 */
package com.bralerix.plugin.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralerix.plugin.R;
import com.bralerix.plugin.utils.FacebookUtils;
import com.facebook.ads.NativeAd;

public class FacebookInterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAd nativeAd = FacebookUtils.nativeAdMap.get(getIntent().getStringExtra("facebook"));
        // Nothing to show when the ad was released or never loaded.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            finish();
            return;
        }
        // The layout is set only after the check, so a screen that finishes early never inflates
        // its views.
        setContentView(R.layout.activity_facebook_interstitial);
        ((TextView) findViewById(R.id.ad_title)).setText(nativeAd.getAdTitle());
        ((TextView) findViewById(R.id.ad_body)).setText(nativeAd.getAdBody());
        Button callToAction = findViewById(R.id.ad_call_to_action);
        callToAction.setText(nativeAd.getAdCallToAction());
        // Only the button is handed to the ad for tap handling, so the title and body stay plain
        // text, and the close view keeps its own listener.
        nativeAd.registerViewForInteraction(callToAction);
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
