// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad is fetched or shown. It is ready
// once an ad was requested; show() tells the listener at once that the ad closed, and it is then
// not ready until the next request.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            // The real SDK calls this when the ad is dismissed.
            adListener.onAdClosed();
        }
    }
}
