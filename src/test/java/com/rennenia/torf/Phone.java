package com.rennenia.torf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.rennenia.torf.logic.DBHelper;
import com.rennenia.torf.utils.DBQueries;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the app as a player does: starts it, taps what the screens show and lets time pass.
 */
final class Phone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<MainActivity> launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Launches the app and sets up the game that the main screen's button starts. */
    static <T extends Activity> T play(int modeButton, Class<T> game) {
        MainActivity main = launch().get();
        tap(main, modeButton);
        return next(main, game).get();
    }

    /** Sets up the screen that the given one started last. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The achievements that the games service's screen lists, opened from the signed-in main screen. */
    static List<String> achievements(MainActivity main) {
        tap(main, "Achievements");
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, screen.getAction());
        return Arrays.asList(screen.getStringArrayExtra(Games.EXTRA_ACHIEVEMENTS));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(Activity screen, int stringId) {
        tap(screen, screen.getString(stringId));
    }

    /** Taps the view that shows exactly the given text. */
    static void tap(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
                assertTrue(view.performClick());
                return;
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    static String text(Activity screen, int viewId) {
        return text(screen.getWindow().getDecorView(), viewId);
    }

    /** What the question base holds in the column for the question shown in the panel. */
    static String lookUp(View panel, String column) {
        Cursor cursor = DBQueries.select(app(), DBHelper.QUESTIONS_TABLE, new String[]{column},
                DBHelper.QUESTION + " = ?", new String[]{text(panel, R.id.question)});
        assertTrue(cursor.moveToFirst());
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /** Taps the panel's true or false button, rightly or wrongly. */
    static void answer(View panel, boolean rightly) {
        boolean truth = "1".equals(lookUp(panel, DBHelper.ANSWER)) == rightly;
        assertTrue(panel.findViewById(truth ? R.id.true_button : R.id.false_button).performClick());
    }

    static void answer(Activity screen, boolean rightly) {
        answer(screen.getWindow().getDecorView(), rightly);
    }
}
