package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import au.com.bytecode.opencsv.CSVReader;

import com.galbeza.kuisinggris.main.R;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: follows the app from one screen to the next, as Android would, and reads its data.
 */
public final class Screens {

    private Screens() {
    }

    /** Creates and shows the activity that {@code from} started last, which must be {@code expected}. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the screen started last is the expected class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent is reused, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs what the main looper has due within the given time: timers and delayed posts. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view with the finger, as a user does: a disabled view takes no click. */
    public static void tap(View view) {
        // Unlike performClick, a real down and up 50 ms apart at (1,1) passes the view's enabled
        // check.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click of a touch is posted, not run, so the looper is run to deliver it.
        idle(0);
    }

    /**
     * Makes FileProvider forget the folders it has read: it keeps them for the whole JVM, while
     * each test has folders of its own.
     */
    public static void forgetSharedFolders() throws Exception {
        // The field is private and reached by name. A rename makes getDeclaredField throw
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps a button of the dialog shown last. */
    public static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The answer button of a Pilihan Ganda or Gambar Berkata screen that shows this text. */
    public static View answer(Activity activity, String text) {
        LinearLayout answers = activity.findViewById(R.id.answersFrame);
        for (int i = 0; i < answers.getChildCount(); i++) {
            // Every child of answersFrame is cast to TextView; any other kind of child throws
            // ClassCastException.
            if (((TextView) answers.getChildAt(i)).getText().toString().equals(text)) {
                return answers.getChildAt(i);
            }
        }
        throw new AssertionError("no answer " + text);
    }

    /** The drawable resource that a view's background was made from. */
    public static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps the on-screen letter keys of a word. */
    public static void type(Activity activity, String word) {
        for (char letter : word.toCharArray()) {
            // Each letter needs a view with id "button" plus the letter, such as buttonQ. Without
            // one, getIdentifier gives 0, findViewById gives null and the click throws.
            activity.findViewById(activity.getResources().getIdentifier(
                    "button" + letter, "id", activity.getPackageName())).performClick();
        }
    }

    /** The CSV row of a category in a raw data file. */
    public static String[] row(int rawId, int category) throws Exception {
        CSVReader reader = new CSVReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getResources().openRawResource(rawId)));
        for (String[] row : reader.readAll()) {
            // Column 0 is the category and the first matching row wins. A non-numeric first column
            // throws NumberFormatException.
            if (Integer.parseInt(row[0]) == category) {
                return row;
            }
        }
        throw new AssertionError("no row for category " + category);
    }
}
