/*
 * Shows a short waiting screen before a round of the d_acakkata game. On creation it clears
 * CURRENT_SCORE_ACAKKATA and starts a two-second countdown; when that finishes it opens
 * D__QuestionActivity with the stored CAT_ACAKKATA category and closes itself. Back is ignored,
 * and leaving the screen cancels the countdown and ends it.
 */
package com.galbeza.kuisinggris.games.d_acakkata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.github.silvestrpredko.dotprogressbar.DotProgressBarBuilder;
import com.galbeza.kuisinggris.main.R;

public class D_WaitActivity extends Activity {
    public Intent intent;
    private TextView textDialog;
    MyCountDownTimer myCountDownTimer;
    /**
     * Delay in milliseconds before the question screen opens; since it is static and writable, a
     * new value affects every later creation of this screen.
     */
    public static int SPLASH_TIME_OUT = 2000;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_rambu);

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(myCustomFont);

        textDialog.setText("Menyiapkan Soal\nAcak Kata");

        // Ticks come every 1000 ms, but onTick does nothing, so only onFinish has an effect.
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();


        SharedPreferences defaultPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = defaultPreferences.edit();
        // The score resets here, before the question screen opens, so each round starts at 0.
        editor.putInt("CURRENT_SCORE_ACAKKATA", 0);
        editor.apply();

    }

    /**
     * Leaving the screen ends it, so returning never shows the wait screen again; the timer stops
     * with it, so onFinish does not start the question screen later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        myCountDownTimer.cancel();
        finish();
    }

    /**
     * The empty override swallows Back, so the wait can't be skipped or left that way.
     */
    @Override
    public void onBackPressed() {

    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(D_WaitActivity.this);
            // CAT_ACAKKATA defaults to 1 when never stored, and is passed on as an extra with the
            // same key.
            int categoryId = defaultPreferences.getInt("CAT_ACAKKATA", 1);

            intent = new Intent(D_WaitActivity.this, D__QuestionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CAT_ACAKKATA", categoryId);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // finish takes the wait screen off the back stack once the question screen has
            // started.
            finish();

        }
    }
}
