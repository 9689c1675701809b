// Stand-in for the Google Mobile Ads SDK's AdListener: the app overrides onAdClosed, which does
// nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
