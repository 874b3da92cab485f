/*
 * Runs one round of a word-scramble quiz. onCreate reads the current category id from default
 * SharedPreferences, loads that category's questions and answers through the two DAOs, and keeps a
 * single shuffled question. The question's letters are shown shuffled, while the answer text sets
 * the input hint and the length limit. Letters come only from on-screen buttons, and the OK
 * listener compares the input with the unshuffled question text: a match advances the stored
 * category, adds one to the stored score and restarts this activity, while a third miss records
 * the top score and opens the summary screen. A shared screenshot sets passRun, and the next
 * onResume turns that into the same category advance, without scoring.
 */
package com.galbeza.kuisinggris.games.d_acakkata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.silvestrpredko.dotprogressbar.DotProgressBarBuilder;
import com.galbeza.kuisinggris.main.R;
import com.galbeza.kuisinggris.models.d_models_acak_kata.Answer;
import com.galbeza.kuisinggris.models.d_models_acak_kata.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each instance plays exactly one question. After a correct answer or a pass it starts a fresh
 * copy of itself and finishes, so every field is rebuilt per question and progress survives only
 * in SharedPreferences.
 */
public class D__QuestionActivity extends Activity {

    /**
     * Loaded from "CAT_ACAKKATA" in onCreate and read again just before each advance; the stored
     * preference value, not this field, is what the next instance starts from.
     */
    private int mCategoryId;
    /**
     * Position in mQuestionIndexList that getNextQuestion reads next. Because onCreate cuts the
     * list to one entry, only index 0 is valid in an instance.
     */
    private int mNextQuestionIndex = 0;

    /**
     * Both DAOs are opened in onCreate and closed in onDestroy.
     */
    D_DAO_QuestionData mQuestionData;
    D_DAO_AnswerData mAnswerData;

    private View mBackgroundProgress;
    private View mDotProgress;
    /**
     * Shared by every delayed navigation runnable; each one overwrites it just before calling
     * startActivity.
     */
    public Intent intent;

    /**
     * Passed to requestPermissions so that onRequestPermissionsResult can recognize the
     * storage-permission answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Separates the onResume that directly follows onCreate from later ones; only the later ones
     * show the pause dialog.
     */
    boolean resumeHasRun;
    /**
     * Set by takeScreenshot once the share activity has started, then consumed and cleared by
     * skipQuestion.
     */
    boolean passRun;

    private Map<Integer, Question> mQuestions; //all questions from the DB.
    private List<Integer> mQuestionIndexList; //mQuestions set is not an order set. We need an order index.
    Question mCurrentQuestion;
    /**
     * Keyed by answer id; refilled by displayQuestion for the shown question.
     */
    private Map<Integer, Answer> mAnswers; //text answers.

    TextView life1;
    TextView life2;
    TextView life3;
    /**
     * Misses on the current question, from 0 to 3. Wrong answers and reshuffles add one each,
     * showLives turns the count into visible hearts, and reaching 3 ends the game.
     */
    Integer attemptCount;

    /**
     * sound globals
     */
    private static final int PRIORITY = 1;
    /**
     * MAX_STREAM and SRC_QUALITY feed only the pre-Lollipop SoundPool constructor.
     */
    private static final int MAX_STREAM = 10;
    private static final int SRC_QUALITY = 0;
    /**
     * Built by createSoundPool before any load call, and released in onDestroy.
     */
    public SoundPool mSoundPool = null;
    /**
     * Sample ids returned by SoundPool.load in onCreate, passed later to play.
     */
    int sfxBenar = 0, sfxSalah = 0, sfxSelect = 0, sfxGameOver = 0, sfxKeypress = 0;

    TextView mCategoryName;
    TextView mLevelText;
    TextView mQuestionText;
    EditText edt;
    
    /**
     * Answer text picked from mAnswers; it sets the hint's first letter and the input length
     * limit.
     */
    String oke;
    /**
     * Output of jumbleMe. jumbleMe stores its result here instead of returning it.
     */
    private String jumbleWord;
    /**
     * The question text in its original order. The OK check compares the input with this string,
     * not with oke.
     */
    private String teksSoal;
    Animation animFadeIn;
    Animation animFadeOut;


