/*
 * Small replacement for the DotProgressBar view of com.github.silvestrpredko.dotprogressbar,
 * which is not served here: a row of dots, one of them enlarged, the enlarged one moving along
 * the row while the view is shown.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private static final long STEP_MS = 300;

    int dotAmount = 3;
    int animationDirection = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mActiveDot = 0;

    public DotProgressBar(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    void setStartColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) dotAmount;
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < dotAmount; i++) {
            float r = i == mActiveDot ? radius * 1.5f : radius;
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, r, mPaint);
        }
        // 1 moves the enlarged dot from left to right, any other value from right to left.
        mActiveDot = (mActiveDot + (animationDirection == 1 ? 1 : dotAmount - 1)) % dotAmount;
        postInvalidateDelayed(STEP_MS);
    }
}
