package com.galbeza.kuisinggris.games.e_gambar_berkata;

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

/**
 * Short loading screen that goes on to the question screen after SPLASH_TIME_OUT ms and resets the
 * score for this game.
 */
public class E_WaitActivity extends Activity {
    // This is the loading time of the wait screen
    public static int SPLASH_TIME_OUT = 2000;
    public Intent intent;
    private TextView textDialog;
    MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_rambu);

        //Fonts
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");

        //set
        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(mFont);

        // countdown
         /*
        1st parameter: total duration of the countdown in ms (2 sec in our case.)
        2nd parameter: the interval for onTick to be called (every 1s in our case)
        */
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        //progressbar
        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();
        // Reset shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editPrefs = sp.edit();
        // Clears the previous round's score so the new round starts at 0.
        editPrefs.putInt("CURRENT_SCORE_RAMBU", 0);
        editPrefs.apply();
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Get current category
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(E_WaitActivity.this);
            // The category is read when the timer ends rather than in onCreate and is passed on as
            // an extra; it defaults to 1.
            int categoryId = sp.getInt("CAT_RAMBU", 1);

            intent = new Intent(E_WaitActivity.this, E__QuestionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CAT_RAMBU", categoryId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        }
    }
    public void onBackPressed(){
        // Back is disabled while waiting
    }
    /**
     * Leaving the screen closes it; the timer stops with it, so onFinish does not start the
     * question screen later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        myCountDownTimer.cancel();
        finish();
    }
}
