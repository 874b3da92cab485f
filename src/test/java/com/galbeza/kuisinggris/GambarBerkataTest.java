/*
 * Robolectric test that plays Gambar Berkata through two question screens. First it checks that
 * the screen shows the picture named in the category's CSV row. A right answer then marks its
 * button, adds a point and advances the stored category, and after a delay a new question screen
 * opens. A wrong answer on that screen then leads to the summary, which keeps the round's single
 * point as the top score.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galbeza.kuisinggris.games.e_gambar_berkata.E__QuestionActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E__SummaryActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GambarBerkataTest {

    /** The question screen as E_WaitActivity opens it: the stored category, passed on as an extra. */
    static Activity open(int category) {
        // Both the stored category and the extra are set to the same value, the way the wait
        // screen opens the question screen. The test below checks that a right answer rewrites the
        // stored value.
        Screens.prefs().edit().putInt("CAT_RAMBU", category).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), E__QuestionActivity.class)
                .putExtra("CAT_RAMBU", category);
        // setup() runs create, start and resume, so the views are filled before the test looks at
        // them.
        return Robolectric.buildActivity(E__QuestionActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePictureThenScoresARightAnswerAndEndsOnAWrongOne() throws Exception {
        String[] row = Screens.row(R.raw.soal_rambu, 2);
        Activity question = open(2);
        ImageView picture = question.findViewById(R.id.questionImage);
        // getIdentifier turns the row's column 2 into a drawable id, and the ImageView's drawable
        // must have been made from that id.
        assertEquals(question.getResources().getIdentifier(row[2], "drawable", question.getPackageName()),
                shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Column 5 of a Gambar Berkata row holds the right answer and column 6 holds a wrong one.
        View right = Screens.answer(question, row[5]);
        right.performClick();
        assertEquals(R.drawable.btn_answer_correct, Screens.background(right));
        assertEquals(1, Screens.prefs().getInt("CURRENT_SCORE_RAMBU", 0));
        // Category 2 answered right leaves a score of 1 and a stored category of 3.
        assertEquals(3, Screens.prefs().getInt("CAT_RAMBU", 0));
        // The next screen is started only after a delay, so the looper is run 1.5 s ahead before
        // the started intent is read.
        Screens.idle(1500);
        question = Screens.next(question, E__QuestionActivity.class);

        View wrong = Screens.answer(question, Screens.row(R.raw.soal_rambu, 3)[6]);
        wrong.performClick();
        assertEquals(R.drawable.btn_answer_incorrect, Screens.background(wrong));
        Screens.idle(1500);
        Screens.next(question, E__SummaryActivity.class);
        // The round's score of 1 is higher than the default 0, so the summary path stores it as
        // the top score.
        assertEquals(1, Screens.prefs().getInt("TOP_SCORE_RAMBU", 0));
    }
}
