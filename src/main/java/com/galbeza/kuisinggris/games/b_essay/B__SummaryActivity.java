package com.galbeza.kuisinggris.games.b_essay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galbeza.kuisinggris.main.MainActivity;
import com.galbeza.kuisinggris.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;

/**
 * Quiz summary screen that adds this round's score to the running total and advances the essay
 * category for the next round.
 */
public class B__SummaryActivity extends Activity {
    // score
    int currentScore;
    int topScore;
    private TextView mScoreText;
    private TextView mCurrentScore;
    private TextView mHighScore;
    //share score sosmed
    public Button mButtonShare;
    //Button back to home
    public Button mButtonPlayAgain;
    public Button mButtonMainMenu;
    private int mCategoryId;
    public Intent intent;

    //advertisement variables
    private AdView adView;
    //Create Animation
    Animation animFadeIn;
    //variabel top level
    int toplevel;
    //summary dibuat ulang (rotasi): ronde ini sudah dihitung
    private boolean mRecreated;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        //START --> Method untuk memunculkan animasi di activity ini
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        //-------------------|MEMANGGIL IKLAN
        MobileAds.initialize(this, getString(R.string.banner_ads));
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                /*khusus gawe uji d HP asli*/
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("F3087F37F13C8F48A1F8AF9AFCD4B981")
                .build();
        adView.loadAd(adRequest);

        // Iklan dimunculkan
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);
            }
        });

        //mengambil dari shared preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // default level = 1
        mCategoryId = preferences.getInt("CAT_ESSAY", 1);
        mScoreText = findViewById(R.id.scoreText);
        mCurrentScore = findViewById(R.id.currentScoreText);
        mHighScore = findViewById(R.id.highScoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain = findViewById(R.id.playAgainButton);
        mButtonMainMenu = findViewById(R.id.mainMenuButton);

        // displaySummary reads and advances CAT_ESSAY, but mCategoryId keeps the value read before
        // that advance, so the reset below fires only when the round just played was category 181.
        // A recreated summary (after a rotation) shows the same round again and changes nothing.
        mRecreated = savedInstanceState != null;
        displaySummary();

        //Reset LEVEL JIKA SUDAH MENCAPAI LEVEL MAXIMAL
        SharedPreferences.Editor editor = preferences.edit();
        // Category 181 is the last one: it wraps back to 1 instead of staying at the 182 that
        // displaySummary wrote.
        if (mCategoryId == 181 && !mRecreated)
        {
            editor.putInt("CAT_ESSAY", 1);
            editor.apply();
        }

    }//end of void onCreate

    @SuppressLint("SetTextI18n")
    private void displaySummary() {
        //ganti font
        Typeface fontBowlby = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");
        Typeface fontGermanBeauty = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");

        mButtonShare.setTypeface(fontBowlby);
        mButtonPlayAgain.setTypeface(fontBowlby);
        mButtonMainMenu.setTypeface(fontBowlby);
        mScoreText.setTypeface(fontBowlby);

        //set text
        mScoreText.setText("Game Over ");
        mScoreText.setTextColor(Color.YELLOW);

        //mengambil skor dan level dari shared preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        currentScore = preferences.getInt("CURRENT_SCORE_ESSAY", 0);
        topScore = preferences.getInt("TOP_SCORE_ESSAY", 0);
        // Read before the increment below, so this is the category of the round just finished.
        mCategoryId = preferences.getInt("CAT_ESSAY", 1);
        toplevel = preferences.getInt("TOP_LEVEL", 0);

        // Only the first creation of this summary counts the round; a recreated one would add
        // currentScore to TOP_LEVEL and advance the category a second time.
        SharedPreferences.Editor editor = preferences.edit();
        if (!mRecreated) {
            //+POIN TIAP KATEGORI DI TAMPUNG KE TOP_LEVEL
            editor.putInt("TOP_LEVEL", toplevel + currentScore);
            // ganti level baru
            editor.putInt("CAT_ESSAY", mCategoryId + 1);
            editor.apply();
        }

        //Reset LEVEL JIKA SUDAH MENCAPAI LEVEL MAXIMAL
        if (mCategoryId == 181 && !mRecreated)
        {
            // The same editor is reused, so this put replaces the 182 queued above before the
            // second apply.
            editor.putInt("CAT_ESSAY", 1);
            editor.apply();
        }

        //format puluhan
        String scoreSekarang = NumberFormat.getIntegerInstance().format(currentScore);
        String scoreTertinggi = NumberFormat.getIntegerInstance().format(topScore);

        mCurrentScore.setText("Score: "+ scoreSekarang);
        mHighScore.setText("Hi-Score: "+ scoreTertinggi);
        mCurrentScore.setTypeface(fontGermanBeauty);
        mHighScore.setTypeface(fontGermanBeauty);
    }

    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context context, int drawable, String name) {

        String shareMessage = getString(R.string.share_score_depan_1)+
                "https://play.google.com/store/apps/details?id=com.galbeza.kuismahirbahasainggris "+
                getString(R.string.share_score_depan_2);

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);

            File file = new File(context.getCacheDir(), name + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            file.setReadable(true, false);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Other apps read the file through FileProvider's content Uri, which the intent grants.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            intent.setType("image/png");
            context.startActivity(intent);

        } catch(Exception e) {
            Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    public void shareScoreButtonClickHandler() {
          shareDrawable(this, R.drawable.share_id, "KuisInggris");
    }

    /**
     * Asks for confirmation in a dialog that only its own buttons can close; sharing starts only
     * after Accept.
     */
    public void shareScoreButton(final View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_share_main);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        // if decline button is clicked, close the custom dialog
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });

        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        // if accept button is clicked, close the custom dialog and share the score
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
                shareScoreButtonClickHandler();
            }
        });
    }

    /**
     * Starts the next round. CURRENT_SCORE_ESSAY is zeroed here so the next summary adds only the
     * new round's points to TOP_LEVEL.
     */
    public void dialogPlayButton(View view) {
        intent = new Intent(this, B_WaitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        //Reset score
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CURRENT_SCORE_ESSAY", 0);
        editor.apply();

        finish();
    }

    public void mainMenuButton(View view) {
        intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        finish();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // adView is assigned in onCreate, but the null checks keep these callbacks from failing if
        // it was never set.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Back always goes to the main menu instead of to the finished question screen.
     */
    @Override
    public void onBackPressed() {
        intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}//end of activity
