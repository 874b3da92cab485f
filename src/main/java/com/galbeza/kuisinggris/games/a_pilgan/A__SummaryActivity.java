/*
 * Shows the end-of-round screen of the multiple-choice game: it reads the round's score and best
 * score from the default SharedPreferences, shows them, and adds the round's score to a running
 * TOP_LEVEL total on a fresh creation only. A banner ad is requested on create and fades in once
 * it loads, and the ad view follows the activity's pause, resume and destroy. The handlers that
 * take a View ask before sharing an image with text, start a new round through A_WaitActivity
 * after clearing the current score, or go back to MainActivity, as the back key also does.
 */
package com.galbeza.kuisinggris.games.a_pilgan;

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

public class A__SummaryActivity  extends Activity {
    private int mCategoryId;
    private TextView mHighScore;
    private TextView mCurrentScore;
    private TextView mScoreText;
    public Button mButtonShare;
    public Button mButtonPlayAgain;
    public Button mButtonMainMenu;
    public Intent intent;
    private AdView adView;
    int topScore;
    int currentScore;
    int toplevel;
    private boolean mRecreated;

    Animation animFadeIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_summary);

        // Loaded once here and reused by the ad listener when the banner appears.
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        MobileAds.initialize(this, getString(R.string.banner_ads));
        adView = findViewById(R.id.adView);
        // The builder registers two test devices, so those devices get test ads instead of live
        // ones.
        @SuppressLint("MissingPermission") AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("F331E9C4D2A82529ADF77CBB464346AF")
                .build();
        adView.loadAd(adRequest);
        // The banner is made visible and faded in only from onAdLoaded, so if no ad loads it keeps
        // whatever visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);
            }
        });




        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The category defaults to 1 when no value is stored; it is read here for the reset check
        // below, and displaySummary reads it again.
        mCategoryId = prefs.getInt("CAT_PILGAN", 1);
        mScoreText = findViewById(R.id.scoreText);
        mCurrentScore = findViewById(R.id.currentScoreText);
        mHighScore = findViewById(R.id.highScoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain = findViewById(R.id.playAgainButton);
        mButtonMainMenu = findViewById(R.id.mainMenuButton);

        // displaySummary reads the scores and adds the current score to TOP_LEVEL; a recreated
        // summary (after a rotation) shows the same round again, so it adds nothing.
        mRecreated = savedInstanceState != null;
        // This must come after the views are looked up and after mRecreated is set, since
        // displaySummary uses both.
        this.displaySummary();
        SharedPreferences.Editor editor = prefs.edit();


        // Only category 300 is reset: a stored 300 becomes 1 for the next round, and every other
        // value is left as it is.
        if (mCategoryId == 300) {
            editor.putInt("CAT_PILGAN", 1);
            editor.apply();
        }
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
        // Both scores default to 0 when absent; this screen reads TOP_SCORE_PILGAN but never
        // writes it.
        currentScore = prefs.getInt("CURRENT_SCORE_PILGAN", 0);
        topScore = prefs.getInt("TOP_SCORE_PILGAN", 0);
        mCategoryId = prefs.getInt("CAT_PILGAN", 1);


        toplevel = prefs.getInt("TOP_LEVEL", 0);

        SharedPreferences.Editor editor = prefs.edit();
        if (!mRecreated) {
            // The running total grows by the round's score, for example a stored 40 plus a round
            // of 15 gives 55.
            editor.putInt("TOP_LEVEL", toplevel + currentScore);
            editor.apply();
        }

        // The default-locale integer format adds grouping separators, so 12345 shows as "12,345"
        // in an English locale.
        String currentScoreS = NumberFormat.getIntegerInstance().format(currentScore);
        String highScoreS = NumberFormat.getIntegerInstance().format(topScore);

        mCurrentScore.setText("Score: " + currentScoreS);
        mHighScore.setText("Hi-Score: " + highScoreS);
        mCurrentScore.setTypeface(germaneBeauty);
        mHighScore.setTypeface(germaneBeauty);

    }




    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context context, int drawableId, String filename) {
        // The share text is two string resources with a fixed store address between them.
        String text = getString(R.string.share_score_depan_1)+"https://play.google.com/store/apps/details?id=com.galbeza.kuismahirbahasainggris "+getString(R.string.share_score_depan_2)	;

        try {
            // Any exception in this block, such as a failed decode, a failed write or no app to
            // receive the intent, ends in a generic "ERROR" toast and no share.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    drawableId);

            // The same cache file name is reused, so each share overwrites the previous image.
            File file = new File(context.getCacheDir(), filename + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            // The file lives in the app's private cache; the receiving app reads it through
            // FileProvider's content Uri, which the intent grants it.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
            // provider with that authority covers the cache directory, which the catch below turns
            // into the toast.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("image/png");
            // No chooser is built, so the system decides how to pick among apps that accept
            // image/png.
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Back and outside touches are disabled, so only the dialog's two buttons can close it.
     */
    public void shareScoreButton(View v) {
        final Dialog mDialog = new Dialog(A__SummaryActivity.this);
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
                // The dialog is closed before the share intent starts.
                mDialog.dismiss();
                shareScoreButtonClickHandler();
            }
        });
    }

    public void shareScoreButtonClickHandler() {
        shareDrawable(A__SummaryActivity.this, R.drawable.share_id, "KuisInggris");
    }


    /**
     * The wait screen is started first, then the stored current score is reset to 0 and this
     * screen finishes; apply writes the value in the background.
     */
    public void dialogPlayButton(View v) {
        intent = new Intent(A__SummaryActivity.this, A_WaitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CURRENT_SCORE_PILGAN", 0);
        editor.apply();
        finish();

    }

    public void mainMenuButton(View v) {
        intent = new Intent(A__SummaryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * The ad is paused before the activity pauses and resumed only after it resumes.
     */
    @Override
    public void onPause(){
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        intent = new Intent(A__SummaryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
