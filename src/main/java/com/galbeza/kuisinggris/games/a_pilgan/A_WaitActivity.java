/*
 * Shows a short waiting screen, then opens the multiple-choice question screen for the saved
 * category. A timer started in onCreate fires once after SPLASH_TIME_OUT milliseconds. Its
 * onFinish reads the category from default shared preferences, passes it as an extra and closes
 * this screen, while pausing cancels the timer so the jump never happens.
 */
package com.galbeza.kuisinggris.games.a_pilgan;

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

public class A_WaitActivity extends Activity {

    public Intent intent;
    /**
     * Milliseconds before the question screen opens; 2000 gives a two-second wait.
     */
    public static int SPLASH_TIME_OUT = 2000;

    MyCountDownTimer myCountDownTimer;
    private TextView textDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_ojol);

        Typeface huruf = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");

        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(huruf);
        textDialog.setText("Menyiapkan soal\nPilihan Ganda");

        // Ticks every 1000 ms, but onTick does nothing, so only onFinish matters.
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        new DotProgressBarBuilder(this)
                .setDotAmount(7)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes this screen from the back stack, so leaving it never returns
        // to the wait screen; the timer stops with it, so the question screen does not open later.
        myCountDownTimer.cancel();
        finish();
    }

    /**
     * Left empty so the back button cannot leave the screen during the wait.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Inner rather than static, so onFinish can use the enclosing activity for preferences and
     * navigation.
     */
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
            SharedPreferences spPilgan = PreferenceManager.getDefaultSharedPreferences(A_WaitActivity.this);
            // Falls back to category 1 when no category has been saved.
            int cat = spPilgan.getInt("CAT_PILGAN", 1);
            intent = new Intent(A_WaitActivity.this, A__QuestionActivity.class); // Initialize the intent
            // If a question screen is already in the task, every activity above it is closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CAT_PILGAN", cat); // Put the category data to the intent
            A_WaitActivity.this.startActivity(intent);
            // Called right after startActivity so a fade replaces the default transition.
            A_WaitActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            A_WaitActivity.this.finish();
        }
    }
}
