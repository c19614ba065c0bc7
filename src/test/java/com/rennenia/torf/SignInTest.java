/*
 * Checks the games-service sign-in as the player meets it: the login button on the main and
 * results screens, sign-in begun by the achievements and leaderboard buttons, the state carried
 * from main to game to results and back, across restarts and a fresh launch, and achievements
 * unlocked only while signed in. idle(0) runs what is already queued on the main looper, where the
 * sign-in answer is expected.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.achievements;
import static com.rennenia.torf.Phone.answer;
import static com.rennenia.torf.Phone.idle;
import static com.rennenia.torf.Phone.next;
import static com.rennenia.torf.Phone.tap;
import static com.rennenia.torf.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.Games;
import com.rennenia.applib.logic.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void signIn(MainActivity main) {
        tap(main, R.string.google_login);
        // The label is read only after the queued work has run.
        idle(0);
        assertEquals("Sign out", text(main, R.id.google_login_butt));
    }

    @Test
    public void theLoginButtonsSignInAndOut() {
        MainActivity main = Phone.launch().get();
        assertEquals("Sign in", text(main, R.id.google_login_butt));
        signIn(main);
        assertTrue(main.isSignedIn());
        tap(main, R.string.google_logout);
        assertFalse(main.isSignedIn());
        assertEquals("Sign in", text(main, R.id.google_login_butt));

        tap(main, R.string.single_mode);
        SinglePlayerActivity game = next(main, SinglePlayerActivity.class).get();
        // No answer is given, so the whole clock runs out and the game starts its results screen.
        idle(31000);
        MenuActivity results = next(game, MenuActivity.class).get();
        tap(results, R.string.google_login);
        idle(0);
        assertTrue(results.isSignedIn());
        assertEquals("Sign out", text(results, R.id.google_login_butt));
        tap(results, R.string.google_logout);
        assertFalse(results.isSignedIn());
        assertEquals("Sign in", text(results, R.id.google_login_butt));
    }

    @Test
    public void achievementsAndLeaderboardSignInFirstWhenSignedOut() {
        MainActivity main = Phone.launch().get();
        tap(main, "Achievements");
        // Signed out, the tap starts a sign-in first and no screen yet; the achievements screen is
        // expected once sign-in has come back.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(0);
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("Sign out", text(main, R.id.google_login_butt));

        tap(main, R.string.google_logout);
        tap(main, "Leaderboard");
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(0);
        Intent leaderboard = shadowOf(main).getNextStartedActivity();
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, leaderboard.getAction());
        assertEquals(main.getString(R.string.leaderboard_leaderbard),
                leaderboard.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void theSignInStateGoesThroughTheGameAndBackAndAcrossARestart() {
        // The controller is kept so this same main screen can be paused, stopped, restarted and
        // destroyed later.
        ActivityController<MainActivity> main = Phone.launch();
        signIn(main.get());
        tap(main.get(), R.string.single_mode);
        // Stopped as the system stops a covered screen; the later restart runs onStart again.
        main.pause().stop();
        SinglePlayerActivity game = next(main.get(), SinglePlayerActivity.class).get();
        idle(0);
        assertTrue(game.isSignedIn());
        answer(game, true);
        idle(2200);
        // Kept to compare with the score that the leaderboard intent carries.
        long points = Long.parseLong(text(game, R.id.score).replace("Score: ", ""));
        idle(31000);

        MenuActivity results = next(game, MenuActivity.class).get();
        idle(0);
        assertEquals("Sign out", text(results, R.id.google_login_butt));
        tap(results, R.string.exit);
        Intent back = shadowOf(results).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Hands the exit intent to the existing main screen and brings it back, as the system does
        // when that screen is reused.
        main.newIntent(back).restart().resume();
        idle(0);
        assertTrue(main.get().isSignedIn());
        tap(main.get(), "Leaderboard");
        // With -1 as default, a missing score fails.
        assertEquals(points, shadowOf(main.get()).getNextStartedActivity()
                .getLongExtra(Games.EXTRA_SCORE, -1));
        // Signing out here holds when the user comes back from the leaderboard.
        tap(main.get(), R.string.google_logout);
        main.pause().stop().restart().resume();
        idle(0);
        assertFalse(main.get().isSignedIn());
        signIn(main.get());

        // Destroying main disconnects its GameHelper; the new launch gets a fresh helper and is
        // still expected to show Sign out.
        main.pause().stop().destroy();
        MainActivity restarted = Phone.launch().get();
        idle(0);
        assertEquals("Sign out", text(restarted, R.id.google_login_butt));
    }

    @Test
    public void achievementsEarnedInPlayUnlockOnlyWhenSignedIn() {
        // Two rounds of ten right answers: first signed out, signing in only afterwards, then
        // signed in throughout; the achievement is expected only in the second, so one earned
        // while signed out isn't unlocked later.
        String tenInARow = Phone.app().getString(R.string.achievement_10_correct_answers_in_row);
        MainActivity main = Phone.launch().get();
        for (boolean signedIn : new boolean[]{false, true}) {
            tap(main, R.string.single_mode);
            SinglePlayerActivity game = next(main, SinglePlayerActivity.class).get();
            idle(0);
            for (int question = 1; question <= 10; question++) {
                answer(game, true);
                idle(2200);
            }
            if (!signedIn) {
                signIn(main);
            }
            assertEquals(signedIn, achievements(main).contains(tenInARow));
        }
    }

    @Test
    public void twoPlayerGamesHandOnTheSignInStateAndUnlockTheirAchievements() {
        // Nine two-player games were played before.
        Settings.getPrefs(Phone.app()).edit()
                .putInt("com.rennenia.torf.PLAY_10_TIMES_TRIGGER", 9).commit();
        // The nine games stored under the trigger key make this game the tenth, which the
        // play-ten-times achievement checked at the end expects.
        MainActivity main = Phone.launch().get();
        signIn(main);
        tap(main, R.string.two_players_mode);
        TwoPlayersActivity game = next(main, TwoPlayersActivity.class).get();
        idle(0);
        // The first player answers all thirty questions right and the second never answers, so the
        // gap grows for the 200-point achievement.
        for (int question = 1; question <= 30; question++) {
            answer(game.findViewById(R.id.first_player), true);
            idle(2000);
        }
        MenuActivity results = next(game, MenuActivity.class).get();
        idle(0);
        assertTrue(results.isSignedIn());
        tap(results, R.string.play_again);
        // With false as default, a missing extra fails.
        assertTrue(shadowOf(results).getNextStartedActivity()
                .getBooleanExtra(MainActivity.SIGNED_IN_TAG, false));

        assertTrue(achievements(main).containsAll(Arrays.asList(
                main.getString(R.string.achievement_play_10_times_in_two_player_mode),
                main.getString(R.string.achievement_k_o___beat_opponent_with_difference_of_200_points))));
    }
}
