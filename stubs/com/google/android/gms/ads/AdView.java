/*
 * Stand-in for Google Mobile Ads' banner AdView. It is an empty view that keeps its listener
 * and never loads an ad, so the banner stays hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
