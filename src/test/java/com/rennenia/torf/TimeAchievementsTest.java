/*
 * Tests the time-based achievements: an hour of use counted across two sessions, seven launches on
 * consecutive days, and Time.daysTrigger counting days only in an unbroken run. lastUsed rewrites
 * the stored last-use date, so a test can fake earlier days without waiting. The Google login is
 * tapped on the first launch, before any unlock is checked.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.achievements;
import static com.rennenia.torf.Phone.app;
import static com.rennenia.torf.Phone.idle;
import static com.rennenia.torf.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import com.rennenia.applib.logic.Settings;
import com.rennenia.torf.utils.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeAchievementsTest {

    /** The app was last used the given number of days ago. */
    private static void lastUsed(int daysAgo) {
        Calendar day = Calendar.getInstance();
        // A negative offset rolls the date back, across month or year ends if needed, keeping the
        // current time of day.
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // commit() writes synchronously, so the next launch or call reads the faked date.
        Settings.getPrefs(app()).edit().putLong("LAST_APP_USE_DATE", day.getTimeInMillis()).commit();
    }

    @Test
    public void anHourInTheAppUnlocksItsAchievementAcrossRestarts() {
        String hour = app().getString(R.string.achievement_play_over_1_hour);
        ActivityController<MainActivity> main = Phone.launch();
        tap(main.get(), R.string.google_login);
        // Half the hour plus 30 s. The stored value is the time still left, about 60 − 30 = 30
        // minutes, and it is checked to within one minute.
        idle(30 * DateUtils.MINUTE_IN_MILLIS + 30000);
        main.pause().stop().destroy();
        long left = Settings.getPrefs(app()).getLong(MainActivity.TIME_SPENT_IN_GAME_ACHIEVEMENT, 0);
        assertEquals(30 * DateUtils.MINUTE_IN_MILLIS, left, DateUtils.MINUTE_IN_MILLIS);
        // The closed screen counts no more time.
        idle(2 * DateUtils.MINUTE_IN_MILLIS);
        assertEquals(left, Settings.getPrefs(app()).getLong(MainActivity.TIME_SPENT_IN_GAME_ACHIEVEMENT, 0));

        main = Phone.launch();
        idle(0);
        // Right after the relaunch the achievement must still be missing; waiting left plus one
        // second then completes the hour.
        assertFalse(achievements(main.get()).contains(hour));
        idle(left + 1000);
        assertTrue(achievements(main.get()).contains(hour));
    }

    @Test
    public void playingSevenDaysInARowUnlocksItsAchievement() {
        String week = app().getString(R.string.achievement_play_daily_for_7_days);
        // Day 1 is a first launch with no date set. Days 2 to 7 each set the last use to
        // yesterday, and only the seventh launch may show the achievement.
        for (int day = 1; day <= 7; day++) {
            if (day > 1) {
                lastUsed(1);
            }
            ActivityController<MainActivity> main = Phone.launch();
            if (day == 1) {
                tap(main.get(), R.string.google_login);
            }
            idle(0);
            // Comparing with day == 7 checks both that days 1–6 lack the achievement and that day
            // 7 has it.
            assertEquals(day == 7, achievements(main.get()).contains(week));
            main.pause().stop().destroy();
        }
    }

    @Test
    public void daysAreCountedOnlyInARow() {
        // With a run length of 2: repeats on the same day, a single one-day step and a two-day gap
        // all give false. Only after the gap do two one-day steps in a row give true.
        String trigger = "TRIGGER";
        assertFalse(Time.daysTrigger(app(), trigger, 2));
        assertFalse(Time.daysTrigger(app(), trigger, 2));
        lastUsed(1);
        assertFalse(Time.daysTrigger(app(), trigger, 2));
        lastUsed(2);
        assertFalse(Time.daysTrigger(app(), trigger, 2));
        lastUsed(1);
        assertFalse(Time.daysTrigger(app(), trigger, 2));
        lastUsed(1);
        assertTrue(Time.daysTrigger(app(), trigger, 2));
    }
}
