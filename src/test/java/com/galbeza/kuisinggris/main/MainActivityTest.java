/*
 * Starts each of the five games from the main menu and checks that its first question comes from
 * row 1 of that game's CSV. openQuestionScreen clicks a menu button, expects the game's wait
 * screen, advances the clock past its delay and returns the question screen that follows; each
 * call builds a fresh MainActivity. The expected texts are read from the raw CSV resources through
 * Screens.row rather than written into the test.
 */
package com.galbeza.kuisinggris.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.kuisinggris.Screens;
import com.galbeza.kuisinggris.games.a_pilgan.A_WaitActivity;
import com.galbeza.kuisinggris.games.a_pilgan.A__QuestionActivity;
import com.galbeza.kuisinggris.games.b_essay.B_WaitActivity;
import com.galbeza.kuisinggris.games.b_essay.B__QuestionActivity;
import com.galbeza.kuisinggris.games.c_translate.C_WaitActivity;
import com.galbeza.kuisinggris.games.c_translate.C__QuestionActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D_WaitActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D__QuestionActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_WaitActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E__QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity openQuestionScreen(int buttonId, Class<? extends Activity> waitScreen,
                                        Class<? extends Activity> questionScreen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(buttonId).performClick();
        Activity wait = Screens.next(main, waitScreen);
        // The wait screen moves on after a delay; 2000 ms of clock is enough for it.
        Screens.idle(2000);
        return Screens.next(wait, questionScreen);
    }

    /**
     * Sorting the letters lets a scrambled word be compared with its source regardless of order.
     */
    private static String sorted(String word) {
        char[] letters = word.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    @Test
    public void eachGameButtonOpensItsWaitScreenAndThenAQuestionOfItsCsv() throws Exception {
        Activity a = openQuestionScreen(R.id.pilganButton, A_WaitActivity.class, A__QuestionActivity.class);
        assertEquals(Screens.row(R.raw.soal_pilgan, 1)[2], Screens.text(a, R.id.questionText));

        Activity b = openQuestionScreen(R.id.essayButton, B_WaitActivity.class, B__QuestionActivity.class);
        assertEquals(Screens.row(R.raw.soal_essay, 1)[2], Screens.text(b, R.id.questionText));

        Activity c = openQuestionScreen(R.id.translateButton, C_WaitActivity.class, C__QuestionActivity.class);
        assertEquals(Screens.row(R.raw.soal_translate, 1)[2], Screens.text(c, R.id.questionText));

        Activity d = openQuestionScreen(R.id.acakKataButton, D_WaitActivity.class, D__QuestionActivity.class);
        // Acak Kata's screen shows its word scrambled, hence the letter-sorted comparison.
        assertEquals(sorted(Screens.row(R.raw.soal_acakkata, 1)[2]), sorted(Screens.text(d, R.id.questionText)));

        Activity e = openQuestionScreen(R.id.gambarBerkataButton, E_WaitActivity.class, E__QuestionActivity.class);
        String[] row = Screens.row(R.raw.soal_rambu, 1);
        // For the picture game the question text is column 3, and columns 5 to 8 hold its four
        // answer choices.
        assertEquals(row[3], Screens.text(e, R.id.questionText));
        LinearLayout answers = e.findViewById(R.id.answersFrame);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < answers.getChildCount(); i++) {
            shown.add(((TextView) answers.getChildAt(i)).getText().toString());
        }
        // The choices are compared as sets because their order on screen is not assumed.
        assertEquals(new HashSet<>(Arrays.asList(row[5], row[6], row[7], row[8])), shown);
    }
}