    /**
     * Its click listener is installed by displayQuestion, and it is disabled after a correct
     * answer.
     */
    Button mOkeButton;

    /**
     * The order matters: edt, mQuestionText, mLevelText and mOkeButton must be looked up before
     * displayNextQuestion runs, because displayQuestion writes to all of them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate (final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_d_acak);

        // Build the dot progress bar object
        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();

        // A fresh instance starts with both flags false, so a pass pending in a finished instance
        // never carries over.
        resumeHasRun = false;
        passRun = false;

        /**
         * load sfx
         */
        createSoundPool();

        // Each load returns a sample id that the play calls below use. All sounds play at full
        // left and right volume.
        sfxBenar = mSoundPool.load(this, R.raw.a1_success, PRIORITY);
        sfxSalah = mSoundPool.load(this, R.raw.a1_failure, PRIORITY);
        sfxSelect = mSoundPool.load(this, R.raw.a1_select, PRIORITY);
        sfxGameOver = mSoundPool.load(this, R.raw.summary, PRIORITY);

        sfxKeypress = mSoundPool.load(this, R.raw.a1_keypress, PRIORITY);

        /**
         * This AudioManager constant specifies that the music stream will be used.
         */
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mCategoryName = findViewById(R.id.cat);

        mLevelText = findViewById(R.id.levelText);
        mQuestionText = findViewById(R.id.questionText);

        mDotProgress = findViewById(R.id.dot_progress_bar);

        mBackgroundProgress = findViewById(R.id.backgroundProgressBar);

        mOkeButton = findViewById(R.id.okeButton);

        edt = findViewById(R.id.editText);
        // TYPE_NULL plus no focus keeps the soft keyboard away, so text enters only through
        // buttonOnClick.
        edt.setInputType(InputType.TYPE_NULL);
        edt.setFocusable(false);

        /**
         * Read the current category Id from SharedPreferences.
         */
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
        // On first run the key is absent, so play starts at category 1.
        mCategoryId = spref.getInt("CAT_ACAKKATA", 1); //default value = 1.

        mQuestionData = new D_DAO_QuestionData(this);
        mAnswerData = new D_DAO_AnswerData(this);

        // Returns a map keyed by question id for the chosen category.
        mQuestions = mQuestionData.getQuestionsByCategoryId(mCategoryId);

        // get available question index set
        mQuestionIndexList = new ArrayList<>();
        for (int questionId : mQuestions.keySet()) {
            mQuestionIndexList.add(questionId);
        }

        // Shuffle the questions to display
        Collections.shuffle(mQuestionIndexList);

        /**
         * Set jumlah soal pada 1 halaman acak kata
         */
        if (mQuestionIndexList.size() > 1) {
            // Keeps only the first shuffled id. A category with no questions leaves the list
            // empty, and the get in getNextQuestion then throws IndexOutOfBoundsException.
            mQuestionIndexList = mQuestionIndexList.subList(0, 1);
        }

        displayNextQuestion();

        /**
         *  RESOURCE ANIMATION
         */
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // The life views are looked up after displayNextQuestion(). That is why the first
        // showLives() call comes after this point rather than inside displayQuestion.
        life1 = findViewById(R.id.life1);
        life2 = findViewById(R.id.life2);
        life3 = findViewById(R.id.life3);

