/*
 * Stand-in for Google Mobile Ads' banner AdView. It is an empty view that never loads an ad, so
 * its listener is never called and the banner stays hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
