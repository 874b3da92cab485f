package com.galbeza.kuisinggris.games.c_translate;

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

/**
 * Splash shown for SPLASH_TIME_OUT ms before opening the translate questions at the saved
 * CAT_TRANSLATE level.
 */
public class C_WaitActivity extends Activity {
    //kode untuk kirim user ke desain Intent yang dibuat
    //sembari menunggu loading ke halaman berikutnya
    public Intent intent;
    TextView textDialog;

    //Splash Activity tunggu berapa detik
    public static int SPLASH_TIME_OUT = 2000;

    MyCountDownTimer myCountDownTimer;

@SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wait_ojol);

    //ganti font textnya
    Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
    textDialog = findViewById(R.id.textDialog);
    textDialog.setTypeface(myCustomFont);
    textDialog.setText("Menyiapkan soal\nTranslate Kata");

    // With 2000 ms and a 1000 ms interval, onTick runs about twice and does nothing; only onFinish
    // matters.
    myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT,1000);
    myCountDownTimer.start();

        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();


        //mengambil dari shared preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Zeroes the translate score so the new round starts at 0.
        editor.putInt("CURRENT_SCORE_TRANSLATE", 0); //reset skor
        editor.apply();
}

    @Override
    protected void onPause() {
        super.onPause();
        // Finishes as soon as the screen is left, so returning never shows the splash again; the
        // timer stops with it, so the question screen does not open later.
        myCountDownTimer.cancel();
        finish();
    }

    //ENGGAK BISA DI-KLIK TOMBOL BACK
    @Override
    public void onBackPressed() { }

public class MyCountDownTimer extends CountDownTimer
{
    public MyCountDownTimer(long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        //memanggil shared preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(C_WaitActivity.this);
        // Defaults to level 1 when no level was saved yet.
        int categoryId= preferences.getInt("CAT_TRANSLATE", 1);
        //PENGATURAN UNTUK KE halaman soal
        intent = new Intent(C_WaitActivity.this,C__QuestionActivity.class);
        //hapus activity di atas activity tujuan dari tumpukan
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //ambil nilai nomor level saat ini
        intent.putExtra("CAT_TRANSLATE", categoryId);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }
}
}
