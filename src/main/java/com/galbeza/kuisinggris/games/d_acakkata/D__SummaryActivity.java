/*
 * Shows the result of a finished round and moves play on to the next category. onCreate loads a
 * banner ad, binds the views and calls displaySummary, which reads the score, high score, category
 * and TOP_LEVEL from default shared preferences. Unless the activity is being recreated,
 * displaySummary also adds the score to TOP_LEVEL and advances the category, wrapping 256 back to
 * 1. From here the user can share a bundled image after confirming a dialog, start another round
 * through D_WaitActivity with the current score zeroed, or go back to MainActivity.
 */
package com.galbeza.kuisinggris.games.d_acakkata;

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

public class D__SummaryActivity extends Activity {
    public Button mButtonShare;
    public Button mButtonPlayAgain;
    public Button mButtonMainMenu;
    Animation animFadeIn;
    private AdView adView;
    /**
     * Category read from CAT_ACAKKATA (default 1); it keeps the value from before displaySummary
     * advances it, which the reset in onCreate relies on.
     */
    private int mCategoryId;
    /**
     * True when onCreate gets a saved state; displaySummary and onCreate skip every preference
     * write while it is set.
     */
    private boolean mRecreated;
    int currentScore;
    public Intent intent;
    /**
     * Read from TOP_SCORE_ACAKKATA for display only; this screen never writes it.
     */
    int topScore;
    /**
     * Running total kept in TOP_LEVEL; each first display of a summary adds the round's score to
     * it.
     */
    int toplevel;
    private TextView mScoreText;
    private TextView mCurrentScore;
    private TextView mHighScore;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        //set Animation
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // Ads
        MobileAds.initialize(D__SummaryActivity.this,getString(R.string.banner_ads));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("F331E9C4D2A82529ADF77CBB464346AF")
                .build();
        adView.loadAd(adRequest);
        // Only a successful load makes the ad visible and fades it in; a failed load leaves the
        // view as the layout set it.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);
            }
        });

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        mCategoryId = sp.getInt("CAT_ACAKKATA", 1);
        // Set summary
        mScoreText = findViewById(R.id.scoreText);
        mCurrentScore = findViewById(R.id.currentScoreText);
        mHighScore=findViewById(R.id.highScoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain=findViewById(R.id.playAgainButton);
        mButtonMainMenu=findViewById(R.id.mainMenuButton);
        // A recreated summary (after a rotation) shows the same round again and changes nothing.
        mRecreated = savedInstanceState != null;
        // Must run after mRecreated is set, because displaySummary reads it to decide whether to
        // write preferences.
        displaySummary();
        // Reset category after the last one
        SharedPreferences.Editor editPrefs = sp.edit();
        // mCategoryId still holds the category that was just played, so finishing 256 stores 1
        // rather than the 257 displaySummary wrote; displaySummary has already stored 1 in that
        // case, so this writes the same value again.
        if(mCategoryId==256 && !mRecreated){
            editPrefs.putInt("CAT_ACAKKATA", 1);
            editPrefs.apply();
        }

    }

    /**
     * Reads the stored scores and shows them; on the first creation of the screen it also writes
     * TOP_LEVEL and the next category, moving the progress on by one round.
     */
    @SuppressLint("SetTextI18n")
    private void displaySummary(){
        // Get font
        Typeface mScoreFont = Typeface.createFromAsset(
                getAssets(), "fonts/bowlbyonesc.ttf");
        Typeface mHighScoreFont=Typeface.createFromAsset(
                getAssets(), "fonts/germanbeauty.ttf");

        mButtonShare.setTypeface(mScoreFont);
        mButtonPlayAgain.setTypeface(mScoreFont);
        mButtonMainMenu.setTypeface(mScoreFont);
        mScoreText.setTypeface(mScoreFont);

        mScoreText.setText("Game Over ");
        mScoreText.setTextColor(Color.YELLOW);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Both scores default to 0 when no round has stored them yet.
        currentScore = sp.getInt("CURRENT_SCORE_ACAKKATA", 0);
        topScore = sp.getInt("TOP_SCORE_ACAKKATA", 0);
        mCategoryId = sp.getInt("CAT_ACAKKATA", 1);
        toplevel = sp.getInt("TOP_LEVEL", 0);
        SharedPreferences.Editor editPrefs = sp.edit();
        // Example: with TOP_LEVEL 40, a score of 7 and category 3, this stores TOP_LEVEL 47 and
        // category 4; skipping it on recreation keeps a rotation from counting the round twice.
        if (!mRecreated) {
            editPrefs.putInt("TOP_LEVEL", toplevel+currentScore);
            editPrefs.putInt("CAT_ACAKKATA", mCategoryId + 1);
            editPrefs.apply();
        }
        // For category 256 the put above stored 257; this second apply overwrites it with 1.
        if(mCategoryId==256 && !mRecreated){
            editPrefs.putInt("CAT_ACAKKATA", 1);
            editPrefs.apply();
        }

        // Formats with the default locale's grouping, e.g. 12345 may show as "12,345".
        NumberFormat n = NumberFormat.getIntegerInstance();
        String current = n.format(currentScore);
        String high = n.format(topScore);
        mCurrentScore.setText("Score: " + current);
        mHighScore.setText("Hi-Score: " + high);
        mCurrentScore.setTypeface(mHighScoreFont);
        mHighScore.setTypeface(mHighScoreFont);

    }

    /**
     * Decodes the drawable into a bitmap, saves it as a PNG in the app cache and offers it with
     * share text through an ACTION_SEND chooser-free intent; any exception along the way,
     * including a resource that cannot be decoded, ends in an "ERROR" toast instead of a crash.
     */
    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context context, int resourceId, String imageName) {
        String txt_share = getString(R.string.share_score_depan_1)
                + "https://play.google.com/store/apps/details?id=com.galbeza.kuismahirbahasainggris "
                + getString(R.string.share_score_depan_2);

        try {
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(),
                    resourceId);
            // The file name is fixed per imageName, so each share overwrites the previous copy in
            // the cache.
            File mFile = new File(context.getCacheDir(), imageName + ".png");
            FileOutputStream mOutStream = new FileOutputStream(mFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mOutStream);
            mOutStream.flush();
            mOutStream.close();
            mFile.setReadable(true,false);
            // The receiving app opens the file through FileProvider's content URI, which the
            // intent grants it.
            Intent mIntent = new Intent(Intent.ACTION_SEND);
            mIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", mFile));
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mIntent.putExtra(Intent.EXTRA_TEXT,txt_share);
            mIntent.setType("image/png");
            context.startActivity(mIntent);
        } catch (Exception e) {
            Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    public void shareScoreButtonClickHandler() {
        shareDrawable(D__SummaryActivity.this, R.drawable.share_id,"KuisInggris");
    }

    /**
     * Asks for confirmation before sharing; the dialog cannot be cancelled by touching outside or
     * pressing back, so only its two buttons close it.
     */
    public void shareScoreButton(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_share_main);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close dialog
                dialog.dismiss();
            }
        });

        Button buttonAcceptExit = dialog.findViewById(R.id.acceptButton);
        buttonAcceptExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close dialog
                dialog.dismiss();
                // The dialog is dismissed before the share intent starts, so it is not left open
                // behind the other app.
                shareScoreButtonClickHandler();
            }
        });
    }

    /**
     * Starts the next round; the category was already advanced when this summary was first shown.
     */
    public void dialogPlayButton(View view){
        intent = new Intent(D__SummaryActivity.this, D_WaitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Reset shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editPrefs = sp.edit();
        // Zeroes the stored score so the next summary shows only the new round's points.
        editPrefs.putInt("CURRENT_SCORE_ACAKKATA", 0);
        editPrefs.apply();
        finish();
    }

    /**
     * Main menu and the back key do the same thing: return to MainActivity with CLEAR_TOP and
     * close this screen.
     */
    public void mainMenuButton(View view){
        intent = new Intent(D__SummaryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onPause() {
        // adView is assigned in onCreate, so the null check only matters if the activity is paused
        // or destroyed before that assignment.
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
        intent = new Intent(D__SummaryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
