/*
 * Shows the end-of-round screen for the translation game. It reads the round's score and the high
 * score from default shared preferences and shows them in custom fonts. On first creation it also
 * adds the score to TOP_LEVEL and moves CAT_TRANSLATE on to the next category, wrapping from 256
 * back to 1. A banner ad loads at start and follows the activity's pause, resume and destroy. From
 * here the player can share a bundled image through a confirm dialog, play again via
 * C_WaitActivity after CURRENT_SCORE_TRANSLATE is cleared, or return to MainActivity, which Back
 * also does.
 */
package com.galbeza.kuisinggris.games.c_translate;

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

public class C__SummaryActivity extends Activity {

    private TextView mScoreText, mCurrentScore, mHighScore;
    public Button mButtonShare, mButtonPlayAgain, mButtonMainMenu;
    private AdView adView;
    Animation animFadeIn;
    /**
     * Copies of preference values read in displaySummary; toplevel holds TOP_LEVEL as it was
     * before this round's score is added.
     */
    int toplevel, currentScore, topScore;
    /**
     * CAT_TRANSLATE as stored before displaySummary advances it; onCreate and displaySummary each
     * read it before that write, so both see the same value.
     */
    private int mCategoryId;
    /**
     * True when the activity is rebuilt from saved state; it guards the category and TOP_LEVEL
     * updates so a round is counted only once.
     */
    private boolean mRecreated;
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // The listener set below uses animFadeIn, which is loaded first, to fade the banner in
        // once an ad arrives.
        MobileAds.initialize(this, getString(R.string.banner_ads));
        adView = findViewById(R.id.adView);

        // Requests from the two listed test devices get test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("F331E9C4D2A82529ADF77CBB464346AF").build();
        adView.loadAd(adRequest);

        // The banner is made visible only when an ad has loaded; if none loads, it keeps the
        // visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);
            }
        });

        SharedPreferences defaultPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Defaults to 1 when no category has been stored yet.
        mCategoryId = defaultPreferences.getInt("CAT_TRANSLATE", 1);

        mScoreText = findViewById(R.id.scoreText);
        mCurrentScore = findViewById(R.id.currentScoreText);
        mHighScore = findViewById(R.id.highScoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain = findViewById(R.id.playAgainButton);
        mButtonMainMenu = findViewById(R.id.mainMenuButton);

        // displaySummary advances CAT_TRANSLATE, so this check sees the value read before that
        // advance; when it was 256 the stored value goes back to 1 instead of 257. A recreated
        // summary (after a rotation) shows the same round again and changes nothing.
        mRecreated = savedInstanceState != null;
        displaySummary();
        SharedPreferences.Editor editor = defaultPreferences.edit();
        if (mCategoryId == 256 && !mRecreated) {
            editor.putInt("CAT_TRANSLATE", 1);
            editor.apply();
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void displaySummary() {
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");
        Typeface myCustomFontDua = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        mButtonShare.setTypeface(myCustomFont);
        mButtonPlayAgain.setTypeface(myCustomFont);
        mButtonMainMenu.setTypeface(myCustomFont);

        mScoreText.setTypeface(myCustomFont);
        mScoreText.setText("Game Over ");
        mScoreText.setTextColor(Color.YELLOW);

        SharedPreferences defaultPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Both scores default to 0 when nothing is stored; this screen only reads
        // TOP_SCORE_TRANSLATE and never writes it.
        currentScore = defaultPreferences.getInt("CURRENT_SCORE_TRANSLATE", 0);
        topScore = defaultPreferences.getInt("TOP_SCORE_TRANSLATE", 0);

        mCategoryId = defaultPreferences.getInt("CAT_TRANSLATE", 1);
        toplevel = defaultPreferences.getInt("TOP_LEVEL", 0);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        // TOP_LEVEL accumulates every round's score; only the first creation of this screen adds
        // it, since a recreated one shows the same round.
        if (!mRecreated) {
            // Example: TOP_LEVEL 120 and a round score of 30 store 150, while CAT_TRANSLATE 5
            // becomes 6 for the next round.
            editor.putInt("TOP_LEVEL", toplevel + currentScore);
            editor.putInt("CAT_TRANSLATE", mCategoryId + 1);
            editor.apply();
        }

        if (mCategoryId == 256 && !mRecreated) {
            editor.putInt("CAT_TRANSLATE", 1);
            editor.apply();
        }

        // Formatting follows the device locale's digit grouping, so 12345 shows as "12,345" in an
        // English locale.
        String currentScoreText = NumberFormat.getIntegerInstance().format(currentScore);
        String topScoreText = NumberFormat.getIntegerInstance().format(topScore);

        mCurrentScore.setText("Score: " + currentScoreText);
        mHighScore.setText("Hi-Score: " + topScoreText);
        mCurrentScore.setTypeface(myCustomFontDua);
        mHighScore.setTypeface(myCustomFontDua);

    }

    /**
     * Writes the drawable resourceId to name.png in the cache directory and sends it with a text
     * message through an ACTION_SEND intent. Any exception, such as a resource that can't be
     * decoded into a bitmap or a file FileProvider can't map to a Uri, ends in an ERROR toast and
     * nothing is sent.
     */
    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context context, int resourceId, String name) {
        // The shared text is two string resources with a store address between them, sent as
        // EXTRA_TEXT beside the image.
        String shareMessage = getString(R.string.share_score_depan_1) + "https://play.google.com/store/apps/details?id=com.example.englishquiz " + getString(R.string.share_score_depan_2);

        try {

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            // Opening the stream truncates any earlier file of the same name, so each share
            // replaces the last image.
            File file = new File(context.getCacheDir(), name + ".png");
            FileOutputStream fOut = new FileOutputStream(file);

            // Quality 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            // The stream is flushed and closed before the intent starts, so the receiving app gets
            // the complete file.
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);

            // The receiving app reads the file in this app's private cache through FileProvider's
            // content Uri, which the intent grants it.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            intent.setType("image/png");
            context.startActivity(intent);

        } catch (Exception e) {

            Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    //pembutan image bitmap
    public void shareScoreButtonClickHandler() {
        // Always shares the fixed share_id drawable, saved as KuisInggris.png.
        shareDrawable(this, R.drawable.share_id, "KuisInggris");
    }

    /**
     * Asks for confirmation before sharing. The dialog can't be closed by Back or an outside
     * touch, so only its decline or accept button closes it, and accept dismisses it before
     * sharing.
     */
    public void shareScoreButton(View v) {
        final Dialog dialog2 = new Dialog(C__SummaryActivity.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog2.setContentView(R.layout.dialog_share_main);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);
        dialog2.show();

        Button declineButton = dialog2.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        Button acceptButton = dialog2.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                shareScoreButtonClickHandler();
            }
        });

    }

    /**
     * Clears the translation score before the next round and opens C_WaitActivity. CLEAR_TOP
     * removes activities above an existing instance of it in the task, and finish removes this
     * summary.
     */
    public void dialogPlayButton(View v) {
        intent = new Intent(this, C_WaitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        SharedPreferences defaultPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putInt("CURRENT_SCORE_TRANSLATE", 0);
        editor.apply();

        finish();
    }

    /**
     * Same navigation as Back: goes to MainActivity and ends this screen without touching any
     * preference.
     */
    public void mainMenuButton(View v) {

        intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

    /**
     * Ad work stops while the screen is paused and restarts on resume, and onDestroy releases the
     * ad view; the null checks cover an adView that was never found.
     */
    @Override
    public void onPause() {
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
        intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
