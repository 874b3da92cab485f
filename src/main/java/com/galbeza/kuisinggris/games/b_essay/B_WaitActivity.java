/*
 * Shows a short splash with the text "Menyiapkan soal Essay", clears the essay game's stored
 * current score to 0, and after SPLASH_TIME_OUT milliseconds opens B__QuestionActivity with the
 * stored essay category as an extra. The countdown timer is the only way forward, since back is
 * ignored and pausing cancels the timer and closes the screen.
 */
package com.galbeza.kuisinggris.games.b_essay;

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

public class B_WaitActivity extends Activity {
    MyCountDownTimer myCountDownTimer;
    public Intent intent;
    TextView textDialog;
    /**
     * The delay is 2000 ms; it is public, static and mutable, so a value set before onCreate
     * changes the next splash.
     */
    public static int SPLASH_TIME_OUT = 2000;



    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_ojol);
        Typeface triviaFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(triviaFont);
        textDialog.setText("Menyiapkan soal\nEssay");

        // The ticks come about once a second but onTick does nothing, so only onFinish matters.
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        new DotProgressBarBuilder(this).setDotAmount(3).setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // The essay score is reset here so the round starts from 0.
        editor.putInt("CURRENT_SCORE_ESSAY", 0);
        editor.apply();


    }

    @Override
    protected void onPause() {
        // Leaving this screen ends it, so coming back does not show a stale splash; the timer stops
        // with it, so the question screen does not open later.
        super.onPause();
        myCountDownTimer.cancel();
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(B_WaitActivity.this);
            // The category defaults to 1 when none is stored and is forwarded under the same key
            // "CAT_ESSAY".
            int categoryId = prefs.getInt("CAT_ESSAY", 1);
            intent = new Intent(B_WaitActivity.this, B__QuestionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CAT_ESSAY", categoryId);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Finishing here keeps the splash off the back stack, so back from the question screen
            // does not return to it.
            finish();

        }

    }
}
