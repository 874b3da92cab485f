/*
 * Ends a picture quiz round. It shows CURRENT_SCORE_RAMBU and TOP_SCORE_RAMBU, both written by
 * E__QuestionActivity, and adds the score to TOP_LEVEL on first creation only. Play again resets
 * CURRENT_SCORE_RAMBU to 0 and opens E_WaitActivity, while the main menu button and Back go to
 * MainActivity without resetting it. Sharing asks for confirmation first, then writes an image to
 * the cache directory and sends it with a text. The banner ad is paused, resumed and destroyed
 * along with the activity.
 */
package com.galbeza.kuisinggris.games.e_gambar_berkata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
 * End of a picture quiz round: shows the score and the top score, and adds the score to TOP_LEVEL.
 */
public class E__SummaryActivity extends Activity {
    private TextView mHighScore;
    private TextView mCurrentScore;
    private TextView mScoreText;
    public Button mButtonShare;
    public Button mButtonPlayAgain;
    public Button mButtonMainMenu;
    public Intent intent;
    private AdView adView;
    /**
     * True when Android rebuilt the activity from saved state, which displaySummary uses to avoid
     * adding the score to TOP_LEVEL a second time.
     */
    private boolean mRecreated;

    Animation animFadeIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // The banner only shows once an ad has loaded.
        MobileAds.initialize(this, getString(R.string.banner_ads));
        adView = findViewById(R.id.adView);
        // The ad view is hidden until a load succeeds; the listener below makes it visible.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);
            }
        });

        mScoreText = findViewById(R.id.scoreText);
        mCurrentScore = findViewById(R.id.currentScoreText);
        mHighScore = findViewById(R.id.highScoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain = findViewById(R.id.playAgainButton);
        mButtonMainMenu = findViewById(R.id.mainMenuButton);

        // A recreated summary (after a rotation) shows the same round, already counted.
        mRecreated = savedInstanceState != null;
        displaySummary();
    }

    @SuppressLint("SetTextI18n")
    private void displaySummary() {
        Typeface bowlby = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");
        Typeface germaneBeauty = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");

        mButtonShare.setTypeface(bowlby);
        mButtonPlayAgain.setTypeface(bowlby);
        mButtonMainMenu.setTypeface(bowlby);
        mScoreText.setTypeface(bowlby);
        mScoreText.setText("Game Over ");
        mScoreText.setTextColor(Color.YELLOW);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int currentScore = prefs.getInt("CURRENT_SCORE_RAMBU", 0);
        // When the round ended through openSummary, the top score was already raised to at least
        // the round score. Example: score 7 over an old top of 5 shows Score 7 and Hi-Score 7.
        int topScore = prefs.getInt("TOP_SCORE_RAMBU", 0);
        // TOP_LEVEL is a running total of the scores of all rounds of all games.
        if (!mRecreated) {
            // Example: TOP_LEVEL 20 plus a round score of 7 stores 27.
            prefs.edit().putInt("TOP_LEVEL", prefs.getInt("TOP_LEVEL", 0) + currentScore).apply();
        }

        // getIntegerInstance formats by the device locale, so 1234 shows as 1,234 in an English
        // locale.
        mCurrentScore.setText("Score: " + NumberFormat.getIntegerInstance().format(currentScore));
        mHighScore.setText("Hi-Score: " + NumberFormat.getIntegerInstance().format(topScore));
        mCurrentScore.setTypeface(germaneBeauty);
        mHighScore.setTypeface(germaneBeauty);
    }

    @SuppressLint("SetWorldReadable")
    public void shareScoreButtonClickHandler() {
        String text = getString(R.string.share_score_depan_1) + "https://play.google.com/store/apps/details?id=com.galbeza.kuismahirbahasainggris " + getString(R.string.share_score_depan_2);
        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.share_id);
            // The same cache file name is used for every share, so each share overwrites the
            // previous image.
            File file = new File(getCacheDir(), "KuisInggris.png");
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect here.
            icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            // The receiving app reads it through FileProvider's content Uri, which the intent grants.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority is the package name plus .fileprovider and has to match the
            // FileProvider the app declares.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    public void shareScoreButton(View v) {
        // Back and outside touches are disabled, so the player has to choose accept or decline.
        final Dialog mDialog = new Dialog(E__SummaryActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setContentView(R.layout.dialog_share_main);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        Button declineButton = mDialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Button acceptButton = mDialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareScoreButtonClickHandler();
            }
        });
    }

    public void dialogPlayButton(View v) {
        intent = new Intent(E__SummaryActivity.this, E_WaitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Only play again resets the round score; the main menu path keeps the last round's score
        // in CURRENT_SCORE_RAMBU.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("CURRENT_SCORE_RAMBU", 0).apply();
        finish();
    }

    public void mainMenuButton(View v) {
        intent = new Intent(E__SummaryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onPause() {
        // Pausing the ad before super.onPause stops its work while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is released here so it does not outlive the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the main menu button, so it never returns to the finished
        // question screen.
        mainMenuButton(null);
    }
}
