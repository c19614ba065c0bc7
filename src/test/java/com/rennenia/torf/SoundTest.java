/*
 * Checks, under Robolectric, that the background music follows the sound setting. The main
 * screen's toggle and the settings dialog's box both start and stop it and stay in step, and the
 * choice survives a relaunch. One player carries the music from screen to screen, and leaving the
 * app or using the results screen's toggle stops it. Every media player the app creates is
 * collected through the create listener, so the state of the newest one tells whether music plays.
 * Setup registers the sound's data source before any player exists, and teardown stops the music
 * so the next test starts silent.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.idle;
import static com.rennenia.torf.Phone.next;
import static com.rennenia.torf.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.rennenia.applib.logic.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    /** This phone can play the background sound. */
    @Before
    public void soundPlays() {
        // The source is the resource URI of R.raw.bgsound. Its duration, 10 * 3600 * 1000 ms, is
        // ten hours, so the track can't end during any idle here, and the 0 is the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + Phone.app().getPackageName() + "/" + R.raw.bgsound),
                new ShadowMediaPlayer.MediaInfo(10 * 3600 * 1000, 0));
        // The list belongs to the test instance, and JUnit makes a new instance for each test, so
        // each test sees only its own players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** No music is left playing for the next test. */
    @After
    public void silence() {
        Settings.stopSoundBG();
    }

    /**
     * Only the most recently created player counts. With no player yet this gives false, and an
     * older player can't make it true.
     */
    private boolean playing() {
        return !players.isEmpty()
                && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void theToggleAndTheSettingsBoxStartAndStopTheMusicAndTheSettingStays() {
        ActivityController<MainActivity> main = Phone.launch();
        ToggleButton toggle = (ToggleButton) main.get().findViewById(R.id.sound_button);
        assertTrue(toggle.isChecked());
        assertTrue(playing());
        assertTrue(toggle.performClick());
        assertFalse(playing());

        tap(main.get(), "Menu");
        ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer);
        // Position 1 with id 1 opens the dialog holding the sound box; a null view is accepted for
        // the click.
        drawer.performItemClick(null, 1, 1);
        CheckBox box = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.sound);
        assertFalse(box.isChecked());
        // performClick returns true only when a click listener ran, so each such assertion also
        // proves a listener is attached.
        assertTrue(box.performClick());
        assertTrue(playing());
        // The main toggle follows the box, so both controls reflect one setting.
        assertTrue(toggle.isChecked());
        assertTrue(box.performClick());
        assertFalse(playing());
        assertFalse(toggle.isChecked());

        // Destroying and relaunching shows that the off choice is stored, not just held by the old
        // activity.
        main.pause().stop().destroy();
        main = Phone.launch();
        assertFalse(((ToggleButton) main.get().findViewById(R.id.sound_button)).isChecked());
        assertFalse(playing());
    }

    @Test
    public void theMusicGoesOnFromScreenToScreenAndStopsWhenLeavingTheApp() {
        ActivityController<MainActivity> main = Phone.launch();
        assertTrue(playing());
        tap(main.get(), R.string.single_mode);
        // Lifecycle steps follow Android's order: the old screen pauses, the new one starts, then
        // the old one stops, and the music must survive the gap.
        main.pause();
        ActivityController<SinglePlayerActivity> game = next(main.get(), SinglePlayerActivity.class);
        main.stop();
        idle(31000);
        game.pause();
        ActivityController<MenuActivity> results = next(game.get(), MenuActivity.class);
        game.stop().destroy();
        // Still one player means the screen change kept the music rather than starting a second
        // copy.
        assertEquals(1, players.size());
        assertTrue(playing());

        tap(results.get(), R.string.exit);
        results.pause();
        // Coming back as the launcher does: the package's launch intent is delivered, then the
        // stopped controller restarts and resumes.
        main.newIntent(Phone.app().getPackageManager().getLaunchIntentForPackage(
                Phone.app().getPackageName())).restart().resume();
        results.stop().destroy();
        assertEquals(1, players.size());
        assertTrue(playing());

        // Pausing the last visible screen, with no next screen started, counts as leaving the app.
        main.pause();
        assertFalse(playing());
    }

    @Test
    public void theResultsScreenToggleStopsTheMusic() {
        SinglePlayerActivity game = Phone.play(R.string.single_mode, SinglePlayerActivity.class);
        idle(31000);
        MenuActivity results = next(game, MenuActivity.class).get();
        ToggleButton toggle = (ToggleButton) results.findViewById(R.id.sound_button);
        assertTrue(toggle.isChecked());
        assertTrue(toggle.performClick());
        assertFalse(playing());
        // The results toggle also turns the stored setting off, not only the player.
        assertFalse(Settings.isSoundBGOn(Phone.app()));
    }
}
