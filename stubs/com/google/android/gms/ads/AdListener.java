/*
 * Stand-in for Google Mobile Ads' AdListener. The stand-in AdView never loads an ad, so
 * onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
