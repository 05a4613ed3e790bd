// Stand-in for the ad service's full-screen ad (the real ads library is not rebuilt here): no
// network and no ad is drawn; loadAd reports an ad loaded at once, show() reports it opened and
// closed, and each step is logged under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loaded " + adUnitId);
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "shown " + adUnitId);
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
