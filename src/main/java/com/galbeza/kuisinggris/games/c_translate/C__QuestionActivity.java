/*
 * Runs one round of a spell-the-translation quiz. It loads the questions of the category stored
 * under CAT_TRANSLATE in the default preferences, picks one at random and shows its text, while
 * the player spells the answer on on-screen letter buttons into a field that takes no other input.
 * The OK listener that displayQuestion attaches compares the typed text with the answer. A correct
 * answer raises CURRENT_SCORE_TRANSLATE and CAT_TRANSLATE and relaunches this activity, while a
 * third wrong answer saves the top score and opens the summary screen. A pass runs dialogPass, the
 * storage permission check, dialogPassConfirmation and takeScreenshot, which shares a screen
 * capture and sets passRun; the next onResume then calls skipQuestion, which advances the category
 * without scoring.
 */
package com.galbeza.kuisinggris.games.c_translate;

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
import com.galbeza.kuisinggris.models.c_models_translate.Answer;
import com.galbeza.kuisinggris.models.c_models_translate.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class C__QuestionActivity extends Activity{

    /**
     * Created by createSoundPool() in onCreate before any load or play call; every play() here
     * uses full volume on both channels, no loop and normal rate.
     */
    public SoundPool mSoundPool = null;
    /**
     * Sample IDs returned by SoundPool.load(); they stay 0 until onCreate loads the raw resources,
     * and loading runs in the background, so a play() before a sample is ready makes no sound.
     */
    int sfxBenar = 0;
    int sfxSalah = 0;
    int sfxSelect = 0;
    int sfxGameOver = 0;
    int sfxKeypress = 0;

    TextView
            mCategoryName,
            mLevelText,
            mQuestionText;

    /**
     * Answer field; it only receives text from buttonOnClick because onCreate turns off its input
     * type and focus.
     */
    EditText edt;

    Button
            mOkeButton;

    private View
            mDotProgress,
            mBackgroundProgress;

    Animation
            animFadeIn,
            animFadeOut;

    TextView
            life1,
            life2,
            life3;

    /**
     * Holds the last intent started, reused by the delayed relaunch and summary transitions.
     */
    public Intent intent;

    /**
     * Question on screen, set by displayNextQuestion; it is null when the chosen id has no entry
     * in mQuestions.
     */
    Question mCurrentQuestion;
    /**
     * Questions of the current category keyed by question id, as returned by the question
     * data-access object.
     */
    private Map<Integer, Question> mQuestions;
    /**
     * Shuffled question ids; onCreate trims it to its first element, so a round holds at most one
     * question.
     */
    private List<Integer> mQuestionIndexList;
    private int mCategoryId;

    private String teksSoal;
    /**
     * Expected answer text, written by displayQuestion and read by the OK listener at the moment
     * of the tap.
     */
    String oke;
    /**
     * Wrong answers for the current question, 0 to 3; it is null until displayNextQuestion sets it
     * to 0, and showLives() unboxes it.
     */
    Integer attemptCount;
    private Map<Integer, Answer> mAnswers;

    C_DAO_QuestionData mQuestionData;
    C_DAO_AnswerData mAnswerData;

    private static final int SRC_QUALITY = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Cursor into mQuestionIndexList, advanced by getNextQuestion after each read.
     */
    private int mNextQuestionIndex = 0;
    /**
     * Stream count for the legacy SoundPool constructor only; the builder path does not use it.
     */
    private static final int MAX_STREAM = 10;
    private static final int PRIORITY = 1;
    /**
     * False until the first onResume, which directly follows onCreate, so the pause dialog is not
     * shown at launch.
     */
    boolean resumeHasRun;
    /**
     * Set by takeScreenshot only after the share intent starts without error, and cleared by
     * skipQuestion, which consumes it on the next onResume.
     */
    boolean passRun;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_c_translate);

       /* DotProgressBar 1 - Start */
        new DotProgressBarBuilder(this).setDotAmount(3).setStartColor(Color.BLACK).setAnimationDirection(1).build(); //left to right
        /* DotProgressBar - End */

        resumeHasRun = false;
        passRun = false;

        /* Play sound - Start */
        createSoundPool();

        // Each load returns an ID at once, while decoding continues in the background; the IDs are
        // kept for later play() calls.
        sfxBenar = mSoundPool.load(this, R.raw.a1_success, PRIORITY);
        sfxSalah = mSoundPool.load(this, R.raw.a1_failure, PRIORITY);
        sfxSelect = mSoundPool.load(this, R.raw.a1_select, PRIORITY);
        sfxGameOver = mSoundPool.load(this, R.raw.summary, PRIORITY);
        sfxKeypress = mSoundPool.load(this, R.raw.a1_keypress, PRIORITY);

        // Hardware volume keys then adjust the music stream while this activity is in front, the
        // stream the legacy pool plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        /* Play sound - End */

        mCategoryName = findViewById(R.id.cat);
        mLevelText = findViewById(R.id.levelText);
        mQuestionText = findViewById(R.id.questionText);

        // Overlay shown during every 1.5 s delay before a relaunch or the summary screen, and
        // hidden again in each delayed runnable.
        mDotProgress = findViewById(R.id.dot_progress_bar);
        mBackgroundProgress = findViewById(R.id.backgroundProgressBar);

        // The OK button gets its listener in displayQuestion for each question, not here.
        mOkeButton = findViewById(R.id.okeButton);

        edt = findViewById(R.id.editText);
        // No input type and no focus keep the soft keyboard away, so letters come only from the
        // on-screen buttons.
        edt.setInputType(InputType.TYPE_NULL);
        edt.setFocusable(false);

        // The category comes from the default preferences and defaults to 1; a correct answer or a
        // pass raises the stored value before relaunching, and this line reads it in the new
        // instance.
        mCategoryId = PreferenceManager.getDefaultSharedPreferences(this).getInt("CAT_TRANSLATE", 1);

        mQuestionData = new C_DAO_QuestionData(this);
        mAnswerData = new C_DAO_AnswerData(this);

        mQuestions = mQuestionData.getQuestionsByCategoryId(mCategoryId);
        mQuestionIndexList = new ArrayList<>();
        // The ids are copied into a list so they can be shuffled; the map keeps its own order.
        for (int questionId : mQuestions.keySet()) {
            mQuestionIndexList.add(questionId);
        }

        Collections.shuffle(mQuestionIndexList);
        // subList returns a view over the first id, so a category with five questions plays one
        // random question; a category with one or no questions is left as is.
        if (mQuestionIndexList.size() > 1) {
            mQuestionIndexList = mQuestionIndexList.subList(0, 1);
            //Change the second arguments to be the number of questions per game
        }
        // Runs after the answer field, question text, level text and OK button are found, since
        // displayQuestion uses all four; with an empty category getNextQuestion throws
        // IndexOutOfBoundsException here.
        displayNextQuestion();

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        life1 = findViewById(R.id.life1);
        life2 = findViewById(R.id.life2);
        life3 = findViewById(R.id.life3);

        // Must follow displayNextQuestion, which sets attemptCount to 0; before that the Integer
        // is null and the comparisons in showLives would throw NullPointerException when unboxing.
        showLives();
    }

    /**
     * Letter buttons and the apostrophe button append to the input; the apostrophe also resets the
     * background, and delete clears the input and resets the background.
     */
    public void buttonOnClick(View v) {
        // The key sound plays for every click routed here, even for an id the switch does not
        // handle.
        mSoundPool.play(sfxKeypress, 1, 1, PRIORITY, 0, 1);
        switch (v.getId()) {
            case R.id.buttonA:
                // Appended text still passes through the field's filters, so once the length limit
                // set in displayQuestion is reached, further letters are dropped.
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
            case R.id.buttonKomaAtas:
                edt.append("'");
                edt.setBackgroundResource(R.drawable.bg_shape_black);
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
            case R.id.buttondel:
                edt.setText("");
                edt.setBackgroundResource(R.drawable.bg_shape_black);
                break;
        }
    }

    /* Action Pass - Start */
    private void requestPermission() {

        // Without WRITE_EXTERNAL_STORAGE the system prompt is shown and the answer arrives in
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE; with the permission, the flow
        // goes straight to the confirmation dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True after an earlier denial, so the toast explains why the screenshot needs storage
            // before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(C__QuestionActivity.this, "Izin harus diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            dialogPassConfirmation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for this activity's request code are handled; an empty grant array, as when
        // the request is interrupted, counts as a denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialogPassConfirmation();
            } else {
                Toast.makeText(C__QuestionActivity.this, "Izin belum diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Saves the current screen as a JPEG in a Kuis Inggris folder at the external storage root and
     * hands the file to openScreenshot for sharing.
     */
    private void takeScreenshot() {
        Date now = new Date();
        CharSequence format = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "Kuis Inggris");

            // mkdirs() creates the folder and any missing parents; its result is not checked, so a
            // failure surfaces as an exception when the output stream opens, which the catch below
            // reports.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The file name is the formatted timestamp above, with no colons, which external
            // storage refuses.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/Kuis Inggris/" + format + ".jpg";
            View v1 = getWindow().getDecorView().getRootView();
            // The decor view's drawing cache holds the rendered window; the bitmap is taken from
            // it before the cache is turned off again.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Full JPEG quality; the stream is flushed and closed before sharing, so the file is
            // complete when the receiving app reads it.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // An exception from any step up to and including this share skips the passRun
            // assignment below and lands in the catch.
            openScreenshot(imageFile);
            // skipQuestion() acts on this at the next onResume, which typically follows returning
            // from the share target.
            passRun = true;
        } catch (Throwable e) {
            // The question is not passed when the screenshot cannot be saved or shared.
            e.printStackTrace();
            Toast.makeText(C__QuestionActivity.this, "Screenshot layar gagal dibuat atau dibagikan.", Toast.LENGTH_LONG).show();
        }
    }

    private void openScreenshot(File imageFile) {
        // ACTION_SEND carries the screenshot as EXTRA_STREAM and a promotional text as EXTRA_TEXT.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider that the app declares, with a path covering this
        // folder; otherwise getUriForFile throws IllegalArgumentException, which the catch in
        // takeScreenshot reports.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        intent.setDataAndType(uri, "image/*");
        // Lets the receiving app read the content URI without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Restricted to one package; if it is not installed startActivity throws
        // ActivityNotFoundException, which the catch in takeScreenshot reports.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, "Kuis Maahir Bahasa Inggris\n" +
                "\n" +
                "Yuk kita bermain sambil belajar.\n" +
                "Download di sini:\n" +
                "https://play.google.com/store/apps/details?id=com.example.englishquiz");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }

    /**
     * First step of the pass flow: declining just closes the dialog, and accepting moves on to the
     * permission check.
     */
    public void dialogPass(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pass);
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
            public void onClick(View view) {
                dialog.dismiss();
                // Runtime permissions exist only from API 23; on older devices storage access is
                // granted at install, so the check is skipped and the confirmation opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission();
                } else {
                    dialogPassConfirmation();
                }
            }
        });
    }

    public void dialogPassConfirmation() {
        // Second step of the pass flow: declining closes the dialog with nothing passed, and
        // accepting takes and shares the screenshot.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pass_conf);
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
            public void onClick(View view) {
                dialog.dismiss();
                // takeScreenshot() sets passRun once the screenshot is saved and shared.
                takeScreenshot();
            }
        });
    }
    /* Action Pass - End */

    /* Sound action - Start */
    protected void createSoundPool() {
        // AudioAttributes and SoundPool.Builder need API 21, so older devices fall back to the
        // deprecated constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // maxStreams is not set, so the builder's default applies here rather than MAX_STREAM.
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();
    }

    protected void createOldSoundPool() {
        // Up to MAX_STREAM sounds at once on the music stream; SRC_QUALITY is passed as the
        // srcQuality argument.
        mSoundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, SRC_QUALITY);
    }
    /* Sound action - End */

    public void dialogPause() {
        // A full-screen theme covers the game while it is paused; with outside taps and back both
        // disabled, only the decline button closes the dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pause);
        dialog.setCanceledOnTouchOutside(false); /* Tap Luar, Nonaktif - dialog disabled */
        dialog.setCancelable(false); /* Tombol BACK, Nonaktif - dialog disabled */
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
     * Opened by the back key; declining keeps the round going, and accepting ends it the same way
     * a third wrong answer does.
     */
    public void dialogFinishGame() {
        final Dialog dialog = new Dialog(this);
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
            public void onClick(View view) {
                dialog.dismiss();
                mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1);
                mBackgroundProgress.setVisibility(View.VISIBLE);
                mDotProgress.setVisibility(View.VISIBLE);

                // After 1.5 s with the overlay shown, the top score is raised if this round's
                // score beats it, and then the summary screen replaces this activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(C__QuestionActivity.this);//Top Score
                        SharedPreferences.Editor editor2 = sharedPreferences.edit();
                        int currentScore = sharedPreferences.getInt("CURRENT_SCORE_TRANSLATE", 0);
                        int topScore = sharedPreferences.getInt("TOP_SCORE_TRANSLATE", 0);
                        // Example: current 7 and top 5 stores 7, while current 5 and top 5 writes
                        // nothing, so a tie keeps the old record.
                        if (currentScore > topScore) {
                            editor2.putInt("TOP_SCORE_TRANSLATE", currentScore);
                            editor2.apply();
                        }

                        mBackgroundProgress.setVisibility(View.GONE);
                        mDotProgress.setVisibility(View.GONE);
                        intent = new Intent(C__QuestionActivity.this, C__SummaryActivity.class);
                        // CLEAR_TOP drops any activities above an existing summary instance in the
                        // task, and finish() removes this one, so back does not return to the
                        // question.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }, 1500);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void displayNextQuestion() {
        // Resets the wrong-answer count before the question is shown, so each question starts with
        // three lives.
        attemptCount = 0;
        mCurrentQuestion = getNextQuestion();
        displayQuestion(mCurrentQuestion);
        mQuestionText.setVisibility(View.VISIBLE);
    }

    private Question getNextQuestion() {
        // Reads the id at the cursor and then advances it; past the end of the list get() throws
        // IndexOutOfBoundsException, and an id missing from the map yields null.
        int questionId = mQuestionIndexList.get(mNextQuestionIndex);
        Question question = mQuestions.get(questionId);
        mNextQuestionIndex++;
        return question;
    }

    @SuppressLint("SetTextI18n")
    private void displayQuestion(Question question) {
        // Clears input left from an earlier question before the new length filter is installed.
        edt.getText().clear();
        if (question != null) {
            // Answers for this question, keyed by answer id.
            mAnswers = mAnswerData.getAnswersByQuestionId(question.getQuestionId());
            List<Integer> list = new ArrayList<>();

            for (int answerId : mAnswers.keySet()) {
                list.add(answerId);
            }

            Collections.shuffle(list);

            // After the shuffle, this loop leaves oke holding the text of whichever answer comes
            // last, so one of several answers is picked at random; with a single answer it is
            // always that one, and with none oke keeps its earlier value, null on the first
            // question.
            for (int answerId : list) {
                oke = mAnswers.get(answerId).getText();
            }
            // The hint is the first letter followed by one underscore per remaining letter; for
            // example, HOUSE has 5 letters and gives "H _ _ _ _". Only lengths 3 to 15 set a hint,
            // and other lengths keep the previous one.
            String okeCut = oke.substring(0, 1);
            int jumlahHuruf = oke.length();
            if (jumlahHuruf == 3) {
                edt.setHint(okeCut + " _ _");
            } else if (jumlahHuruf == 4) {
                edt.setHint(okeCut + " _ _ _");
            } else if (jumlahHuruf == 5) {
                edt.setHint(okeCut + " _ _ _ _");
            } else if (jumlahHuruf == 6) {
                edt.setHint(okeCut + " _ _ _ _ _");
            } else if (jumlahHuruf == 7) {
                edt.setHint(okeCut + " _ _ _ _ _ _");
            } else if (jumlahHuruf == 8) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 9) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 10) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 11) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 12) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 13) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 14) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHuruf == 15) {
                edt.setHint(okeCut + " _ _ _ _ _ _ _ _ _ _ _ _ _ _");
            }

            // Both fonts are loaded from assets on every call: one face for the level title and
            // another for the question text.
            Typeface custom_font = Typeface.createFromAsset(getAssets(),
                    "fonts/bowlbyonesc.ttf");
            mLevelText.setTypeface(custom_font);
            mLevelText.setText("Kuis Inggris - Translate");

            teksSoal = question.getText();
            Log.i("Kuis Inggris", "SM7 jawabannya: " + oke);
            mQuestionText.setText(teksSoal);
            custom_font = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
            mQuestionText.setTypeface(custom_font);

            Log.i("Kuis Inggris", "SM7 jumlahHurufInt value: " + jumlahHuruf);
            /* Input dibatasi sepanjang jawaban dan dalam huruf besar */
            edt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(jumlahHuruf),
                    new InputFilter.AllCaps()
            });

            if (mAnswers != null) {
                // Each pass through this loop sets a new listener on the OK button, replacing the
                // previous one. The listener reads the oke field when tapped, and by then oke
                // holds the last answer in the shuffled order.
                for (int answerId : list) {
                    oke = mAnswers.get(answerId).getText();
                    Log.i("Kuis Inggris", "OKE value: " + oke);

                    mOkeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Redraws the lives from the current count before this tap is judged.
                            showLives();
                            String eText = edt.getText().toString();
                            Log.i("Kuis Inggris", "eText value: " + eText);
                            // matches("") is true only for an empty string; an empty submit plays
                            // the failure sound but costs no life.
                            if (eText.matches("")) {
                                edt.setError("???");
                                edt.setBackgroundResource(R.drawable.bg_shape_black);
                                mSoundPool.play(sfxSalah, 1, 1, PRIORITY, 0, 1);
                            } else {
                                // equals is case-sensitive and the input is always upper case,
                                // both from the buttons and from AllCaps, so only an upper-case
                                // stored answer can match.
                                if (eText.equals(oke)) {
                                    // Disabled before scoring, so a second tap during the 1.5 s
                                    // delay cannot score again.
                                    mOkeButton.setEnabled(false);
                                    mSoundPool.play(sfxBenar, 1, 1, PRIORITY, 0, 1);
                                    edt.setBackgroundResource(R.drawable.btn_answer_correct);
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(C__QuestionActivity.this);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    int currentScore = sharedPreferences.getInt("CURRENT_SCORE_TRANSLATE", 0);
                                    // The category is re-read from preferences and stored one
                                    // higher, so the relaunched instance plays the next category;
                                    // the score then rises by one and is carried across the
                                    // relaunch the same way.
                                    mCategoryId = sharedPreferences.getInt("CAT_TRANSLATE", 1);
                                    editor.putInt("CAT_TRANSLATE", mCategoryId + 1);
                                    editor.apply();
                                    /* Ganti nilai 256 dibawah, untuk mengganti
                                     * Jumlah Kategori - Start */
                                    if (mCategoryId == 256) {
                                        editor.putInt("CAT_TRANSLATE", 1);
                                        editor.apply();
                                    }
                                    /* Jumlah Kategori - End */
                                    editor.putInt("CURRENT_SCORE_TRANSLATE", currentScore + 1);
                                    editor.apply();
                                    mBackgroundProgress.setVisibility(View.VISIBLE);
                                    mDotProgress.setVisibility(View.VISIBLE);

                                    // The overlay stays up for 1.5 s while the success sound
                                    // plays, and then the activity restarts itself on the new
                                    // category.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBackgroundProgress.setVisibility(View.GONE);
                                            mDotProgress.setVisibility(View.GONE);
                                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(C__QuestionActivity.this);
                                            int categoryId = sharedPreferences.getInt("CAT_TRANSLATE", 1);
                                            // A fresh instance runs onCreate again and reads
                                            // CAT_TRANSLATE from preferences; the same value also
                                            // travels as an extra.
                                            intent = new Intent(C__QuestionActivity.this, C__QuestionActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("CAT_TRANSLATE", categoryId);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            finish();
                                        }
                                    }, 1500);
                                } else {
                                    // Three wrong answers end the game: the counter goes 0 to 3
                                    // and the lives hide one per miss, matching showLives().
                                    attemptCount += 1;
                                    showLives();
                                    // A wrong answer only recolours the field; the typed text
                                    // stays until delete clears it.
                                    edt.setBackgroundResource(R.drawable.btn_answer_incorrect);
                                    mSoundPool.play(sfxSalah, 1, 1, PRIORITY, 0, 1);
                                    // On the third miss the round ends like the accept path of
                                    // dialogFinishGame, with the top score update and then the
                                    // summary screen.
                                    if (attemptCount == 3) {
                                        mSoundPool.play(sfxGameOver, 1, 1, PRIORITY, 0, 1);
                                        mBackgroundProgress.setVisibility(View.VISIBLE);
                                        mDotProgress.setVisibility(View.VISIBLE);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(C__QuestionActivity.this);
                                                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                                                //Top Score - Start
                                                int currentScore = sharedPreferences.getInt("CURRENT_SCORE_TRANSLATE", 0);
                                                int topScore = sharedPreferences.getInt("TOP_SCORE_TRANSLATE", 0);
                                                if (currentScore > topScore) {
                                                    editor2.putInt("TOP_SCORE_TRANSLATE", currentScore);
                                                    editor2.apply();
                                                }
                                                //Top Score - End
                                                mBackgroundProgress.setVisibility(View.GONE);
                                                mDotProgress.setVisibility(View.GONE);
                                                intent = new Intent(C__QuestionActivity.this, C__SummaryActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                finish();
                                            }
                                        }, 1500);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            mQuestionText.setText("Null question.");
        }
    }

    /**
     * Shows 3 minus attemptCount lives by hiding them from the right; any count outside 0 to 3
     * leaves the views as they are.
     */
    public void showLives() {
        if (attemptCount == 0) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.VISIBLE);
            life3.setVisibility(View.VISIBLE);
        } else if (attemptCount == 1) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.VISIBLE);
            life3.setVisibility(View.GONE);
        } else if (attemptCount == 2) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.GONE);
            life3.setVisibility(View.GONE);
        } else if (attemptCount == 3) {
            life1.setVisibility(View.GONE);
            life2.setVisibility(View.GONE);
            life3.setVisibility(View.GONE);
        }
    }

    /* Action Pass - Start */
    public void skipQuestion() {
        // Does nothing unless a screenshot was shared since the last check; clearing the flag
        // first makes the pass count only once even if onResume runs again.
        if (passRun) {
            passRun = false;
            mSoundPool.play(sfxBenar, 1, 1, PRIORITY, 0, 1);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            /* Skor tidak dinaikkan saat soal dilewati */
            mCategoryId = sharedPreferences.getInt("CAT_TRANSLATE", 1);
            // The category advances and wraps exactly as after a correct answer, with 256 going
            // back to 1.
            editor.putInt("CAT_TRANSLATE", mCategoryId + 1);
            editor.apply();
            if (mCategoryId == 256) {
                editor.putInt("CAT_TRANSLATE", 1);
                editor.apply();
            }
            mBackgroundProgress.setVisibility(View.VISIBLE);
            mDotProgress.setVisibility(View.VISIBLE);
            // Same 1.5 s delayed relaunch as after a correct answer, with the success sound but no
            // score change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBackgroundProgress.setVisibility(View.GONE);
                    mDotProgress.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(C__QuestionActivity.this);
                    int categoryId = sharedPreferences.getInt("CAT_TRANSLATE", 1);
                    intent = new Intent(C__QuestionActivity.this, C__QuestionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CAT_TRANSLATE", categoryId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }, 1500);
        }
    }
    /* Action Pass - End */

    /* Override Screen Time Out & dialogPause - Start */
    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake while the round is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /* Dialog Pause: tampil di setiap resume kecuali yang pertama */
        if (resumeHasRun) {
            dialogPause();
        } else {
            resumeHasRun = true;
        }
        // Runs after the pause check, so returning from the share app shows the pause dialog and
        // then relaunches on the next category.
        skipQuestion();
        /* Dialog Pause - End */
    }
    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); /* Back Screen Time Out */
    }
    @Override
    public void onDestroy() {
        // The sound pool and the DAOs are closed before super.onDestroy(); the null checks cover a
        // destroy that happens before they were created.
        if (mSoundPool != null)
            mSoundPool.release();
        if (mQuestionData != null)
            mQuestionData.close();
        if (mAnswerData != null)
            mAnswerData.close();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back does not call super, so it never closes the activity directly; the finish dialog
        // decides.
        mSoundPool.play(sfxSelect, 1, 1, PRIORITY, 0, 1);
        dialogFinishGame();
    }
    /* Override Screen Time Out & dialogPause - End */
}
