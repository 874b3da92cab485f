/*
 * Tests the rules shared by all five games. A right answer on each game's last category (93, 10,
 * 181, 256, 256) stores category 1. A lost round with score 1 leaves a top score of 4 unchanged.
 * The DAOs, reading CSV from a context whose raw resources all return a given string, keep each
 * row's answers with its question and skip rows that are too short.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.galbeza.kuisinggris.games.a_pilgan.A_DAO_AnswerData;
import com.galbeza.kuisinggris.games.a_pilgan.A_DAO_QuestionData;
import com.galbeza.kuisinggris.games.b_essay.B_DAO_AnswerData;
import com.galbeza.kuisinggris.games.b_essay.B_DAO_QuestionData;
import com.galbeza.kuisinggris.games.b_essay.B__QuestionActivity;
import com.galbeza.kuisinggris.games.c_translate.C_DAO_AnswerData;
import com.galbeza.kuisinggris.games.c_translate.C_DAO_QuestionData;
import com.galbeza.kuisinggris.games.c_translate.C__QuestionActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D_DAO_AnswerData;
import com.galbeza.kuisinggris.games.d_acakkata.D_DAO_QuestionData;
import com.galbeza.kuisinggris.games.d_acakkata.D__QuestionActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_DAO_AnswerData;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_DAO_QuestionData;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

/**
 * The rules the games rest on: category wrap, top score, and the import of the question data.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The three typed-game arrays are parallel, with index 0 Essay, 1 Translate and 2 Acak Kata;
     * an entry added to one must be added at the same index in the others.
     */
    private static final String[] TYPED_GAMES = {"ESSAY", "TRANSLATE", "ACAKKATA"};
    private static final Class<?>[] TYPED_SCREENS =
            {B__QuestionActivity.class, C__QuestionActivity.class, D__QuestionActivity.class};
    private static final int[] TYPED_DATA = {R.raw.soal_essay, R.raw.soal_translate, R.raw.soal_acakkata};

    /**
     * asSubclass narrows Class<?> so it can be passed as an Activity class, and throws
     * ClassCastException if the class is not an Activity.
     */
    private static Activity openTyped(int game, int category) {
        return TypingGamesTest.open(TYPED_SCREENS[game].asSubclass(Activity.class), TYPED_GAMES[game], category);
    }

    @Test
    public void aRightAnswerOnTheLastCategoryWrapsBackTo1() throws Exception {
        Activity question = PilihanGandaTest.open(93);
        // Column 4 is Pilihan Ganda's right answer, while Gambar Berkata's is column 5.
        Screens.answer(question, Screens.row(R.raw.soal_pilgan, 93)[4]).performClick();
        assertEquals(1, Screens.prefs().getInt("CAT_PILGAN", 0));

        question = GambarBerkataTest.open(10);
        Screens.answer(question, Screens.row(R.raw.soal_rambu, 10)[5]).performClick();
        assertEquals(1, Screens.prefs().getInt("CAT_RAMBU", 0));

        // Aligned with TYPED_GAMES: 181 for Essay, and 256 for Translate and Acak Kata.
        int[] lastCategories = {181, 256, 256};
        for (int game = 0; game < 3; game++) {
            question = openTyped(game, lastCategories[game]);
            // Column 5 of a typed-game row holds the word to type.
            Screens.type(question, Screens.row(TYPED_DATA[game], lastCategories[game])[5]);
            question.findViewById(R.id.okeButton).performClick();
            // The game name is the assertion message, so a failure says which game did not wrap.
            assertEquals(TYPED_GAMES[game], 1, Screens.prefs().getInt("CAT_" + TYPED_GAMES[game], 0));
        }
    }

    @Test
    public void aLostRoundWithALowerScoreKeepsTheTopScore() throws Exception {
        for (String game : new String[]{"PILGAN", "RAMBU", "ESSAY", "TRANSLATE", "ACAKKATA"}) {
            // All five games are seeded with score 1 and top 4, so any overwrite on loss would
            // show up as 1.
            Screens.prefs().edit().putInt("CURRENT_SCORE_" + game, 1).putInt("TOP_SCORE_" + game, 4).apply();
        }
        Activity question = PilihanGandaTest.open(1);
        Screens.answer(question, Screens.row(R.raw.soal_pilgan, 1)[5]).performClick();
        question = GambarBerkataTest.open(1);
        // Column 6 of a Gambar Berkata row is a wrong answer.
        Screens.answer(question, Screens.row(R.raw.soal_rambu, 1)[6]).performClick();
        for (int game = 0; game < 3; game++) {
            question = openTyped(game, 1);
            // "Q" is one letter, so it cannot equal any stored answer, which are 3 to 15 letters.
            Screens.type(question, "Q");
            for (int i = 0; i < 3; i++) {
                question.findViewById(R.id.okeButton).performClick();
            }
        }
        // One idle at the end runs the delayed work that every screen above queued.
        Screens.idle(1500);
        for (String game : new String[]{"PILGAN", "RAMBU", "ESSAY", "TRANSLATE", "ACAKKATA"}) {
            // Each top score must still be 4, since a score of 1 never beats it.
            assertEquals(game, 4, Screens.prefs().getInt("TOP_SCORE_" + game, 0));
        }
    }

    /** The app's context, but with every raw resource read as the given CSV. */
    private static Context withCsv(String csv) {
        // Only getResources is replaced; every other call goes to the real application.
        Context app = RuntimeEnvironment.getApplication();
        Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // A new stream on each call, so every DAO reads the CSV from its start, whatever
                // raw id it asks for.
                return new ByteArrayInputStream(csv.getBytes());
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void importKeepsEachRowsAnswersWithItsQuestionAndSkipsShortRows() {
        // Column 0 is the category, column 2 the text, column 4 the right answer and 5–7 the wrong
        // ones. The middle row also has category 2 but only five fields, so it must be skipped.
        Context context = withCsv("1,1,First,1,Right one,Wrong a,Wrong b,Wrong c\n"
                + "2,1,Too short,1,Only\n"
                + "2,1,Second,0,Right two,Wrong d,Wrong e,Wrong f\n");
        A_DAO_QuestionData pilgan = new A_DAO_QuestionData(context);
        A_DAO_AnswerData pilganAnswers = new A_DAO_AnswerData(context);
        var questions = pilgan.getQuestionsByCategoryId(2).values();
        // Exactly one question in category 2 shows that the short row was dropped and not merged
        // into the category.
        assertEquals(1, questions.size());
        var question = questions.iterator().next();
        assertEquals("Second", question.getText());
        Set<String> answers = new TreeSet<>();
        for (var answer : pilganAnswers.getAnswersByQuestionId(question.getQuestionId()).values()) {
            answers.add(answer.getText() + (answer.isCorrect() ? "+" : ""));
        }
        // "+" marks the correct answer, and the TreeSet makes the comparison ignore the order in
        // which answers come back.
        assertEquals(Set.of("Right two+", "Wrong d", "Wrong e", "Wrong f"), answers);

        // Gambar Berkata rows carry the picture name in column 2 and the right answer in column 5.
        // The blank line between the rows must be skipped.
        context = withCsv("1,1,e_red_circle,Q,J,Red,Blue,Green,Pink\n\n2,1,e_blue_square,Q,J,Blue,Red,Grey,Gold\n");
        E_DAO_QuestionData pictures = new E_DAO_QuestionData(context);
        E_DAO_AnswerData pictureAnswers = new E_DAO_AnswerData(context);
        var picture = pictures.getQuestionsByCategoryId(2).values().iterator().next();
        assertEquals("e_blue_square", picture.getText());
        answers.clear();
        for (var answer : pictureAnswers.getAnswersByQuestionId(picture.getQuestionId()).values()) {
            answers.add(answer.getText() + (answer.isCorrect() ? "+" : ""));
        }
        assertEquals(Set.of("Blue+", "Red", "Grey", "Gold"), answers);

        // A short row, such as a blank line, is skipped in every game.
        context = withCsv("1,1,First,d,j,ONE\n\n2,1,Second,d,j,TWO\n");
        // Each typed game reads the same CSV, with the answer in column 5 ("TWO" for category 2).
        var essay = new B_DAO_QuestionData(context).getQuestionsByCategoryId(2).values().iterator().next();
        assertEquals("Second", essay.getText());
        assertEquals("TWO", new B_DAO_AnswerData(context).getAnswersByQuestionId(essay.getQuestionId())
                .values().iterator().next().getText());
        var translate = new C_DAO_QuestionData(context).getQuestionsByCategoryId(2).values().iterator().next();
        assertEquals("TWO", new C_DAO_AnswerData(context).getAnswersByQuestionId(translate.getQuestionId())
                .values().iterator().next().getText());
        var word = new D_DAO_QuestionData(context).getQuestionsByCategoryId(2).values().iterator().next();
        assertEquals("TWO", new D_DAO_AnswerData(context).getAnswersByQuestionId(word.getQuestionId())
                .values().iterator().next().getText());
    }
}
