/*
 * Runs one round of a multiple-choice English quiz: each instance shows a single random question
 * from a category and chains to the next category through shared preferences. onCreate loads
 * sounds and reads the category from the intent extra. It then loads that category's questions
 * through the question DAO, shuffles them, keeps one and displays it. displayQuestion builds
 * shuffled answer buttons from the answer DAO. A tap updates the score keys in the default
 * SharedPreferences, then after 1.5 s either restarts this activity on the next category (correct)
 * or opens the summary (wrong). Back opens a finish dialog, and returning from the background
 * shows a blocking pause dialog.
 */
package com.galbeza.kuisinggris.games.a_pilgan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.silvestrpredko.dotprogressbar.DotProgressBarBuilder;
import com.galbeza.kuisinggris.main.R;
import com.galbeza.kuisinggris.models.a_models_pilgan.Answer;
import com.galbeza.kuisinggris.models.a_models_pilgan.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class A__QuestionActivity extends Activity  {

    // SOUND
    private SoundPool mSoundPool = null;
    /**
     * MAX_STREAM and SRC_QUALITY are only used by the pre-Lollipop constructor; PRIORITY is passed
     * both when loading and when playing each sound.
     */
    private static final int MAX_STREAM = 10;
    private static final int SRC_QUALITY = 0;
    private static final int PRIORITY = 1;
    /**
     * Sample ids returned by SoundPool.load in onCreate and passed to play; they stay 0 until
     * onCreate assigns them.
     */
    int sfxBenar = 0;
    int sfxSalah = 0;
    int sfxSelect = 0;
    int sfxGameOver = 0;

    // VIBRATE
    Vibrator vibe;

    //LAYOUT
    TextView mCategoryName;
    TextView mQuestionText;
    TextView mLevelText;

    private LinearLayout mAnswersFrame;

    TextView mQuestionDescriptionText;
    private Button mNextQuestionButton;
    private Button mAnswerButton;

    private ScrollView mQuestionScrollView;
    private LinearLayout.LayoutParams mAnswerButtonLayout;
    private View mDotProgress;
    private View mBackgroundProgress;

    Animation animFadeIn;

    /**
     * Both DAOs are created in onCreate and closed in onDestroy.
     */
    A_DAO_QuestionData mQuestionData;
    A_DAO_AnswerData mAnswerData;

    /**
     * mQuestions is keyed by whatever keys the DAO returns; mQuestionIndexList holds those same
     * keys in shuffled order, and getNextQuestion walks it.
     */
    private Map<Integer, Question> mQuestions;
    private Map<Integer, Answer> mAnswers;

    private List<Integer> mQuestionIndexList;
    private List<Button> answerButtons;

    private Question mCurrentQuestion;
    /**
     * Position in mQuestionIndexList read by the next getNextQuestion call.
     */
    private int mNextQuestionIndex = 0;
    private int mQuestionsAnswered = 0;
    /**
     * Raised by 2 on a correct pick and by 1 on a wrong one; only the finish dialog passes it to
     * the summary, as the "correctAnswers" extra.
     */
    private int mCorrectAnswers = 0;
    /**
     * Starts as the intent extra, but answerButtonClickHandler overwrites it with the stored
     * CAT_PILGAN preference before any finish dialog sends it on.
     */
    private int mCategoryId;
    public Intent intent;
    /**
     * Stays false until the first onResume, so the resume that follows launch does not open the
     * pause dialog.
     */
    boolean resumeHasRun;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_a_pg);

        /* DOT PROGRESS */
        DotProgressBarBuilder mDotProgressBar = new DotProgressBarBuilder(this);
        mDotProgressBar.setDotAmount(3);
        mDotProgressBar.setStartColor(Color.BLACK);
        mDotProgressBar.setAnimationDirection(1);
        mDotProgressBar.build();

        resumeHasRun = false;

        // VIBRATE
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // SOUND
        createSoundPool();
        sfxBenar = mSoundPool.load(this, R.raw.a1_success, PRIORITY);
        sfxSalah = mSoundPool.load(this, R.raw.a1_failure, PRIORITY);
        sfxSelect = mSoundPool.load(this, R.raw.a1_select, PRIORITY);
        sfxGameOver = mSoundPool.load(this, R.raw.summary, PRIORITY);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Falls back to category 1 when the launching intent carries no CAT_PILGAN extra.
        mCategoryId = getIntent().getIntExtra("CAT_PILGAN", 1);

        //LAYOUT PROPERTIES

        mAnswerButtonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAnswerButtonLayout.setMargins(0, 0, 0, 20); // 20px in between buttons


        mCategoryName = findViewById(R.id.cat);
        mLevelText = findViewById(R.id.levelText);
        mQuestionText = findViewById(R.id.questionText);

        mAnswersFrame = findViewById(R.id.answersFrame);

        mQuestionDescriptionText = findViewById(R.id.questionDescriptionText);
        mNextQuestionButton = findViewById(R.id.nextQuestionButton);
        mQuestionScrollView = findViewById(R.id.questionScrollView);

        mAnswerButton = findViewById(R.id.answerButton);

        mDotProgress = findViewById(R.id.dot_progress_bar);
        mBackgroundProgress = findViewById(R.id.backgroundProgressBar);

        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");

        mAnswerButton.setTypeface(font1);
        mNextQuestionButton.setTypeface(font1);
        mLevelText.setTypeface(font1);

        mLevelText.setText("Kuis Inggris");
        mAnswersFrame.setVisibility(View.VISIBLE);
        mAnswerButton.setText("TUTUP PILIHAN JAWABAN");
        // Toggles the answer panel; the label always names what the next tap will do, so it is set
        // together with each visibility change.
        mAnswerButton.setOnClickListener (new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                vibrate();
                if (mAnswersFrame.getVisibility() == View.GONE){
                    mAnswersFrame.setVisibility(View.VISIBLE);
                    mAnswerButton.setText("TUTUP PILIHAN JAWABAN");
                } else {
                    mAnswersFrame.setVisibility(View.GONE);
                    mAnswerButton.setText("BUKA PILIHAN JAWABAN");
                }
            }
        });

        mNextQuestionButton.setTextColor(Color.WHITE);
        mAnswerButton.setTextColor(Color.WHITE);

        //ADD DATABASE
        mQuestionData = new A_DAO_QuestionData(this);
        mAnswerData = new A_DAO_AnswerData(this);

        //GET LIST OF QUESTIONS AND SHUFFLE
        mQuestions = mQuestionData.getQuestionsByCategoryId(mCategoryId);
        mQuestionIndexList = new ArrayList<>();
        for (int index : mQuestions.keySet()) {
            mQuestionIndexList.add(index);
        }
        // Shuffling and then keeping only the first key picks one random question per activity; a
        // category with no questions leaves the list empty.
        Collections.shuffle(mQuestionIndexList);

        //KEEP ONLY ONE QUESTION
        if (mQuestionIndexList.size() > 1) {
            mQuestionIndexList = mQuestionIndexList.subList(0, 1);
        }

        // Runs only after the views and DAOs above exist, since displayNextQuestion reads both.
        displayNextQuestion();

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
    }

    // SOUND POOL
    protected void createSoundPool(){
        // SoundPool.Builder needs API 21 (Lollipop); older devices use the deprecated constructor
        // instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool  = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }
    @SuppressWarnings ("deprecation")
    protected void createOldSoundPool() {
        mSoundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, SRC_QUALITY);
    }


    // PAUSE DIALOG
    public void dialogPause(){
        // Full-screen and not cancelable by back or outside touch, so the quiz stays covered until
        // declineButton is tapped.
        final Dialog dialog =  new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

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
    public void dialogFinishGame(){
        final Dialog dialog =  new Dialog(this);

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

        // Accepting ends the game: it plays the game-over sound, promotes the score, then replaces
        // this activity with the summary, carrying the category and both counters.
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1f);
                // As on a wrong answer, the running score becomes the top score if it is higher.
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(A__QuestionActivity.this);
                if (sharedPrefs.getInt("CURRENT_SCORE_PILGAN", 0) > sharedPrefs.getInt("TOP_SCORE_PILGAN", 0)) {
                    sharedPrefs.edit().putInt("TOP_SCORE_PILGAN", sharedPrefs.getInt("CURRENT_SCORE_PILGAN", 0)).apply();
                }
                intent = new Intent(A__QuestionActivity.this, A__SummaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CAT_PILGAN", mCategoryId);
                intent.putExtra("correctAnswers", mCorrectAnswers);
                intent.putExtra("questionsAnswered", mQuestionsAnswered);
                startActivity(intent);
                finish();
            }
        });
    }

    // VIBRATE
    public void vibrate(){
        // Short 30 ms buzz, used for button taps and wrong answers.
        vibe.vibrate(30);
    }

    @SuppressLint("SetTextI18n")
    public void displayNextQuestion(){
        //HIDE QUESTION AND BUTTONS BEFOREHAND
        mQuestionText.setVisibility(View.GONE);
        mNextQuestionButton.setVisibility(View.GONE);
        mQuestionDescriptionText.setVisibility(View.GONE);
        // Resets the scroll so a long question is shown from its top.
        mQuestionScrollView.scrollTo(0,0);

        // mCurrentQuestion must be assigned before displayQuestion, which reads its description
        // for alignment.
        mCurrentQuestion = getNextQuestion();
        displayQuestion(mCurrentQuestion);

        mQuestionText.setVisibility(View.VISIBLE);
        mAnswersFrame.setVisibility(View.VISIBLE);
        mAnswerButton.setText("TUTUP PILIHAN JAWABAN");
    }

    //Go through shuffled question list
    private Question getNextQuestion(){
        // Reads the key at mNextQuestionIndex and then advances it; onCreate's single call reads
        // position 0 of a list that holds at most one key.
        int index = mQuestionIndexList.get(mNextQuestionIndex);
        Question nextQuestion = mQuestions.get(index);
        mNextQuestionIndex++;
        return nextQuestion;
    }

    //Load question and answers into buttons
    @SuppressLint("SetTextI18n")
    private void displayQuestion(final Question question) {
        // A null question shows a placeholder text and builds no answer buttons.
        if(question != null) {
            mAnswers = mAnswerData.getAnswersByQuestionId(question.getQuestionId());
            List<Integer> answerIndex = new ArrayList<>();

            for (int index : mAnswers.keySet())
                answerIndex.add(index);

            final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/dimbo.ttf");
            mQuestionText.setTypeface(font2);

            Collections.shuffle(answerIndex);
            // Clears the buttons of any earlier question before new ones are added.
            mAnswersFrame.removeAllViews();//Remove existing buttons

            mQuestionText.setText(question.getText());
            // the description field holds the text alignment: 1 = centered
            int posisi = Integer.parseInt(mCurrentQuestion.getDescription());
            if (posisi == 1) {
                mQuestionText.setGravity(Gravity.CENTER);
            } else {
                mQuestionText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            if (mAnswers != null) {
                answerButtons = new ArrayList<>();
                for (int index : answerIndex) {
                    final Answer answer = mAnswers.get(index);//Get the actual answer at this index

                    final Button answerButton = new Button(this);
                    // The view id is set to the answer id, so answerButtonClickHandler can look
                    // the Answer up again from the clicked view.
                    answerButton.setId(answer.getAnswerId());
                    answerButton.setText(answer.getText());

                    final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/acme.ttf");
                    answerButton.setTypeface(font1);
                    answerButton.setTextColor(Color.WHITE);
                    // This later call sets the final text color, from the answer_color resource.
                    answerButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.answer_color,null));
                    answerButton.setBackgroundResource(R.drawable.btn_answer);

                    //Register click handler
                    answerButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Disabling every button first stops a second tap during the 1.5 s
                            // delay from scoring again or starting a second transition.
                            disableAnswerButtons();
                            answerButtonClickHandler(v);
                            answerButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white,null));
                        }
                    });
                    answerButtons.add(answerButton);
                    mAnswersFrame.addView (answerButton, mAnswerButtonLayout);
                }
            }
        } else {
            mQuestionText.setText("Null question.");
        }
    }

    //Check whether answers are correct and give click feedback
    @SuppressLint("SetTextI18n")
    public void answerButtonClickHandler(View v) {
        // The category counter advances on every tap, right or wrong. It is read from the
        // CAT_PILGAN preference, not from the intent, and stored plus one. For example, a stored 5
        // is written back as 6; a stored 93 is written as 94 and then reset to 1.
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        int curScr = sharedPrefs.getInt("CURRENT_SCORE_PILGAN", 0);
        mCategoryId = sharedPrefs.getInt("CAT_PILGAN", 1);
        editor.putInt("CAT_PILGAN", mCategoryId + 1);
        editor.apply();
        if (mCategoryId == 93){ // ubah jumlah kategori
            editor.putInt("CAT_PILGAN", 1);
            editor.apply();
        }

        // If the map has no entry under the clicked id, nothing further happens and the buttons
        // stay disabled.
        Answer answer = mAnswers.get(v.getId());
        if (answer != null) {
            mQuestionsAnswered++;

            if (answer.isCorrect()) {
                mSoundPool.play(sfxBenar, 1, 1, PRIORITY, 0, 1f);
                // A correct answer also adds 1 to CURRENT_SCORE_PILGAN, using the value read at
                // the top of this method.
                mCorrectAnswers+=2;
                v.setBackgroundResource(R.drawable.btn_answer_correct);
                editor.putInt("CURRENT_SCORE_PILGAN", curScr + 1);
                editor.apply();

                mBackgroundProgress.setVisibility(View.VISIBLE);
                mDotProgress.setVisibility(View.VISIBLE);
                // The Handler is created on the main thread, so the runnable runs there after 1500
                // ms while the dot progress overlay is shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mBackgroundProgress.setVisibility(View.GONE);
                        mDotProgress.setVisibility(View.GONE);
                        // Reads the already advanced counter, so a round on category 5 launches
                        // the next activity with extra 6.
                        int catId = PreferenceManager.getDefaultSharedPreferences(A__QuestionActivity.this).getInt("CAT_PILGAN", 1);
                        intent = new Intent(A__QuestionActivity.this, A__QuestionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CAT_PILGAN", catId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }
                }, 1500);
            } else {
                mCorrectAnswers++;
                v.setBackgroundResource(R.drawable.btn_answer_incorrect);
                mSoundPool.play(sfxSalah, 1, 1, PRIORITY, 0, 1f);
                vibrate();
                mBackgroundProgress.setVisibility(View.VISIBLE);
                mDotProgress.setVisibility(View.VISIBLE);

                // On a wrong answer the running score is promoted to the top score if higher. The
                // current score is not reset here.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(A__QuestionActivity.this);
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        int curScr = sharedPrefs.getInt("CURRENT_SCORE_PILGAN", 0);
                        int topScr = sharedPrefs.getInt("TOP_SCORE_PILGAN", 0);
                        if(curScr > topScr) {
                            editor.putInt("TOP_SCORE_PILGAN", curScr);
                            editor.apply();
                        }
                        mBackgroundProgress.setVisibility(View.GONE);
                        mDotProgress.setVisibility(View.GONE);
                        // Unlike the finish dialog, this intent carries no category or counter
                        // extras.
                        intent = new Intent(A__QuestionActivity.this, A__SummaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }
                }, 1500);
            }
        }
    }

    //Get a new question
    public void nextQuestionButtonClickHandler(View v) {
        // Shows the next shuffled question and makes every answer button visible again.
        displayNextQuestion();
        showAnswerButtons();
    }

    private void disableAnswerButtons(){

        for (int buttonIndex = 0; buttonIndex < answerButtons.size(); buttonIndex++) {
            answerButtons.get(buttonIndex).setEnabled(false);
        }

    }

    private void showAnswerButtons(){

        for (int buttonIndex = 0; buttonIndex < answerButtons.size(); buttonIndex++) {
            answerButtons.get(buttonIndex).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after the first one, such as returning from the background, open the pause
        // dialog.
        if (resumeHasRun) {
            dialogPause();
        }
        else {
            resumeHasRun =true;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both DAOs and the sound pool were opened in onCreate and are closed here. The null checks
        // cover an onCreate that stopped before creating them.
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
        // super.onBackPressed is not called, so back never closes the activity directly; only the
        // finish dialog's accept button leaves it.
        mSoundPool.play(sfxSelect, 1, 1, PRIORITY, 0, 1f);
        dialogFinishGame();
    }
}
