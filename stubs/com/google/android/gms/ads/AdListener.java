// Stand-in for the Google Mobile Ads listener (play-services-ads is not served here): callbacks
// that do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
