/*
 * Robolectric tests of the multiple-choice screen, driven by the CSV rows of soal_pilgan. Column 2
 * of a row is the question text, column 4 the right answer and column 5 a wrong one. A right
 * answer scores and advances the category. A wrong answer ends the round at the summary and keeps
 * the higher score. The toggle button hides and shows the answer list.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galbeza.kuisinggris.games.a_pilgan.A__QuestionActivity;
import com.galbeza.kuisinggris.games.a_pilgan.A__SummaryActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PilihanGandaTest {

    /** The question screen as A_WaitActivity opens it: the stored category, passed on as an extra. */
    static Activity open(int category) {
        // The category is stored and also passed as the extra, so the screen finds the same value
        // whichever of the two it reads.
        Screens.prefs().edit().putInt("CAT_PILGAN", category).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A__QuestionActivity.class)
                .putExtra("CAT_PILGAN", category);
        return Robolectric.buildActivity(A__QuestionActivity.class, intent).setup().get();
    }

    @Test
    public void rightAnswerScoresAndOpensTheNextCategory() throws Exception {
        Activity question = open(5);
        View right = Screens.answer(question, Screens.row(R.raw.soal_pilgan, 5)[4]);
        right.performClick();
        assertEquals(R.drawable.btn_answer_correct, Screens.background(right));
        assertEquals(1, Screens.prefs().getInt("CURRENT_SCORE_PILGAN", 0));
        // Category 5 answered right stores category 6, and the screen opened next must show row
        // 6's question text.
        assertEquals(6, Screens.prefs().getInt("CAT_PILGAN", 0));

        // The next question screen is started after a delay, so 1.5 s of main-looper time is run
        // first.
        Screens.idle(1500);
        Activity next = Screens.next(question, A__QuestionActivity.class);
        assertEquals(Screens.row(R.raw.soal_pilgan, 6)[2], Screens.text(next, R.id.questionText));
    }

    @Test
    public void wrongAnswerSavesTheTopScoreAndOpensTheSummary() throws Exception {
        // Seeded with current 3 above top 2, so a lost round must raise the top score to 3.
        Screens.prefs().edit().putInt("CURRENT_SCORE_PILGAN", 3).putInt("TOP_SCORE_PILGAN", 2).apply();
        Activity question = open(5);
        View wrong = Screens.answer(question, Screens.row(R.raw.soal_pilgan, 5)[5]);
        wrong.performClick();
        assertEquals(R.drawable.btn_answer_incorrect, Screens.background(wrong));

        Screens.idle(1500);
        Screens.next(question, A__SummaryActivity.class);
        assertEquals(3, Screens.prefs().getInt("TOP_SCORE_PILGAN", 0));
    }

    @Test
    public void toggleButtonHidesAndShowsTheAnswers() {
        Activity question = open(1);
        Button toggle = question.findViewById(R.id.answerButton);
        View answers = question.findViewById(R.id.answersFrame);
        // The first tap hides the answers frame with GONE and changes the label. The second tap
        // restores VISIBLE and the other label.
        toggle.performClick();
        assertEquals(View.GONE, answers.getVisibility());
        assertEquals("BUKA PILIHAN JAWABAN", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, answers.getVisibility());
        assertEquals("TUTUP PILIHAN JAWABAN", toggle.getText().toString());
    }
}
