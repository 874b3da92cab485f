/*
 * Small replacement for DotProgressBarBuilder of com.github.silvestrpredko.dotprogressbar, which
 * is not served here: it builds a DotProgressBar with the given dots, colour and direction.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;

public class DotProgressBarBuilder {

    private final DotProgressBar mDotProgressBar;

    public DotProgressBarBuilder(Context context) {
        mDotProgressBar = new DotProgressBar(context);
    }

    public DotProgressBarBuilder setDotAmount(int dotAmount) {
        mDotProgressBar.dotAmount = dotAmount;
        return this;
    }

    public DotProgressBarBuilder setStartColor(int color) {
        mDotProgressBar.setStartColor(color);
        return this;
    }

    public DotProgressBarBuilder setAnimationDirection(int direction) {
        mDotProgressBar.animationDirection = direction;
        return this;
    }

    public DotProgressBar build() {
        return mDotProgressBar;
    }
}