        // The number of lives remaining
        showLives();

    }

    /**
     * Shared click handler for the letter, reshuffle and delete buttons; the keypress sound plays
     * before any branch. Each letter case appends one uppercase letter, and the LengthFilter set
     * in displayQuestion drops letters past the answer length.
     */
    public void buttonOnClick(View v){
        mSoundPool.play(sfxKeypress, 1, 1, PRIORITY, 0, 1.0f);

        switch (v.getId()){
            case R.id.buttonA:
                edt.append("A");
                break;
            case R.id.buttonB:
                edt.append("B");
                break;
            case R.id.buttonC:
                edt.append("C");
                break;
            case R.id.buttonD:
                edt.append("D");
                break;
            case R.id.buttonE:
                edt.append("E");
                break;
            case R.id.buttonF:
                edt.append("F");
                break;
            case R.id.buttonG:
                edt.append("G");
                break;
            case R.id.buttonH:
                edt.append("H");
                break;
            case R.id.buttonI:
                edt.append("I");
                break;
            case R.id.buttonJ:
                edt.append("J");
                break;
            case R.id.buttonK:
                edt.append("K");
                break;
            case R.id.buttonL:
                edt.append("L");
                break;
            case R.id.buttonM:
                edt.append("M");
                break;
            case R.id.buttonN:
                edt.append("N");
                break;
            case R.id.buttonO:
                edt.append("O");
                break;
            case R.id.buttonP:
                edt.append("P");
                break;
            case R.id.buttonQ:
                edt.append("Q");
                break;
            case R.id.buttonR:
                edt.append("R");
                break;
            case R.id.buttonS:
                edt.append("S");
                break;
            case R.id.buttonT:
                edt.append("T");
                break;
            case R.id.buttonU:
                edt.append("U");
                break;
            case R.id.buttonV:
                edt.append("V");
                break;
            case R.id.buttonW:
                edt.append("W");
                break;
            case R.id.buttonX:
                edt.append("X");
                break;
            case R.id.buttonY:
                edt.append("Y");
                break;
            case R.id.buttonZ:
                edt.append("Z");
                break;
            // Reshuffle: jumbleMe draws a new random order of teksSoal and it is shown in the bold
            // font, but acak() charges it as a miss. For example, with attemptCount at 1, one
            // reshuffle makes it 2 and hides life2.
            case R.id.buttonAcak:
                jumbleMe(teksSoal);
                mQuestionText.setText(jumbleWord);
                Typeface fontSoal = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
                mQuestionText.setTypeface(fontSoal);
                acak();
                break;
            // Clears every typed letter and resets the background after a correct or incorrect
            // tint.
            case R.id.buttondel:
                edt.setText("");
                edt.setBackgroundResource(R.drawable.bg_shape_black);
                break;
            default:
                break;
        }
    }

    /**
     * Charges one life. On the third miss it plays the game-over sound, shows the progress overlay
     * and, after 1500 ms, saves the top score and opens the summary. The current score is left as
     * it is.
     */
    private void acak(){
        attemptCount++;
        showLives();
        // Only the step from 2 to 3 schedules the end. A further miss during the 1.5 s wait makes
        // the count 4 and schedules nothing more.
        if (attemptCount == 3) {
            mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1.0f);
            mBackgroundProgress.setVisibility(View.VISIBLE);
            mDotProgress.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
                    SharedPreferences.Editor spedit = spref.edit();

                    int currentScore = spref.getInt("CURRENT_SCORE_ACAKKATA", 0);
                    int topScore = spref.getInt("TOP_SCORE_ACAKKATA", 0);

                    // The top score only grows. For example, current 7 and top 5 stores 7, while
                    // current 4 and top 5 stores nothing.
                    if (currentScore > topScore) {
                        spedit.putInt("TOP_SCORE_ACAKKATA", currentScore);
                        spedit.apply();
                    }

                    mBackgroundProgress.setVisibility(View.GONE);
                    mDotProgress.setVisibility(View.GONE);

                    intent = new Intent(D__QuestionActivity.this, D__SummaryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    D__QuestionActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Finishing removes this screen, so back from the summary does not return to
                    // the spent question.
                    D__QuestionActivity.this.finish();
                }
            }, 1500);
        }
    }

    /**
     * SCREENSHOT
     */

    private void requestPermission() {
        // If the permission is already held, the flow goes straight to the confirmation dialog.
        // Otherwise the request is sent, with an explanatory toast first when the system says a
        // rationale should be shown; the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(D__QuestionActivity.this, "Izin harus diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(D__QuestionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(D__QuestionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            dialogPassConfirmation();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty grantResults array means the request was cancelled, and it is treated
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialogPassConfirmation();
                } else {
                    Toast.makeText(D__QuestionActivity.this, "Izin belum diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Captures the window's root view through its drawing cache, writes it as a quality-100 JPEG
     * into the "Kuis Inggris" folder on external storage, and hands the file to openScreenshot.
     */
    private void takeScreenshot() {
        Date now = new Date();
        CharSequence format = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        try {
            // create bitmap screen capture
            File dir = new File(Environment.getExternalStorageDirectory(), "Kuis Inggris");
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the folder can't be made, the
                // FileOutputStream constructor throws and the catch below reports it.
                dir.mkdirs();
            }
            // The file name is the formatted time, with no colons, which external storage refuses;
            // the output folder receives one file per second at most.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/Kuis Inggris/" + format + ".jpg";
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is disabled, because disabling the cache
            // frees it.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            openScreenshot(imageFile);
            // The skip happens on the next onResume, once the user comes back to this screen.
            passRun = true;
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM; the question is then not passed.
            e.printStackTrace();
            Toast.makeText(D__QuestionActivity.this, "Screenshot layar gagal dibuat atau dibagikan.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the file through a FileProvider content URI whose authority is the package name plus
     * ".fileprovider"; this must match a provider declared for the app. The read grant lets the
     * receiving app open the URI.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Sharing is limited to a single package. If that app is missing, startActivity throws
        // ActivityNotFoundException, which the Throwable catch in takeScreenshot reports.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, "Kuis Maahir Bahasa Inggris\n\nYuk kita bermain sambil belajar.\nDownload di sini:\nhttps://play.google.com/store/apps/details?id=com.example.wordquiz");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }


    /**
     * Creates and display a new dialog for take screenshot.
     */
    public void dialogPass(View view) {
        // First step of a pass. The accept button checks the API level because runtime permissions
        // exist only from API 23 (M); on older devices the storage permission is granted at
        // install, so the flow skips straight to the confirmation.
        final Dialog dialog1 =new Dialog(D__QuestionActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setContentView(R.layout.dialog_pass);
        dialog1.show();

        Button declineButton = dialog1.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        Button acceptButton = dialog1.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission();
                } else {
                    dialogPassConfirmation();
                }
            }
        });
    }
    /**
     * Second step of a pass, reached either after the permission is granted or directly on pre-M
     * devices.
     */
    public void dialogPassConfirmation() {
        final Dialog dialog1 = new Dialog(D__QuestionActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setContentView(R.layout.dialog_pass_conf);
        dialog1.show();

        Button declineButton = dialog1.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        Button acceptButton = dialog1.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Sets passRun once the share activity has been started.
                takeScreenshot();
            }
        });
    }


    /**
     * Creates the sound pool, choosing the builder by API level.
     */
    protected void createSoundPool() {
        // LOLLIPOP is API 21, the first level with SoundPool.Builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    /**
     * create new sound pool for {@link #createSoundPool} method
     * called if API >= 21
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        // Game usage with sonification content describes short effect sounds to the audio system.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    /**
     * create older sound pool for {@link #createSoundPool} method
     * called if API < 21
     */
    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        // Legacy constructor: up to 10 simultaneous streams on the music stream, quality 0.
        mSoundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, SRC_QUALITY);
    }


    /**
     * PAUSE GAME DIALOG
     */
    public void dialogPause() {
        // Full-screen and not cancellable by back or an outside touch, so only its decline button
        // closes it. onResume shows it on every resume after the first.
        final Dialog dialog = new Dialog(D__QuestionActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pause);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirms leaving the game. Accept runs the same end sequence as a third miss: top-score
     * update, then the summary after 1500 ms.
     */
    public void dialogFinishGame() {
        final Dialog dialog = new Dialog(D__QuestionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_finish_game);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1.0f);

                mBackgroundProgress.setVisibility(View.VISIBLE);
                mDotProgress.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
                        SharedPreferences.Editor spedit = spref.edit();

                        int currentScore = spref.getInt("CURRENT_SCORE_ACAKKATA", 0);

                        int topScore = spref.getInt("TOP_SCORE_ACAKKATA", 0);

                        if(currentScore > topScore){
                            spedit.putInt("TOP_SCORE_ACAKKATA", currentScore);
                            spedit.apply();
                        }

                        mBackgroundProgress.setVisibility(View.GONE);
                        mDotProgress.setVisibility(View.GONE);

                        intent = new Intent(D__QuestionActivity.this, D__SummaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        D__QuestionActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        D__QuestionActivity.this.finish();
                    }
                }, 1500);
            }
        });
    }


    @SuppressLint("SetTextI18n")
    public void displayNextQuestion () {
        // attemptCount is a boxed Integer that starts out null. It must be set here before acak()
        // or showLives() run, otherwise unboxing it throws a NullPointerException.
        attemptCount = 0;
        mCurrentQuestion = getNextQuestion();
        displayQuestion(mCurrentQuestion);
        mQuestionText.setVisibility(View.VISIBLE);
    }

    private Question getNextQuestion() {
        // Takes the id at the current position, looks up its question, and then advances the
        // position. The id always comes from the map's own keys, so the lookup finds a question.
        int index = mQuestionIndexList.get(mNextQuestionIndex);
        Question question = mQuestions.get(index);
        mNextQuestionIndex++;
        return question;
    }

    /**
     * Mengacak huruf pada jawaban soal agar menjadi soal sebenarnya.
     */
    private void jumbleMe(String toJumble) {
        ArrayList<Character> characters = new ArrayList<Character>();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < toJumble.length();i++){
            characters.add(toJumble.charAt(i));
        }

        Collections.shuffle(characters);
        for (char c : characters){
            sb.append(c);
        }
        jumbleWord = sb.toString();
    }

    @SuppressLint("SetTextI18n")
    private void displayQuestion(Question question)
    {
        // Clears the previous input before the new limits and hint are set.
        edt.getText().clear();

        if (question != null)
        {
            mAnswers = mAnswerData.getAnswersByQuestionId(question.getQuestionId());
            List<Integer> keyList = new ArrayList<>();

            for (int answerId: mAnswers.keySet())
                keyList.add(answerId);

            // The loop below keeps the last key in the shuffled order, so with several answers oke
            // is a random one and with a single answer it is that one. With no answers oke keeps
            // its earlier value, null in a fresh instance, and the substring call throws
            // NullPointerException.
            Collections.shuffle(keyList);

            for (int qId: keyList) {
                oke = mAnswers.get(qId).getText();
            }

            /**
             * Batas Huruf Awal Soal
             */
            String batasHurufAwalSoal = oke.substring(0, 1);

            /**
             * Menghitung Jumlah Huruf Dalam Kata
             */
            int jumlahHuruf = oke.length();

            // The hint is the first letter followed by one "_" per remaining letter. For example,
            // "HOUSE" has length 5 and gets "H _ _ _ _". For lengths outside 3 to 15, the hint is
            // left as it was.
            if (jumlahHuruf == 3){
                edt.setHint(batasHurufAwalSoal + " _ _");
            } else if (jumlahHuruf == 4){
                edt.setHint(batasHurufAwalSoal + " _ _ _");
            } else if (jumlahHuruf == 5){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _");
            } else if (jumlahHuruf == 6){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _");
            } else if (jumlahHuruf == 7){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _");
            }else if (jumlahHuruf == 8){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _");
            }else if (jumlahHuruf == 9){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 10){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 11){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 12){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 13){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 14){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 15){
                edt.setHint(batasHurufAwalSoal + " _ _ _ _ _ _ _ _ _ _ _ _ _ _");
            }

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
            mLevelText.setTypeface(typeface);
            mLevelText.setText("Kuis Inggris - Acak Kata");

            // The input must equal this string exactly. Input arrives in uppercase, so only an
            // all-uppercase teksSoal can match.
            teksSoal = question.getText();
            Log.i("Kuis Inggris", "SM7 jawabannya: " + oke);
            Log.i("Kuis Inggris", "SM7 teksSoal urut: " + teksSoal);
            jumbleMe(teksSoal);
            Log.i("Kuis Inggris", "SM7 teksSoal Acak (jadi soal): " + jumbleWord);

            mQuestionText.setText(jumbleWord);

            Typeface fontSoal = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
            mQuestionText.setTypeface(fontSoal);

            /**
             * Memberi batas huruf saat menginput jawaban
             */
            Log.i("Kuis Inggris", "SM7 jumlahHurufInt value: " + jumlahHuruf);
            // Caps input at the answer's letter count and forces uppercase, so at most jumlahHuruf
            // letters can be entered.
            edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(jumlahHuruf), new InputFilter.AllCaps() });

            if (mAnswers != null)
            {
                // Each pass replaces the previous listener, so one listener stays active. At click
                // time it reads edt and teksSoal, not the loop's oke.
                for (int answerId: keyList)
                {
                    oke = mAnswers.get(answerId).getText();
                    Log.i("Kuis Inggris", "OKE value: " + oke);

                    mOkeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Refreshes the hearts before checking, so they match attemptCount
                            // even if nothing changes below.
                            showLives();

                            String eText = edt.getText().toString();
                            Log.i("Kuis Inggris", "eText value: " + eText);

                            // Only an empty input matches the empty pattern. It shows an error and
                            // the wrong sound, but does not cost a life.
                            if (eText.matches("")){
                                edt.setError("???");
                                edt.setBackgroundResource(R.drawable.bg_shape_black);
                                mSoundPool.play(sfxSalah, 1, 1, PRIORITY, 0, 1.0f);

                            } else if (eText.equals(teksSoal)) {
                                // Disabled before scoring, so a second tap during the 1.5 s delay
                                // cannot score again.
                                mOkeButton.setEnabled(false);

                                mSoundPool.play(sfxBenar, 1, 1, PRIORITY, 0, 1.0f);

                                // Correct answer.
                                edt.setBackgroundResource(R.drawable.btn_answer_correct);

                                SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
                                SharedPreferences.Editor spedit = spref.edit();

                                int currentScore = spref.getInt("CURRENT_SCORE_ACAKKATA", 0);

                                // The stored category is read again and then incremented. For
                                // example, 12 becomes 13; 256 first writes 257 and then the reset
                                // below overwrites it with 1, so play wraps back to the first
                                // category.
                                mCategoryId = spref.getInt("CAT_ACAKKATA", 1);
                                spedit.putInt("CAT_ACAKKATA", mCategoryId+1);
                                spedit.apply();

                                // Jika kategori soal habis, maka akan di reset.
                                if(mCategoryId == 256) {
                                    spedit.putInt("CAT_ACAKKATA", 1);
                                    spedit.apply();
                                }

                                // One point per correct answer. For example, a stored score of 4
                                // becomes 5.
                                spedit.putInt("CURRENT_SCORE_ACAKKATA", currentScore+1);
                                spedit.apply();

                                mBackgroundProgress.setVisibility(View.VISIBLE);
                                mDotProgress.setVisibility(View.VISIBLE);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        mBackgroundProgress.setVisibility(View.GONE);
                                        mDotProgress.setVisibility(View.GONE);

                                        @SuppressLint({"CommitPrefEdits", "LocalSuppress"}) SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
                                        // Reads the already advanced category for the restart
                                        // extra; the next instance's onCreate takes its category
                                        // from preferences.
                                        int categoryId = spref.getInt("CAT_ACAKKATA", 1);

                                        intent = new Intent(D__QuestionActivity.this, D__QuestionActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("CAT_ACAKKATA", categoryId); //lempar nilai catid ke QuestionActivity.
                                        startActivity(intent);
                                        D__QuestionActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        D__QuestionActivity.this.finish();
                                    }
                                }, 1500);
                            } else {
                                // Wrong answer.
                                attemptCount++;
                                showLives();
                                edt.setBackgroundResource(R.drawable.btn_answer_incorrect);
                                mSoundPool.play(sfxSalah, 1, 1, PRIORITY, 0, 1.0f);

                                // Same end sequence as in acak(): wait 1500 ms, raise the top
                                // score if it was beaten, then open the summary and finish.
                                if (attemptCount == 3) {
                                    mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1.0f);

                                    mBackgroundProgress.setVisibility(View.VISIBLE);
                                    mDotProgress.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
                                            SharedPreferences.Editor spedit = spref.edit();

                                            int currentScore = spref.getInt("CURRENT_SCORE_ACAKKATA", 0);
                                            int topScore = spref.getInt("TOP_SCORE_ACAKKATA", 0);

                                            if(currentScore > topScore){
                                                spedit.putInt("TOP_SCORE_ACAKKATA", currentScore);
                                                spedit.apply();
                                            }

                                            mBackgroundProgress.setVisibility(View.GONE);
                                            mDotProgress.setVisibility(View.GONE);

                                            intent = new Intent(D__QuestionActivity.this, D__SummaryActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            D__QuestionActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            D__QuestionActivity.this.finish();
                                        }
                                    }, 1500);
                                }
                            }
                        }
                    });
                }
            }
        }
        else
        {
            // No answers are loaded and no OK listener is set, so the OK button does nothing in
            // this case.
            mQuestionText.setText("Null question.");
        }
    }

    /**
     * Changes the number of lives based on the amount of attempts used
     */
    public void showLives() {
        // Maps 0, 1, 2 and 3 misses to three, two, one and zero visible hearts. Counts above 3
        // leave the views as they are.
        if (attemptCount == 0) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.VISIBLE);
            life3.setVisibility(View.VISIBLE);
        } else if (attemptCount == 1) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.VISIBLE);
            life3.setVisibility(View.GONE);
        } else if (attemptCount == 2){
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.GONE);
            life3.setVisibility(View.GONE);
        } else if (attemptCount == 3){
            life1.setVisibility(View.GONE);
            life2.setVisibility(View.GONE);
            life3.setVisibility(View.GONE);
        }
    }

    /**
     * After a pass (screenshot shared), moves on to the next category and reloads the activity.
     */
    public void skipQuestion() {
        // Runs on every onResume but acts only after a shared screenshot. The flag is cleared
        // first, so one pass advances the category once.
        if (passRun) {
            passRun = false;
            mSoundPool.play(sfxBenar, 1, 1, PRIORITY, 0, 1.0f);

            SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
            SharedPreferences.Editor spedit = spref.edit();

            // Same advance and 256-to-1 wrap as a correct answer, but CURRENT_SCORE_ACAKKATA is
            // left unchanged.
            mCategoryId = spref.getInt("CAT_ACAKKATA", 1);
            spedit.putInt("CAT_ACAKKATA", mCategoryId + 1);
            spedit.apply();

            // Jika kategori soal habis, maka akan di reset.
            if (mCategoryId == 256) {
                spedit.putInt("CAT_ACAKKATA", 1);
                spedit.apply();
            }

            mBackgroundProgress.setVisibility(View.VISIBLE);
            mDotProgress.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    mBackgroundProgress.setVisibility(View.GONE);
                    mDotProgress.setVisibility(View.GONE);
                    @SuppressLint({"CommitPrefEdits", "LocalSuppress"}) SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(D__QuestionActivity.this);
                    int categoryId = spref.getInt("CAT_ACAKKATA", 1);

                    intent = new Intent(D__QuestionActivity.this, D__QuestionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The restart runs after 1500 ms, so the success sound and the progress
                    // overlay are visible first.
                    intent.putExtra("CAT_ACAKKATA", categoryId); //lempar nilai catid ke QuestionActivity.
                    startActivity(intent);
                    D__QuestionActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    D__QuestionActivity.this.finish();
                }
            }, 1500);

        }
    }


    @Override
    public void onResume () {
        super.onResume();
        //try to keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The first resume comes right after onCreate and only sets the flag. Later resumes, such
        // as a return from the share app, show the pause dialog.
        if (resumeHasRun) {
            dialogPause();
        } else {
            resumeHasRun = true;
        }
        // Called after the pause check, so on a return from sharing the pause dialog appears and
        // the pending skip is also scheduled.
        skipQuestion();
    }

    @Override
    public void onPause () {
        super.onPause();
        // Clears the keep-screen-on flag that onResume adds, so it applies only while this screen
        // is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Close the data access objects
     */
    @Override
    public void onDestroy () {

        // A DAO or the sound pool may be null if onCreate failed before it was built, so each one is
        // checked before it is closed.
        if (mSoundPool != null)
        {
            // Releases all loaded samples; after this, the sound pool can't play again.
            mSoundPool.release();
        }

        if (mQuestionData != null)
        {
            mQuestionData.close();
        }

        if (mAnswerData != null)
        {
            mAnswerData.close();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; it opens
        // the finish-game confirmation instead.
        mSoundPool.play(sfxSelect, 1, 1, PRIORITY, 0, 1.0f);
        dialogFinishGame();
    }

}
