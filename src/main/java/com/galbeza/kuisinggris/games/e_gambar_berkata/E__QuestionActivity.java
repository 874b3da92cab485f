/*
 * Each instance of this activity runs a single question. onCreate takes the category from the
 * CAT_RAMBU extra, picks one random question of it through E_DAO_QuestionData, and builds a button
 * per answer from E_DAO_AnswerData. A tap moves the CAT_RAMBU preference on. A right answer also
 * adds to CURRENT_SCORE_RAMBU and, after 1.5 s, starts a fresh copy of this activity on the saved
 * category; a wrong one opens the summary after 1.5 s. Shared preferences are the only state that
 * outlives each restart, and onDestroy releases the sound pool and both DAOs.
 */
package com.galbeza.kuisinggris.games.e_gambar_berkata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.kuisinggris.main.R;
import com.galbeza.kuisinggris.models.e_models_gambar_berkata.Answer;
import com.galbeza.kuisinggris.models.e_models_gambar_berkata.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Picture quiz: shows the picture that the question names and its four answers. A right answer
 * scores and restarts this screen on the next category; a wrong one ends the round.
 */
public class E__QuestionActivity extends Activity {

    // The last category of soal_rambu; the one after it is 1 again.
    private static final int LAST_CATEGORY = 10;

    // SOUND
    private SoundPool mSoundPool = null;
    /**
     * Used both as the load priority and as the play priority of every sound.
     */
    private static final int PRIORITY = 1;
    /**
     * Sound ids returned by SoundPool.load in onCreate; each play call refers to one of them.
     */
    int sfxBenar = 0;
    int sfxSalah = 0;
    int sfxSelect = 0;
    int sfxGameOver = 0;

    // VIBRATE
    Vibrator vibe;

    //LAYOUT
    TextView mQuestionText;
    TextView mLevelText;
    ImageView mQuestionImage;
    private LinearLayout mAnswersFrame;
    private LinearLayout.LayoutParams mAnswerButtonLayout;
    private View mDotProgress;
    private View mBackgroundProgress;

    E_DAO_QuestionData mQuestionData;
    E_DAO_AnswerData mAnswerData;

