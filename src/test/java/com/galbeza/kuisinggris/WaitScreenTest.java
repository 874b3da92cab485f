/*
 * Plays a round of Translate or Acak Kata from the main menu, ends it, returns to the menu and
 * starts the same game again, checking what carries over. The first round scores 1 with the row 1
 * answer, then wrong answers end it on the summary, and back leads to the main menu. The second
 * round must receive the stored category in its intent and, after one correct answer, show a score
 * of 1 and the category moved up by one.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galbeza.kuisinggris.games.c_translate.C_WaitActivity;
import com.galbeza.kuisinggris.games.c_translate.C__QuestionActivity;
import com.galbeza.kuisinggris.games.c_translate.C__SummaryActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D_WaitActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D__QuestionActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D__SummaryActivity;
import com.galbeza.kuisinggris.main.MainActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A round started again from the main menu starts at score 0 on the stored category.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitScreenTest {

    private Activity openQuestionScreen(Activity main, int buttonId, Class<? extends Activity> waitScreen,
                                        Class<? extends Activity> questionScreen) {
        main.findViewById(buttonId).performClick();
        Activity wait = Screens.next(main, waitScreen);
        // The wait screen moves on only after a delay, so the clock is advanced 2000 ms first.
        Screens.idle(2000);
        return Screens.next(wait, questionScreen);
    }

    private void playAgainAfterScoredRound(String game, int buttonId, int csv,
                                           Class<? extends Activity> waitScreen,
                                           Class<? extends Activity> questionScreen,
                                           Class<? extends Activity> summaryScreen) throws Exception {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        Activity question = openQuestionScreen(main, buttonId, waitScreen, questionScreen);
        Screens.type(question, Screens.row(csv, 1)[5]);
        question.findViewById(R.id.okeButton).performClick();
        Screens.idle(1500);
        question = Screens.next(question, questionScreen);
        Screens.type(question, "Q");
        // "Q" is a wrong answer and each OK with it costs a life, so three taps end the round.
        for (int i = 0; i < 3; i++) {
            question.findViewById(R.id.okeButton).performClick();
        }
        Screens.idle(1500);
        Activity summary = Screens.next(question, summaryScreen);
        assertEquals(1, Screens.prefs().getInt("CURRENT_SCORE_" + game, 0));
        summary.onBackPressed();
        main = Screens.next(summary, MainActivity.class);

        // Read after the summary has run, so this is the category the second round should start
        // on.
        int stored = Screens.prefs().getInt("CAT_" + game, 1);
        question = openQuestionScreen(main, buttonId, waitScreen, questionScreen);
        assertEquals(stored, question.getIntent().getIntExtra("CAT_" + game, 0));
        Screens.type(question, Screens.row(csv, stored)[5]);
        question.findViewById(R.id.okeButton).performClick();
        // The first round left a score of 1, so 1 rather than 2 here shows the score was reset to
        // 0 when the round restarted.
        assertEquals(1, Screens.prefs().getInt("CURRENT_SCORE_" + game, 0));
        assertEquals(stored + 1, Screens.prefs().getInt("CAT_" + game, 1));
    }

    @Test
    public void translateStartsAgainAtZeroOnStoredCategory() throws Exception {
        playAgainAfterScoredRound("TRANSLATE", R.id.translateButton, R.raw.soal_translate,
                C_WaitActivity.class, C__QuestionActivity.class, C__SummaryActivity.class);
    }

    @Test
    public void acakKataStartsAgainAtZeroOnStoredCategory() throws Exception {
        playAgainAfterScoredRound("ACAKKATA", R.id.acakKataButton, R.raw.soal_acakkata,
                D_WaitActivity.class, D__QuestionActivity.class, D__SummaryActivity.class);
    }
}
