package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: there is no ad service here. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