    /**
     * Keyed by answer _id, which is also set as each button's id, so the click handler finds the
     * tapped answer with v.getId().
     */
    private Map<Integer, Answer> mAnswers;
    /**
     * Kept so that a tap can disable every answer button at once.
     */
    private List<Button> answerButtons;
    /**
     * Starts as the category shown on screen. The click handler overwrites it with the stored
     * CAT_RAMBU value before advancing that value.
     */
    private int mCategoryId;
    public Intent intent;
    /**
     * False until the first onResume, which lets onResume tell the launch resume apart from a
     * return to the screen.
     */
    boolean resumeHasRun;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_e_gambar);

        resumeHasRun = false;

        // VIBRATE
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // SOUND
        createSoundPool();
        sfxBenar = mSoundPool.load(this, R.raw.a1_success, PRIORITY);
        sfxSalah = mSoundPool.load(this, R.raw.a1_failure, PRIORITY);
        sfxSelect = mSoundPool.load(this, R.raw.a1_select, PRIORITY);
        sfxGameOver = mSoundPool.load(this, R.raw.summary, PRIORITY);
        // Makes the volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Falls back to category 1 when the starting intent carries no CAT_RAMBU extra.
        mCategoryId = getIntent().getIntExtra("CAT_RAMBU", 1);

        //LAYOUT PROPERTIES
        mAnswerButtonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAnswerButtonLayout.setMargins(0, 0, 0, 20); // 20px in between buttons

        mLevelText = findViewById(R.id.levelText);
        mQuestionText = findViewById(R.id.questionText);
        mQuestionImage = findViewById(R.id.questionImage);
        mAnswersFrame = findViewById(R.id.answersFrame);
        mDotProgress = findViewById(R.id.dot_progress_bar);
        mBackgroundProgress = findViewById(R.id.backgroundProgressBar);

        mLevelText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf"));
        mLevelText.setText("Kuis Inggris - Gambar Berkata");
        mQuestionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dimbo.ttf"));

        //ADD DATABASE
        mQuestionData = new E_DAO_QuestionData(this);
        mAnswerData = new E_DAO_AnswerData(this);

        //KEEP ONLY ONE RANDOM QUESTION OF THE CATEGORY
        Map<Integer, Question> questions = mQuestionData.getQuestionsByCategoryId(mCategoryId);
        // The key set is shuffled and its first id is taken. A category with no questions leaves
        // the list empty, so get(0) throws IndexOutOfBoundsException.
        List<Integer> questionIndexList = new ArrayList<>(questions.keySet());
        Collections.shuffle(questionIndexList);
        displayQuestion(questions.get(questionIndexList.get(0)));
    }

    // SOUND POOL: SoundPool.Builder needs API 21, older devices use the deprecated constructor.
    @SuppressWarnings("deprecation")
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            mSoundPool = new SoundPool.Builder().setAudioAttributes(attributes).build();
        } else {
            // Up to 10 sounds can play at once on the music stream. The Builder branch above keeps
            // the Builder's default stream count.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
    }

    // PAUSE DIALOG
    public void dialogPause() {
        // The dialog is full screen and cannot be cancelled by Back or an outside touch, so only
        // declineButton closes it. It only covers the screen; a pending delayed restart or summary
        // still runs underneath it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pause);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // FINISH GAME DIALOG
    public void dialogFinishGame() {
        // Unlike the pause dialog, this one keeps the default cancelable behaviour. Only
        // acceptButton ends the round.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_finish_game);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1f);
                openSummary();
            }
        });
    }

    // Saves the round's score as the top score when it beats it, then ends the round.
    private void openSummary() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: a round score of 7 against a stored top of 5 stores 7. A score of 5 or less
        // leaves the top score unchanged.
        int curScr = sharedPrefs.getInt("CURRENT_SCORE_RAMBU", 0);
        if (curScr > sharedPrefs.getInt("TOP_SCORE_RAMBU", 0)) {
            sharedPrefs.edit().putInt("TOP_SCORE_RAMBU", curScr).apply();
        }
        intent = new Intent(E__QuestionActivity.this, E__SummaryActivity.class);
        // CLEAR_TOP together with finish() below leaves the summary in place of this screen, so
        // Back from the summary does not return to the question.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    // VIBRATE
    public void vibrate() {
        // A 30 ms buzz, used only for a wrong answer.
        vibe.vibrate(30);
    }

    //Load the picture, the question and the answers into buttons
    private void displayQuestion(Question question) {
        // The question's text is the name of the drawable that it asks about.
        mQuestionImage.setImageResource(getResources().getIdentifier(question.getText(), "drawable", getPackageName()));
        // The description is what the player reads as the question text.
        mQuestionText.setText(question.getDescription());

        // Replaces mAnswers for this question; the click handler depends on it being filled before
        // any button exists.
        mAnswers = mAnswerData.getAnswersByQuestionId(question.getQuestionId());
        List<Integer> answerIndex = new ArrayList<>(mAnswers.keySet());
        // Shuffling the ids randomises the order in which the buttons appear.
        Collections.shuffle(answerIndex);

        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/acme.ttf");
        answerButtons = new ArrayList<>();
        for (int index : answerIndex) {
            final Answer answer = mAnswers.get(index);
            final Button answerButton = new Button(this);
            // Setting the answer _id as the view id links the button back to its entry in
            // mAnswers.
            answerButton.setId(answer.getAnswerId());
            answerButton.setText(answer.getText());
            answerButton.setTypeface(font1);
            answerButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.answer_color, null));
            answerButton.setBackgroundResource(R.drawable.btn_answer);
            answerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Disabled first, so a second tap during the 1.5 s delay does not score again.
                    for (Button button : answerButtons) {
                        button.setEnabled(false);
                    }
                    answerButtonClickHandler(v);
                    answerButton.setTextColor(Color.WHITE);
                }
            });
            answerButtons.add(answerButton);
            // Each activity instance calls displayQuestion once, so the frame only ever holds this
            // question's buttons. The next question comes from a new instance, not from clearing
            // this frame.
            mAnswersFrame.addView(answerButton, mAnswerButtonLayout);
        }
    }

    //Check whether the answer is correct and give click feedback
    public void answerButtonClickHandler(View v) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // As in Pilihan Ganda, a tapped answer moves the stored category on, back to 1 after the
        // last one.
        mCategoryId = sharedPrefs.getInt("CAT_RAMBU", 1);
        // Example: a stored 3 becomes 4, and a stored 10 (LAST_CATEGORY) becomes 1. This happens
        // before the answer is checked, so a wrong answer advances the category too.
        editor.putInt("CAT_RAMBU", mCategoryId == LAST_CATEGORY ? 1 : mCategoryId + 1);
        editor.apply();

        // v.getId() is the answer _id set on the button in displayQuestion.
        Answer answer = mAnswers.get(v.getId());
        // The progress overlays stay visible until the activity is replaced.
        mBackgroundProgress.setVisibility(View.VISIBLE);
        mDotProgress.setVisibility(View.VISIBLE);
        if (answer.isCorrect()) {
            mSoundPool.play(sfxBenar, 1, 1, PRIORITY, 0, 1f);
            v.setBackgroundResource(R.drawable.btn_answer_correct);
            // Example: a stored 4 becomes 5. The value is read again from preferences rather than
            // kept in a field.
            editor.putInt("CURRENT_SCORE_RAMBU", sharedPrefs.getInt("CURRENT_SCORE_RAMBU", 0) + 1);
            editor.apply();
            // After 1.5 s the screen restarts itself on the category just saved.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Reads the value saved at the start of this handler, so the new instance
                    // opens the next category.
                    int catId = PreferenceManager.getDefaultSharedPreferences(E__QuestionActivity.this).getInt("CAT_RAMBU", 1);
                    intent = new Intent(E__QuestionActivity.this, E__QuestionActivity.class);
                    // The new instance replaces this one, with the score carried only in
                    // preferences.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CAT_RAMBU", catId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }, 1500);
        } else {
            // A wrong answer leaves CURRENT_SCORE_RAMBU unchanged and ends the round through
            // openSummary.
            v.setBackgroundResource(R.drawable.btn_answer_incorrect);
            mSoundPool.play(sfxSalah, 1, 1, PRIORITY, 0, 1f);
            vibrate();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    openSummary();
                }
            }, 1500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume comes straight after onCreate; every later one opens the pause dialog.
        if (resumeHasRun) {
            dialogPause();
        } else {
            resumeHasRun = true;
        }
    }

    @Override
    public void onDestroy() {
        // Each DAO closes its own helper; the null checks cover an onCreate that stopped before
        // assigning these fields.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        if (mQuestionData != null) {
            mQuestionData.close();
        }
        if (mAnswerData != null) {
            mAnswerData.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the finish dialog.
        mSoundPool.play(sfxSelect, 1, 1, PRIORITY, 0, 1f);
        // The sound plays first, then the dialog decides whether the round ends.
        dialogFinishGame();
    }
}
