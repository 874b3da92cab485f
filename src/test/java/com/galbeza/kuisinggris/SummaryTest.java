/*
 * Runs the five summary screens, one per game, under Robolectric, seeding each game's scores and
 * category in the shared preferences before opening a screen and reading them back afterwards. The
 * three arrays are parallel, so one index picks a preference suffix, a summary activity and the
 * wait screen that play-again leads to. The tests cover the shown scores, the share intent and the
 * exits, recreation, and how the typing games step their category.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.galbeza.kuisinggris.games.a_pilgan.A_WaitActivity;
import com.galbeza.kuisinggris.games.a_pilgan.A__SummaryActivity;
import com.galbeza.kuisinggris.games.b_essay.B_WaitActivity;
import com.galbeza.kuisinggris.games.b_essay.B__SummaryActivity;
import com.galbeza.kuisinggris.games.c_translate.C_WaitActivity;
import com.galbeza.kuisinggris.games.c_translate.C__SummaryActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D_WaitActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D__SummaryActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_WaitActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E__SummaryActivity;
import com.galbeza.kuisinggris.main.MainActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * Suffixes of the CURRENT_SCORE_, TOP_SCORE_ and CAT_ preference keys; the order must match
     * SUMMARIES and WAIT_SCREENS.
     */
    private static final String[] GAMES = {"PILGAN", "ESSAY", "TRANSLATE", "ACAKKATA", "RAMBU"};
    private static final Class<?>[] SUMMARIES = {A__SummaryActivity.class, B__SummaryActivity.class,
            C__SummaryActivity.class, D__SummaryActivity.class, E__SummaryActivity.class};
    private static final Class<?>[] WAIT_SCREENS = {A_WaitActivity.class, B_WaitActivity.class,
            C_WaitActivity.class, D_WaitActivity.class, E_WaitActivity.class};

    private static Activity open(int game) {
        // setup runs create, start and resume, so whatever the summary does to the preferences on
        // opening has already happened when this returns.
        return Robolectric.buildActivity(SUMMARIES[game].asSubclass(Activity.class)).setup().get();
    }

    @Test
    public void eachSummaryShowsTheScoresSharesPlaysAgainAndGoesBackToTheMenu() throws Exception {
        Screens.forgetSharedFolders();
        for (int game = 0; game < GAMES.length; game++) {
            Screens.prefs().edit().putInt("CURRENT_SCORE_" + GAMES[game], 7)
                    .putInt("TOP_SCORE_" + GAMES[game], 9).putInt("TOP_LEVEL", 40).apply();
            Activity summary = open(game);
            assertEquals("Game Over ", Screens.text(summary, R.id.scoreText));
            assertEquals("Score: 7", Screens.text(summary, R.id.currentScoreText));
            assertEquals("Hi-Score: 9", Screens.text(summary, R.id.highScoreText));
            // TOP_LEVEL was seeded as 40 and the current score as 7, so 47 shows that opening the
            // summary added the round's score once.
            assertEquals(GAMES[game], 47, Screens.prefs().getInt("TOP_LEVEL", 0));

            summary.findViewById(R.id.shareScoreButton).performClick();
            Screens.tapDialog(R.id.acceptButton);
            Intent share = shadowOf(summary).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // Another app reads the picture through a content Uri: a file Uri throws on Android 7+.
            Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", picture.getScheme());
            // Asking the provider for the size proves the picture was really written before
            // sharing, not just that a Uri was built.
            try (Cursor served = summary.getContentResolver().query(picture, null, null, null, null)) {
                served.moveToFirst();
                assertTrue(served.getLong(served.getColumnIndex(OpenableColumns.SIZE)) > 0);
            }
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(summary.getString(R.string.share_score_depan_1)));

            summary.findViewById(R.id.playAgainButton).performClick();
            Screens.next(summary, WAIT_SCREENS[game].asSubclass(Activity.class));
            // The default of -1 tells a missing key apart, so this passes only if play-again
            // stored 0.
            assertEquals(0, Screens.prefs().getInt("CURRENT_SCORE_" + GAMES[game], -1));

            summary = open(game);
            summary.findViewById(R.id.mainMenuButton).performClick();
            Screens.next(summary, MainActivity.class);
            summary = open(game);
            summary.onBackPressed();
            Screens.next(summary, MainActivity.class);
        }
    }

    @Test
    public void aRecreatedSummaryCountsTheRoundOnlyOnce() {
        // CAT_ values before opening and their expected values after: PILGAN and RAMBU keep 5,
        // while the three typing games move up by exactly one.
        int[] categories = {5, 180, 255, 255, 5};
        int[] nextCategories = {5, 181, 256, 256, 5};
        for (int game = 0; game < GAMES.length; game++) {
            Screens.prefs().edit().putInt("CURRENT_SCORE_" + GAMES[game], 7).putInt("TOP_LEVEL", 40)
                    .putInt("CAT_" + GAMES[game], categories[game]).apply();
            ActivityController<? extends Activity> summary =
                    Robolectric.buildActivity(SUMMARIES[game].asSubclass(Activity.class)).setup();
            // Creation runs again here, yet TOP_LEVEL must stay 40 + 7 = 47, not 54, and each
            // category may step only once.
            summary.recreate();
            assertEquals(GAMES[game], "Score: 7", Screens.text(summary.get(), R.id.currentScoreText));
            assertEquals(GAMES[game], 47, Screens.prefs().getInt("TOP_LEVEL", 0));
            assertEquals(GAMES[game], nextCategories[game], Screens.prefs().getInt("CAT_" + GAMES[game], 0));
        }
    }

    @Test
    public void typingGameSummariesAdvanceTheCategoryAndWrapAfterTheLast() {
        // Last category of ESSAY, TRANSLATE and ACAKKATA, indexed by game - 1 because the loop
        // starts at ESSAY's index 1.
        int[] lastCategories = {181, 256, 256};
        for (int game = 1; game <= 3; game++) {
            Screens.prefs().edit().putInt("CAT_" + GAMES[game], 5).apply();
            open(game);
            assertEquals(GAMES[game], 6, Screens.prefs().getInt("CAT_" + GAMES[game], 0));
            Screens.prefs().edit().putInt("CAT_" + GAMES[game], lastCategories[game - 1]).apply();
            open(game);
            // From the last category the next one wraps to 1, so ESSAY 181 becomes 1, where 5
            // became 6 above.
            assertEquals(GAMES[game], 1, Screens.prefs().getInt("CAT_" + GAMES[game], 0));
        }
    }
}
