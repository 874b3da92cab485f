/*
 * Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), which is not served
 * here. It connects to no ad service: under this stand-in no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
