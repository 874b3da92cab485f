/*
 * Runs the pass flow for each typed game through one shared helper. With the category at 4 and the
 * score at 2, tapping pass and accepting two dialogs must write exactly one JPEG screenshot into
 * the "Kuis Inggris" folder on external storage. The screenshot is then shared with ACTION_SEND to
 * a fixed app package as a content URI. After the activity pauses and resumes, a new question
 * screen must open at category 5, with the score still 2.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galbeza.kuisinggris.games.b_essay.B__QuestionActivity;
import com.galbeza.kuisinggris.games.c_translate.C__QuestionActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D__QuestionActivity;
import com.galbeza.kuisinggris.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Pass in Essay, Translate and Acak Kata: the screenshot is saved and shared, and coming back moves
 * on to the next category without a point.
 */
@RunWith(RobolectricTestRunner.class)
public class PassTest {

    private void pass(Class<? extends Activity> questionScreen, String game) throws Exception {
        // Cleared first so that FileProvider reads this test's storage folder rather than a path
        // cached by an earlier test in the same JVM.
        Screens.forgetSharedFolders();
        // Writing the screenshot to external storage needs this permission, so it is granted
        // before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Category 4 and score 2 are seeded so the check at the end can tell that a pass moves to
        // 5 without adding a point.
        Screens.prefs().edit().putInt("CAT_" + game, 4).putInt("CURRENT_SCORE_" + game, 2).apply();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(questionScreen).setup();
        Activity question = controller.get();
        question.findViewById(R.id.passButton).performClick();
        // A pass needs two confirmations, and each one taps the accept button of the dialog shown
        // last.
        Screens.tapDialog(R.id.acceptButton);
        Screens.tapDialog(R.id.acceptButton);

        // listFiles returns null if the folder was never made, so a missing screenshot fails this
        // line with an exception rather than an assertion.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Kuis Inggris").listFiles();
        assertEquals(1, saved.length);
        // Named by the time, with no colons, which external storage refuses.
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        Intent share = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The stream is a FileProvider content URI, not a file path; its last segment must still
        // be the saved file's name.
        Uri screenshot = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", screenshot.getScheme());
        assertEquals(saved[0].getName(), screenshot.getLastPathSegment());

        // Coming back from the share screen.
        controller.pause().resume();
        // The move to the next question after coming back is delayed, so the looper runs 1.5 s
        // before the started intent is checked.
        Screens.idle(1500);
        Screens.next(question, questionScreen);
        assertEquals(5, Screens.prefs().getInt("CAT_" + game, 0));
        // Score 2 is unchanged: a pass moves the category on but never scores.
        assertEquals(2, Screens.prefs().getInt("CURRENT_SCORE_" + game, 0));
    }

    @Test
    public void essayPass() throws Exception {
        pass(B__QuestionActivity.class, "ESSAY");
    }

    @Test
    public void translatePass() throws Exception {
        pass(C__QuestionActivity.class, "TRANSLATE");
    }

    @Test
    public void acakKataPass() throws Exception {
        pass(D__QuestionActivity.class, "ACAKKATA");
    }
}
