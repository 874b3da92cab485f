/*
 * Runs one round of a spelling quiz. It reads the category from default shared preferences, loads
 * that category's questions and answers through the two DAO classes, and shows one random
 * question, which the player spells with on-screen letter buttons. The OK listener compares the
 * entry with the answer: a match raises CURRENT_SCORE_ESSAY, moves CAT_ESSAY on and restarts this
 * activity, while the third miss or the back-key dialog saves a higher top score and opens the
 * summary. A pass path asks for storage permission, shares a screenshot and sets passRun, so
 * onResume calls skipQuestion to advance without a point.
 */
package com.galbeza.kuisinggris.games.b_essay;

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
import com.galbeza.kuisinggris.models.b_models_essay.Answer;
import com.galbeza.kuisinggris.models.b_models_essay.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sound ids, view references and the round state all belong to one activity instance, and a new
 * question always means a new instance, so progress between rounds lives only in shared
 * preferences.
 */
public class B__QuestionActivity extends Activity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Text of the correct answer for the shown question, set in displayQuestion and read by the OK
     * button listener at the moment of the tap.
     */
    String oke;
    /**
     * Wrong tries in this round, from 0 to 3; showLives maps it to the visible life markers, and
     * reaching 3 ends the game.
     */
    Integer attemptCount;
    /**
     * passRun is set only after a screenshot has been handed to the share screen; resumeHasRun
     * stays false until the first onResume, so the launch resume shows no pause dialog.
     */
    boolean passRun, resumeHasRun;
    private View mDotProgress, mBackgroundProgress;
    private Map<Integer, Question> mQuestions;
    B_DAO_QuestionData mQuestionData;
    B_DAO_AnswerData mAnswerData;
    Question mCurrentQuestion;
    private Map<Integer, Answer> mAnswers;
    EditText edt;
    TextView life1, life2, life3;
    TextView mCategoryName;
    TextView mLevelText, mQuestionText;
    Button mOkeButton;
    private String teksSoal;
    private int mCategoryId;
    /**
     * Shuffled question ids of the category, cut down to a single entry in onCreate.
     */
    private List<Integer> mQuestionIndexList;
    /**
     * Position in mQuestionIndexList of the id that getNextQuestion returns next.
     */
    private int mNextQuestionIndex = 0;
    Animation animFadeIn, animFadeOut;
    public Intent intent;
    public SoundPool mSoundPool = null;
    /**
     * Ids returned by SoundPool.load and passed to every play call; they stay 0 until onCreate
     * loads the sounds.
     */
    int sfxBenar = 0, sfxSalah = 0, sfxSelect = 0, sfxGameOver = 0, sfxKeypress = 0;
    private static final int PRIORITY = 1;
    private static final int SRC_QUALITY = 0;
    /**
     * Stream limit used only by the pre-Lollipop SoundPool constructor.
     */
    private static final int MAX_STREAM = 10;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_b_essay);

        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();

        resumeHasRun = false;
        passRun = false;

        // The pool must exist before the load calls below, which fill in the sound ids used by
        // every play call in this activity.
        createSoundPool();
        sfxBenar = mSoundPool.load(this, R.raw.a1_success, PRIORITY);
        sfxSalah = mSoundPool.load(this, R.raw.a1_failure, PRIORITY);
        sfxSelect = mSoundPool.load(this, R.raw.a1_select, PRIORITY);
        sfxGameOver = mSoundPool.load(this, R.raw.summary, PRIORITY);
        sfxKeypress = mSoundPool.load(this, R.raw.a1_keypress, PRIORITY);

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Initialize member variables.
        mCategoryName = findViewById(R.id.cat);
        mLevelText = findViewById(R.id.levelText);
        mQuestionText = findViewById(R.id.questionText);
        mDotProgress = findViewById(R.id.dot_progress_bar);
        mBackgroundProgress = findViewById(R.id.backgroundProgressBar);
        mOkeButton = findViewById(R.id.okeButton);

        // The field takes text only from the letter buttons in buttonOnClick; it gets no keyboard
        // and no focus.
        edt = findViewById(R.id.editText);
        edt.setInputType(InputType.TYPE_NULL); //Снимаем показ клавиатуры.
        edt.setFocusable(false); //Making UI Components Non-Focusable

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The category comes from preferences and defaults to 1; the correct-answer and skip paths
        // write the next value before restarting this activity.
        mCategoryId = defaultSharedPreferences.getInt("CAT_ESSAY", 1);

        mQuestionData = new B_DAO_QuestionData(this);
        mAnswerData = new B_DAO_AnswerData(this);

        // If the category has no questions, the id list stays empty and getNextQuestion then fails
        // on get(0).
        mQuestions = mQuestionData.getQuestionsByCategoryId(mCategoryId);
        mQuestionIndexList = new ArrayList<>();
        for (int result: mQuestions.keySet()) {
            mQuestionIndexList.add(result);
        }
        // Shuffling before the cut below makes the single kept question a random one from the
        // category.
        Collections.shuffle(mQuestionIndexList);

        // Jumlah soal dalam game Kuis Inggris.
        if (mQuestionIndexList.size() > 1) {
            // subList gives a view of the first id, so each activity instance shows exactly one
            // question; a list with one id or none is kept as it is.
            mQuestionIndexList = mQuestionIndexList.subList(0, 1);
        }
        // This runs before the animations and life views are set up; the showLives call below then
        // shows all three lives, because displayNextQuestion has reset attemptCount to 0.
        displayNextQuestion();

        //Fade in out
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // Game Kuis Inggris dapat memberikan kesempatan pemain menjawab sebanyak tiga kali.
        life1 = findViewById(R.id.life1);
        life2 = findViewById(R.id.life2);
        life3 = findViewById(R.id.life3);
        showLives();
    }

    /**
     * Each press plays the key sound, then appends its letter; the LengthFilter set in
     * displayQuestion drops letters past the answer length. For example, with a five-letter answer
     * a sixth tap leaves the text unchanged.
     */
    public void buttonOnClick(View view) {
        mSoundPool.play(sfxKeypress, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
        switch (view.getId()) {
            case R.id.buttonA : edt.append("A"); break;
            case R.id.buttonB : edt.append("B"); break;
            case R.id.buttonC : edt.append("C"); break;
            case R.id.buttonD : edt.append("D"); break;
            case R.id.buttonE : edt.append("E"); break;
            case R.id.buttonF : edt.append("F"); break;
            case R.id.buttonG : edt.append("G"); break;
            case R.id.buttonH : edt.append("H"); break;
            case R.id.buttonI : edt.append("I"); break;
            case R.id.buttonJ : edt.append("J"); break;
            case R.id.buttonK : edt.append("K"); break;
            // The apostrophe is added like a letter, and it also resets the background colour.
            case R.id.buttonKomaAtas : edt.append("'"); edt.setBackgroundResource(R.drawable.bg_shape_black); break;
            case R.id.buttonL : edt.append("L"); break;
            case R.id.buttonM : edt.append("M"); break;
            case R.id.buttonN : edt.append("N"); break;
            case R.id.buttonO : edt.append("O"); break;
            case R.id.buttonP : edt.append("P"); break;
            case R.id.buttonQ : edt.append("Q"); break;
            case R.id.buttonR : edt.append("R"); break;
            case R.id.buttonS : edt.append("S"); break;
            case R.id.buttonT : edt.append("T"); break;
            case R.id.buttonU : edt.append("U"); break;
            case R.id.buttonV : edt.append("V"); break;
            case R.id.buttonW : edt.append("W"); break;
            case R.id.buttonX : edt.append("X"); break;
            case R.id.buttonY : edt.append("Y"); break;
            case R.id.buttonZ : edt.append("Z"); break;
            // Delete clears the whole entry rather than just the last letter, and it resets the
            // background left over from a right or wrong check.
            case R.id.buttondel : edt.setText(""); edt.setBackgroundResource(R.drawable.bg_shape_black); break;
            default: break;
        }
    }

    // ini TAKE SCREENSHOT
    // Izinkan aplikasi Permission
    private void requestPermission(){

        // The permission steps run only when write access is missing; if it is already granted,
        // the confirmation dialog opens at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {

            // Both branches send the same request; the rationale case only shows a toast first.
            // The answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Toast.makeText(this,"Izin harus diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
        else {
            dialogPassConfirmation();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Jika permission granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialogPassConfirmation();
                } else {
                    Toast.makeText(this,"Izin belum diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    // ini TAKE SCREENSHOT
    private void takeScreenshot() {
        Date now = new Date();
        // hh is the 12-hour field with no AM/PM mark, so a capture at 14:05:09 gets 02-05-09 in
        // its name.
        CharSequence format = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // create simple empty folder.
            File createFolder = new File(Environment.getExternalStorageDirectory(), "Kuis Inggris");
            if (!createFolder.exists()) {
                // If mkdirs fails, opening the stream below throws, and the catch logs the error
                // and tells the player.
                createFolder.mkdirs();
            }
            // The file name is the formatted time, with no colons, which external storage refuses.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/Kuis Inggris/" + format + ".jpg";

            // The root of the decor view covers the whole window, including the question, the
            // entry and the lives.
            View v1 = getWindow().getDecorView().getRootView();
            // The drawing cache is turned on just for the capture; the bitmap is made from it
            // before the cache is turned off again.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 is the highest JPEG setting. The stream is flushed and closed before
            // sharing, so the receiving app reads a complete image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // Any exception while sharing, such as a failed file URI or a missing target app,
            // jumps to the catch before passRun is set.
            openScreenshot(imageFile);
            // Read in onResume through skipQuestion: returning from the share screen moves to the
            // next category, the same as a correct answer but without a score point.
            passRun = true;
        } catch (Throwable e) {
            // Several error may come out with file handling; the question is then not passed.
            e.printStackTrace();
            Toast.makeText(this, "Screenshot layar gagal dibuat atau dibagikan.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a send intent that hands the saved JPEG to one fixed app package, together with a
     * promotional text and the image as a content URI.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // getUriForFile throws if no provider with this authority covers the file's folder; the
        // exception reaches the catch in takeScreenshot.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        intent.setDataAndType(uri, "image/*");
        // Lets the receiving app read the content URI without holding any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // kirim lewat WhatsApp
        intent.setPackage("com.whatsapp");
        // isi pesan
        intent.putExtra(Intent.EXTRA_TEXT,"Kuis Maahir Bahasa Inggris\n\nYuk kita bermain sambil belajar.\nDownload di sini:\nhttps://play.google.com/store/apps/details?id=com.example.englishquiz");
        // kirim screenshot
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Starting an activity in a package that is not installed throws, and the caller's catch
        // turns that into the failure toast.
        startActivity(intent);
    }
    /**
     * The View parameter is not read. This first dialog asks whether to pass; its accept button
     * leads to the permission check and then to the confirmation dialog.
     */
    public void dialogPass(View vw) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pass);
        dialog.show();

        //lewati
        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //oke
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // ini TAKE SCREENSHOT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission();
                } else {
                    dialogPassConfirmation();
                }
            }
        });
    }
    /**
     * Second dialog of the pass path: declining closes it and the question stays, while accepting
     * starts the screenshot.
     */
    public void dialogPassConfirmation(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pass_conf);
        dialog.show();

        //lewati konfirmasi
        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //oke konfirmasi
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ini TAKE SCREENSHOT; it sets passRun once the screenshot is shared.
                takeScreenshot();
            }
        });
    }

    // Membuat Sound Pool
    protected void createSoundPool() {
        // SoundPool.Builder and AudioAttributes exist only from Lollipop, so older devices use the
        // deprecated constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        // No stream limit is set here, so the builder's default applies; the old constructor below
        // allows MAX_STREAM streams.
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }
    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        mSoundPool = new SoundPool(MAX_STREAM,AudioManager.STREAM_MUSIC,SRC_QUALITY);
    }

    /**
     * Shown on every resume after the first, so returning to the app stops on this full-screen
     * dialog until its button is pressed.
     */
    public void dialogPause(){
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pause);
        dialog.setCanceledOnTouchOutside(false);//не позволяет закрывать диалог если клацаем за его пределами
        dialog.setCancelable(false);//<<блокировка - на отмену, когда кликнуть вне диалогового окна для игнорирования.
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
     * Opened by the back key. Declining resumes play; accepting ends the round the same way three
     * wrong answers do.
     */
    public void dialogFinishGame(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_finish_game);
        dialog.show();
        //lanjutkan
        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        //berhenti
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Загрузка.
                dialog.dismiss();
                mSoundPool.play(sfxGameOver, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
                mBackgroundProgress.setVisibility(View.VISIBLE);
                mDotProgress.setVisibility(View.VISIBLE);
                // The 1.5 s delay lets the game-over sound and the progress dots show before the
                // summary screen opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(B__QuestionActivity.this);
                        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                        // Get your top score then update if so.
                        int topScore = defaultSharedPreferences.getInt("TOP_SCORE_ESSAY", 0);
                        int currentScore = defaultSharedPreferences.getInt("CURRENT_SCORE_ESSAY", 0);
                        // The top score only ever rises: with a top of 4, a current score of 6
                        // writes 6, while a current score of 3 leaves 4. CURRENT_SCORE_ESSAY
                        // itself is not changed here.
                        if (currentScore > topScore) {
                            editor.putInt("TOP_SCORE_ESSAY", currentScore);
                            editor.apply();
                        }
                        mBackgroundProgress.setVisibility(View.GONE);
                        mDotProgress.setVisibility(View.GONE);
                        intent = new Intent(B__QuestionActivity.this, B__SummaryActivity.class);
                        // CLEAR_TOP together with finish keeps this activity off the back stack
                        // once the summary opens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }, 1500);

            }
        });
    }

    // Tampilkan soal pertanyaan variasi kuis terbaru.
    @SuppressLint("SetTextI18n")
    public void displayNextQuestion() {
        // Inisialisasi jumlah percobaan variasi.
        attemptCount = 0;
        // There is only one question per activity, so this runs once from onCreate and leaves the
        // index at 1.
        mCurrentQuestion = getNextQuestion();
        displayQuestion(mCurrentQuestion);
        mQuestionText.setVisibility(View.VISIBLE);
    }

    // Mendapatkan kuis pertanyaan berikutnya.
    private Question getNextQuestion() {
        // Throws IndexOutOfBoundsException when no ids are left; mQuestions.get returns null for
        // an id missing from the map, which displayQuestion shows as a null question.
        int questionId = mQuestionIndexList.get(mNextQuestionIndex);
        Question nextQuestion = mQuestions.get(questionId);
        mNextQuestionIndex++;
        return nextQuestion;
    }

    // Menggambar berbagai variasi kuis.
    @SuppressLint("SetTextI18n")
    private void displayQuestion(Question question) {
        // The entry is cleared before anything else, even for a null question.
        edt.getText().clear();
        if (question != null) {
            mAnswers = mAnswerData.getAnswersByQuestionId(question.getQuestionId());
            List<Integer> integerList = new ArrayList<>();
            for (int result: mAnswers.keySet()) {
                integerList.add(result);
            }
            // After shuffling, the loop keeps overwriting oke, so it ends with the text of the
            // last answer in the shuffled order; that is a random pick when a question has several
            // answers.
            Collections.shuffle(integerList);
            for (int i: integerList) {
                oke = mAnswers.get(i).getText();
            }
            // Needs at least one answer with non-empty text, because substring(0, 1) fails on an
            // empty string and on a null oke.
            String hurufAwal = oke.substring(0, 1);
            int jumlahHurufInt = oke.length();

            // The hint is the first letter plus one underscore per remaining letter, for answers
            // of 3 to 15 letters. For example, APPLE has 5 letters and gets the hint A _ _ _ _; a
            // length outside that range leaves the earlier hint in place.
            if (jumlahHurufInt==3) {
                edt.setHint(hurufAwal + " _ _");
            } else if (jumlahHurufInt==4) {
                edt.setHint(hurufAwal + " _ _ _");
            } else if (jumlahHurufInt==5) {
                edt.setHint(hurufAwal + " _ _ _ _");
            } else if (jumlahHurufInt==6) {
                edt.setHint(hurufAwal + " _ _ _ _ _");
            } else if (jumlahHurufInt==7) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _");
            } else if (jumlahHurufInt==8) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==9) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==10) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==11) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==12) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==13) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==14) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _ _ _ _ _ _");
            } else if (jumlahHurufInt==15) {
                edt.setHint(hurufAwal + " _ _ _ _ _ _ _ _ _ _ _ _ _ _");
            }

            // The font is loaded from assets on every call, and a missing asset file throws here.
            Typeface face0 = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");
            mLevelText.setTypeface(face0);
            mLevelText.setText("Kuis Inggris - Essay");

            teksSoal = question.getText();
            // The expected answer is written to the log for each question shown.
            Log.i("Kuis Inggris", "SM7 jawabannya: "+ oke);
            // Gambar soal kuis variasi.
            mQuestionText.setText(teksSoal);
            Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
            mQuestionText.setTypeface(face1);

            // Batas jumlah huruf per jawaban.
            Log.i("Kuis Inggris", "SM7 jumlahHurufInt value: "+ jumlahHurufInt);
            // setFilters replaces any earlier filters: LengthFilter caps the entry at the answer
            // length, and AllCaps turns letters to upper case.
            edt.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(jumlahHurufInt),
                    new InputFilter.AllCaps()
            });

            // Tampilkan jawaban Anda dengan warna berbeda.
            if (mAnswers != null) {
                // Jawaban benar random.
                for (int i: integerList) {
                    oke = mAnswers.get(i).getText();
                    Log.i("Kuis Inggris", "OKE value: "+ oke);

                    mOkeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Untuk memeriksa jawaban sesuai pertanyaan Essay.
                            showLives();

                            String eText = edt.getText().toString();
                            Log.i("Kuis Inggris", "eText value: "+ eText);

                            // matches("") is true only for an empty entry; that case plays the
                            // wrong sound but uses up no life.
                            if (eText.matches("")) {
                                edt.setError("???");
                                edt.setBackgroundResource(R.drawable.bg_shape_black);
                                mSoundPool.play(sfxSalah, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
                            } else {
                                // Benar.
                                if (eText.equals(oke)) {
                                    // The button is disabled before scoring, so a second tap
                                    // during the 1.5 s delay cannot score again.
                                    mOkeButton.setEnabled(false);
                                    // Suara.
                                    mSoundPool.play(sfxBenar, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
                                    // Visual Jawaban benar.
                                    edt.setBackgroundResource(R.drawable.btn_answer_correct);
                                    // Ambil poin skor saat ini.
                                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(B__QuestionActivity.this);
                                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                                    int currentScore = defaultSharedPreferences.getInt("CURRENT_SCORE_ESSAY", 0);

                                    // The category is read back from preferences, not from the
                                    // field, before it is raised by one.
                                    mCategoryId = defaultSharedPreferences.getInt("CAT_ESSAY", 1);
                                    editor.putInt("CAT_ESSAY", mCategoryId + 1);
                                    editor.apply();

                                    // После последней категории (181) начинаем снова с 1.
                                    if (mCategoryId == 181) {
                                        editor.putInt("CAT_ESSAY", 1);
                                        editor.apply();
                                    }

                                    // Adds one point to the running score, which dialogFinishGame
                                    // and the game-over path later compare with the top score.
                                    editor.putInt("CURRENT_SCORE_ESSAY", currentScore+1);
                                    editor.apply();
                                    //Load.
                                    mBackgroundProgress.setVisibility(View.VISIBLE);
                                    mDotProgress.setVisibility(View.VISIBLE);
                                    // After 1.5 s this activity restarts itself with the new
                                    // category, so the next question comes from a fresh onCreate.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBackgroundProgress.setVisibility(View.GONE);
                                            mDotProgress.setVisibility(View.GONE);
                                            // Update soal.
                                            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(B__QuestionActivity.this);
                                            int categoryId = defaultSharedPreferences.getInt("CAT_ESSAY", 1);
                                            intent = new Intent(B__QuestionActivity.this, B__QuestionActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // onCreate takes the category from preferences, where
                                            // it was just written, so the new instance opens the
                                            // next category.
                                            intent.putExtra("CAT_ESSAY", categoryId);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            finish();
                                        }
                                    }, 1500);
                                // Salah.
                                } else {
                                    // Three wrong answers end the game. attemptCount is reset to 0
                                    // only in displayNextQuestion, which runs once per activity.
                                    attemptCount++;
                                    // Updates the markers for the new count; for example, the
                                    // first miss moves attemptCount to 1 and hides the third life.
                                    showLives();
                                    edt.setBackgroundResource(R.drawable.btn_answer_incorrect);
                                    mSoundPool.play(sfxSalah, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
                                    // Jika salah dapat sebanyak 3x.
                                    if (attemptCount == 3) {
                                        // Gambar Game Over.
                                        mSoundPool.play(sfxGameOver, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
                                        //Загрузка.
                                        mBackgroundProgress.setVisibility(View.VISIBLE);
                                        mDotProgress.setVisibility(View.VISIBLE);
                                        // Same ending as the accept button in dialogFinishGame: a
                                        // higher score is saved as the top score, then the summary
                                        // opens after 1.5 s.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(B__QuestionActivity.this);
                                                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                                                // Get your top score then update if so.
                                                int topScore = defaultSharedPreferences.getInt("TOP_SCORE_ESSAY", 0);
                                                int currentScore = defaultSharedPreferences.getInt("CURRENT_SCORE_ESSAY", 0);
                                                if (currentScore > topScore) {
                                                    editor.putInt("TOP_SCORE_ESSAY", currentScore);
                                                    editor.apply();
                                                }
                                                mBackgroundProgress.setVisibility(View.GONE);
                                                mDotProgress.setVisibility(View.GONE);
                                                intent = new Intent(B__QuestionActivity.this, B__SummaryActivity.class);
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
        // Ошибка.
        } else {
            // A null question, from an id missing in the map, shows only this text; the answer,
            // the hint and the OK listener are not set.
            mQuestionText.setText("Null question.");
        }
    }

    /**
     * Maps attemptCount 0, 1, 2 and 3 to three, two, one and no visible lives; any other value
     * leaves the markers as they are.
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

    /**
     * Does nothing unless a screenshot was shared; the flag is cleared first, so a later resume
     * cannot skip again.
     */
    public void skipQuestion() {
        if (passRun) {
            passRun = false;
            mSoundPool.play(sfxBenar, 1.0f, 1.0f, PRIORITY, 0, 1.0f);

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();

            // Advances the category exactly as a correct answer does, including the wrap to 1
            // after 181, but CURRENT_SCORE_ESSAY is left untouched.
            mCategoryId = defaultSharedPreferences.getInt("CAT_ESSAY", 1);
            editor.putInt("CAT_ESSAY", mCategoryId + 1);
            editor.apply();

            // Setelah kategori terakhir (181) kembali ke 1.
            if (mCategoryId == 181) {
                editor.putInt("CAT_ESSAY", 1);
                editor.apply();
            }

            mBackgroundProgress.setVisibility(View.VISIBLE);
            mDotProgress.setVisibility(View.VISIBLE);

            // After 1.5 s a fresh instance of this activity opens the new category.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBackgroundProgress.setVisibility(View.GONE);
                    mDotProgress.setVisibility(View.GONE);

                    // Update soal.
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(B__QuestionActivity.this);
                    int categoryId = defaultSharedPreferences.getInt("CAT_ESSAY", 1);
                    intent = new Intent(B__QuestionActivity.this, B__QuestionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CAT_ESSAY", categoryId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }, 1500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The first resume follows onCreate and shows no dialog; every later resume, such as a
        // return from the share screen or from the home screen, opens the pause dialog.
        if (resumeHasRun) {
            dialogPause();
        } else {
            resumeHasRun = true;
        }
        // Runs on every resume but acts only when passRun is set, so the category moves on when
        // the player comes back from sharing the screenshot.
        skipQuestion();
    }

    // Nonaktifkan permainan, klik tombol rumah.
    @Override
    public void onPause() {
        super.onPause();
        // Lets the screen turn off again while the game is not in front; onResume sets the flag
        // back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        // Menutup koneksi database dan sound pool.
        if (mSoundPool != null) {
            // The loaded sounds are freed first, then both DAOs are closed, and the super call
            // comes last.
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

    // Назад.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the activity directly;
        // it always goes through the finish dialog.
        mSoundPool.play(sfxSelect, 1.0f, 1.0f, PRIORITY, 0, 1.0f);
        dialogFinishGame();
    }
}
