/*
 * Checks the question-screen dialogs. For Essay, a pause and resume shows a dialog with no accept
 * button, which decline dismisses; back then shows a finish dialog whose accept leads to the
 * summary. For Pilihan Ganda, back and accept also lead to the summary. In both cases the current
 * score of 4 replaces the lower top score of 1.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galbeza.kuisinggris.games.a_pilgan.A__SummaryActivity;
import com.galbeza.kuisinggris.games.b_essay.B__QuestionActivity;
import com.galbeza.kuisinggris.games.b_essay.B__SummaryActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionScreenDialogsTest {

    @Test
    public void resumeShowsThePauseDialogAndBackEndsTheRoundThroughTheFinishDialog() {
        Screens.prefs().edit().putInt("CURRENT_SCORE_ESSAY", 4).putInt("TOP_SCORE_ESSAY", 1).apply();
        ActivityController<B__QuestionActivity> controller =
                Robolectric.buildActivity(B__QuestionActivity.class).setup();
        Activity question = controller.get();
        // The first resume, right after creation, shows no dialog; only a later pause and resume
        // does.
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().resume();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // The pause dialog lacks an accept button, so decline is the only way to close it.
        assertNull(pause.findViewById(R.id.acceptButton));
        pause.findViewById(R.id.declineButton).performClick();

        question.onBackPressed();
        Dialog finish = ShadowDialog.getLatestDialog();
        assertTrue(finish.isShowing());
        finish.findViewById(R.id.acceptButton).performClick();
        // The summary is started after a delay, so the looper runs 1.5 s before the intent is
        // read.
        Screens.idle(1500);
        Screens.next(question, B__SummaryActivity.class);
        // Current 4 is above top 1, so finishing through the dialog stores 4.
        assertEquals(4, Screens.prefs().getInt("TOP_SCORE_ESSAY", 0));
    }

    @Test
    public void pilganFinishDialogAlsoSavesTheTopScore() {
        Screens.prefs().edit().putInt("CURRENT_SCORE_PILGAN", 4).putInt("TOP_SCORE_PILGAN", 1).apply();
        Activity question = PilihanGandaTest.open(1);
        question.onBackPressed();
        Screens.tapDialog(R.id.acceptButton);
        Screens.next(question, A__SummaryActivity.class);
        assertEquals(4, Screens.prefs().getInt("TOP_SCORE_PILGAN", 0));
    }
}
