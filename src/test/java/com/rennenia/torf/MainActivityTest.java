/*
 * Checks the main screen as the launcher opens it: its drawer labels, the sound toggle that
 * follows the stored setting, the help dialog, and the pages that the question and like buttons
 * open.
 */
package com.rennenia.torf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.rennenia.applib.logic.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreenWithDrawerAndStoredSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before launch, so the toggle checked at the end can only show the stored off;
        // setSoundBGOn also stops any music playing.
        Settings.setSoundBGOn(app, false, R.raw.bgsound);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Builds whichever class the launcher intent names, so the test also proves the launcher
        // entry is the main screen; setup takes it through create, start and resume.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        String[] expected = {"Settings", "About us", "Other apps", "Share", "Remove ads"};
        // The adapter holds two entries besides the five labels; the labels are expected at
        // positions 1 to 5, after the header at 0.
        assertEquals(expected.length + 2, drawer.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], drawer.getAdapter().getItem(i + 1));
        }
        assertFalse(((ToggleButton) main.findViewById(R.id.sound_button)).isChecked());
    }

    @Test
    public void theHelpButtonOpensTheHelpAndItsCloseButtonClosesIt() {
        MainActivity main = Phone.launch().get();
        Phone.tap(main, "Help");
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The close button has to take the click and dismiss the dialog.
        assertTrue(help.findViewById(R.id.explanationClose).performClick());
        assertFalse(help.isShowing());
    }

    @Test
    public void addQuestionAndLikeOpenTheirPages() {
        MainActivity main = Phone.launch().get();
        Phone.tap(main, "Add a question");
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        // Compared with the resource string rather than a written address, so only the wiring from
        // button to page is checked.
        assertEquals(main.getString(R.string.question_form_link), form.getDataString());

        Phone.tap(main, "Menu");
        assertTrue(main.findViewById(R.id.like_button).performClick());
        Intent like = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals(main.getString(R.string.applib_exa_fblink), like.getDataString());
    }
}
