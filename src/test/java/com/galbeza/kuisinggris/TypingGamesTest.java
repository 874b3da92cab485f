/*
 * Exercises the question screens of the Essay, Translate and Acak Kata games under Robolectric,
 * each opened on a category stored in the shared preferences beforehand. playTyped runs one script
 * for the first two: key buttons, an empty answer, wrong answers until the three life icons are
 * gone, then a correct answer read from the game's CSV and the move to the next category. Acak
 * Kata gets its own test because its question shows the word scrambled and its shuffle button
 * costs a life. The hint test inserts fresh questions straight into each game's SQLite database.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;

import com.galbeza.kuisinggris.games.b_essay.B_DAO_TriviaDAO;
import com.galbeza.kuisinggris.games.b_essay.B__QuestionActivity;
import com.galbeza.kuisinggris.games.b_essay.B__SummaryActivity;
import com.galbeza.kuisinggris.games.c_translate.C_DAO_TriviaDAO;
import com.galbeza.kuisinggris.games.c_translate.C__QuestionActivity;
import com.galbeza.kuisinggris.games.c_translate.C__SummaryActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D_DAO_TriviaDAO;
import com.galbeza.kuisinggris.games.d_acakkata.D__QuestionActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D__SummaryActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Essay, Translate and Acak Kata: the on-screen keys, the lives, the OK check and the hint.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingGamesTest {

    /** The question screen on a stored category, which it reads from the preferences. */
    static Activity open(Class<? extends Activity> screen, String game, int category) {
        // apply updates the in-memory preferences at once, so the activity built on the next line
        // already sees the category.
        Screens.prefs().edit().putInt("CAT_" + game, category).apply();
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void ok(Activity question) {
        question.findViewById(R.id.okeButton).performClick();
    }

    /**
     * Counts the visible icons among the three life views, so a full set is 3 and a lost round is
     * 0.
     */
    private static int lives(Activity question) {
        int lives = 0;
        for (int id : new int[]{R.id.life1, R.id.life2, R.id.life3}) {
            lives += question.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return lives;
    }

    /**
     * Compares words as letter multisets: "ACT" and "CAT" both give "ACT", so a scrambled word
     * matches its source whatever the order.
     */
    private static String sorted(String word) {
        char[] letters = word.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    private void playTyped(Class<? extends Activity> screen, Class<? extends Activity> summary,
                           String game, int csv) throws Exception {
        Activity question = open(screen, game, 2);
        EditText input = question.findViewById(R.id.editText);
        Screens.type(question, "AB");
        assertEquals("AB", input.getText().toString());
        question.findViewById(R.id.buttonKomaAtas).performClick();
        assertEquals("AB'", input.getText().toString());
        question.findViewById(R.id.buttondel).performClick();
        // The delete key empties the whole field rather than dropping the last character: "AB'"
        // becomes "".
        assertEquals("", input.getText().toString());

        ok(question);
        assertEquals("???", input.getError().toString());
        // An empty answer only sets the "???" error; no life is taken.
        assertEquals(3, lives(question));
        Screens.type(question, "Q");
        ok(question);
        assertEquals(R.drawable.btn_answer_incorrect, Screens.background(input));
        assertEquals(2, lives(question));
        // Each further OK with the same wrong text costs another life, so two more taps take 2
        // lives down to 0.
        ok(question);
        ok(question);
        assertEquals(0, lives(question));
        // The screen leaves only after a delay, so the clock is advanced 1500 ms before looking
        // for the summary.
        Screens.idle(1500);
        Screens.next(question, summary);

        question = open(screen, game, 2);
        input = question.findViewById(R.id.editText);
        // Row 2 matches the stored category 2; column 5 of a row holds the expected answer and
        // column 2 the question text.
        Screens.type(question, Screens.row(csv, 2)[5]);
        // A quick second tap on OK scores nothing more.
        Screens.tap(question.findViewById(R.id.okeButton));
        Screens.tap(question.findViewById(R.id.okeButton));
        assertNull(input.getError());
        assertEquals(R.drawable.btn_answer_correct, Screens.background(input));
        assertEquals(1, Screens.prefs().getInt("CURRENT_SCORE_" + game, 0));
        // A correct answer both scores 1 and moves the stored category from 2 to 3, which is why
        // the next screen shows row 3.
        assertEquals(3, Screens.prefs().getInt("CAT_" + game, 0));
        Screens.idle(1500);
        Activity next = Screens.next(question, screen);
        assertEquals(Screens.row(csv, 3)[2], Screens.text(next, R.id.questionText));
    }

    @Test
    public void essayKeysLivesAndAnswers() throws Exception {
        playTyped(B__QuestionActivity.class, B__SummaryActivity.class, "ESSAY", R.raw.soal_essay);
    }

    @Test
    public void translateKeysLivesAndAnswers() throws Exception {
        playTyped(C__QuestionActivity.class, C__SummaryActivity.class, "TRANSLATE", R.raw.soal_translate);
    }

    @Test
    public void acakKataShowsTheWordScrambledAndShuffleCostsALife() throws Exception {
        String word = Screens.row(R.raw.soal_acakkata, 7)[2];
        Activity question = open(D__QuestionActivity.class, "ACAKKATA", 7);
        assertEquals(sorted(word), sorted(Screens.text(question, R.id.questionText)));
        question.findViewById(R.id.buttonAcak).performClick();
        assertEquals(sorted(word), sorted(Screens.text(question, R.id.questionText)));
        // The one shuffle above took a life, leaving 2; the correct answer below still scores and
        // moves category 7 to 8.
        assertEquals(2, lives(question));
        Screens.type(question, word);
        Screens.tap(question.findViewById(R.id.okeButton));
        Screens.tap(question.findViewById(R.id.okeButton));
        assertEquals(1, Screens.prefs().getInt("CURRENT_SCORE_ACAKKATA", 0));
        assertEquals(8, Screens.prefs().getInt("CAT_ACAKKATA", 0));

        question = open(D__QuestionActivity.class, "ACAKKATA", 7);
        // Three shuffles spend all three lives, which ends the round on the summary just as wrong
        // answers do.
        for (int i = 0; i < 3; i++) {
            question.findViewById(R.id.buttonAcak).performClick();
        }
        assertEquals(0, lives(question));
        Screens.idle(1500);
        Screens.next(question, D__SummaryActivity.class);
    }

    private static void addQuestion(SQLiteOpenHelper trivia, int category, String word) {
        SQLiteDatabase db = trivia.getWritableDatabase();
        ContentValues question = new ContentValues();
        question.put("categoryId", category);
        question.put("text", word);
        ContentValues answer = new ContentValues();
        // insert returns the new question's row id, which links the answer row to it.
        answer.put("questionId", db.insert("questions", null, question));
        answer.put("text", word);
        answer.put("correct", true);
        db.insert("answers", null, answer);
        trivia.close();
    }

    @Test
    public void hintShowsTheFirstLetterAndAGapForEachOtherLetter() {
        SQLiteOpenHelper[] trivia = {new B_DAO_TriviaDAO(RuntimeEnvironment.getApplication()),
                new C_DAO_TriviaDAO(RuntimeEnvironment.getApplication()),
                new D_DAO_TriviaDAO(RuntimeEnvironment.getApplication())};
        Class<?>[] screens = {B__QuestionActivity.class, C__QuestionActivity.class, D__QuestionActivity.class};
        String[] games = {"ESSAY", "TRANSLATE", "ACAKKATA"};
        // Each expected hint is the first letter followed by one " _" per remaining letter: FOX
        // has 3 letters, so "F" plus two gaps gives "F _ _".
        String[][] wordsAndHints = {{"FOX", "F _ _"}, {"ELEPHANT", "E _ _ _ _ _ _ _"},
                {"CONGRATULATIONS", "C _ _ _ _ _ _ _ _ _ _ _ _ _ _"}};
        for (int game = 0; game < 3; game++) {
            for (int i = 0; i < wordsAndHints.length; i++) {
                // Each word goes into its own category, 1000 + i, and the screen is then opened on
                // that category.
                addQuestion(trivia[game], 1000 + i, wordsAndHints[i][0]);
                Activity question = open(screens[game].asSubclass(Activity.class), games[game], 1000 + i);
                EditText input = question.findViewById(R.id.editText);
                assertEquals(games[game], wordsAndHints[i][1], input.getHint().toString());
            }
        }
    }
}
