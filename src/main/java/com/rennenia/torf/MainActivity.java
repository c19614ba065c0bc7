/*
 * Home screen that launches single-player and two-player games and opens the achievements and
 * leaderboard screens. It also keeps a login button label in step with the sign-in state. Sign-in
 * state moves in three ways: a preference saved in onDestroy and read in initSigningIn, a
 * SIGNED_IN_TAG extra handed to the game screens, and an extra sent back by an inner screen that
 * onNewIntent stores and onResume applies once. login_type remembers which screen was asked for
 * while signed out, so onSignInSucceeded can open it. A countdown saved in preferences and a day
 * trigger drive two achievements.
 */
package com.rennenia.torf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.rennenia.applib.logic.Settings;
import com.rennenia.games.basegameutils.GameHelper;
import com.rennenia.torf.logic.GameWithAchievementsListener;
import com.rennenia.torf.utils.Time;
import com.google.android.gms.games.Games;

public class MainActivity extends NavigationDrawerActivity implements
        GameHelper.GameHelperListener, GameWithAchievementsListener {


    /**
     * Extra set by an inner screen that returns here. It tells synchronizeSignIn to apply
     * SIGNED_IN_TAG from the same intent.
     */
    public static final String CALLED_BY_INNER_ACTIVITY = "CALLED_BY_INNER_ACTIVITY";
    /**
     * Request codes that are also stored in login_type, where 0 means no screen is waiting for a
     * sign-in.
     */
    public static final int REQUEST_LEADERBOARD = 1;
    public static final int REQUEST_ACHIEVEMENTS = 2;
    public static final String SIGNED_IN_TAG = "SIGNED_IN_TAG";
    /**
     * Preference key holding the milliseconds still left on the play-time countdown.
     */
    public static final String TIME_SPENT_IN_GAME_ACHIEVEMENT = "TIME_SPENT_IN_GAME_ACHIEVEMENT";
    /**
     * Countdown length used when no saved remainder exists yet.
     */
    public static final long TIME_TO_SPEND_IN_GAME = DateUtils.HOUR_IN_MILLIS;
    private static final String DAYS_TRIGGER = "DAYS_TRIGGER";
    /**
     * 0 when nothing is pending, otherwise REQUEST_ACHIEVEMENTS or REQUEST_LEADERBOARD waiting for
     * a sign-in to complete.
     */
    private int login_type;
    private boolean playedSevenDays;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 118);
        soundStatusChanged(Settings.isSoundBGOn(getApplicationContext()));
        initTimeAchievements();
        initSigningIn();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that synchronizeSignIn, which runs from onResume after
        // this, reads the extras just delivered rather than those of the intent that created the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronizeSignIn();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void onHelpButtonClicked(View view) {
        new HelpDialog(this).show();
    }

    /**
     * Applies the sign-in state reported by an inner screen once; later resumes leave the user's
     * own choice on this screen alone.
     */
    private void synchronizeSignIn() {
        Intent intent = getIntent();
        boolean calledByInnerActivity = intent.getBooleanExtra(CALLED_BY_INNER_ACTIVITY, false);
        if (calledByInnerActivity) {
            intent.removeExtra(CALLED_BY_INNER_ACTIVITY);
            // A missing tag reads as false, so a return without it leads to logOut.
            boolean signed_in = intent.getBooleanExtra(SIGNED_IN_TAG, false);
            if (signed_in) {
                beginUserInitiatedSignIn();
            } else {
                logOut();
            }
        }
    }

    public void startSinglePlayer(View view) {
        Intent intent = new Intent(this, SinglePlayerActivity.class);
        // Gives the game screen the current sign-in state under SIGNED_IN_TAG.
        intent.putExtra(SIGNED_IN_TAG, isSignedIn());
        stop_sound = false;
        startActivity(intent);
    }

    public void startTwoPlayers(View view) {
        Intent intent = new Intent(this, TwoPlayersActivity.class);
        intent.putExtra(SIGNED_IN_TAG, isSignedIn());
        stop_sound = false;
        startActivity(intent);
    }

    /**
     * The label shows the logout text while signed in, so onLoginButton makes the same button act
     * as a toggle.
     */
    private void setGoogleLoggedIn() {
        Button google_login_button = (Button) findViewById(R.id.google_login_butt);
        google_login_button.setText(getString(R.string.google_logout));
    }

    private void setGoogleLoggedOut() {
        Button google_login_button = (Button) findViewById(R.id.google_login_butt);
        google_login_button.setText(getString(R.string.google_login));
    }

    public void onLoginButton(View view) {
        if (isSignedIn()) {
            logOut();
        } else {
            beginUserInitiatedSignIn();
        }
    }

    /**
     * Stores the toggle's new checked state as the background-sound setting, together with this
     * screen's sound resource.
     */
    public void onSoundButtonClicked(View view) {
        ToggleButton button = (ToggleButton) view;
        if (button.isChecked()) {
            Settings.setSoundBGOn(getApplicationContext(), true, getBackgroundSoundID());
        } else {
            Settings.setSoundBGOn(getApplicationContext(), false, getBackgroundSoundID());
        }
    }

    /**
     * Also used at start-up, when neither a passed extra nor the saved preference asks for
     * sign-in, so that the button gets its login label.
     */
    private void logOut() {
        signOut();
        setGoogleLoggedOut();
    }

    @Override
    public int getContentFrameLayout() {
        return R.layout.activity_main;
    }

    public void onDisplayAchievements(View view) {
        if (isSignedIn()) {
            stop_sound = false;
            startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),
                    REQUEST_ACHIEVEMENTS);
        } else {
            beginUserInitiatedSignIn();
            // Remembered so that onSignInSucceeded opens the achievements screen once the sign-in
            // started here completes.
            login_type = REQUEST_ACHIEVEMENTS;
        }
        stop_sound = true;
    }

    public void onDisplayLeaderboard(View view) {
        if (isSignedIn()) {
            stop_sound = false;
            startActivityForResult(
                    Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                            getLeaderboardId()), REQUEST_LEADERBOARD);
        } else {
            // Same deferral as for achievements: onSignInSucceeded opens the leaderboard after
            // sign-in.
            login_type = REQUEST_LEADERBOARD;
            beginUserInitiatedSignIn();
        }
        stop_sound = true;
    }

    public void onAddQuestion(View view) {
        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(R.string.question_form_link)));
        startActivity(browserIntent);
    }

    private String getLeaderboardId() {
        return getString(R.string.leaderboard_leaderbard);
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // Reopens the screen the user asked for before signing in. The null view is not used by
        // those handlers.
        if (login_type == REQUEST_ACHIEVEMENTS) {
            onDisplayAchievements(null);
        } else if (login_type == REQUEST_LEADERBOARD) {
            onDisplayLeaderboard(null);
        }
        // Cleared so that a later sign-in, for example one from the login button, does not open
        // the screen again.
        login_type = 0;
        setGoogleLoggedIn();
        // Tried again on each successful sign-in, since onAchievementCompleted only unlocks while
        // signed in.
        if (playedSevenDays) {
            onAchievementCompleted(getResources().getString(R.string.achievement_play_daily_for_7_days));
        }
    }

    @Override
    public void onAchievementCompleted(String achievementId) {
        // While signed out, the unlock is skipped and not kept for later.
        if (isSignedIn()) {
            Games.Achievements.unlock(getApiClient(), achievementId);
        }
    }

    private void initTimeAchievements() {
        final SharedPreferences prefs = Settings.getPrefs(getApplicationContext());
        // Starts from the saved remainder, or a full hour on first run. For example, quitting
        // after 20 minutes leaves about 40 minutes saved, so the next launch counts down only
        // those.
        long time_in_game = prefs.getLong(TIME_SPENT_IN_GAME_ACHIEVEMENT, TIME_TO_SPEND_IN_GAME);
        timer = new CountDownTimer(time_in_game, DateUtils.MINUTE_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saving the remainder each minute lets progress outlast the app closing. commit
                // writes synchronously.
                SharedPreferences.Editor edit = Settings.getPrefs(getApplicationContext()).edit();
                edit.putLong(TIME_SPENT_IN_GAME_ACHIEVEMENT, millisUntilFinished);
                edit.commit();
            }

            @Override
            public void onFinish() {
                onAchievementCompleted(getResources().getString(R.string.achievement_play_over_1_hour));
            }
        };
        timer.start();

        // Checked once per onCreate under its own preference key; the sign-in started in onCreate
        // completes later, so onSignInSucceeded unlocks it.
        playedSevenDays = Time.daysTrigger(getApplicationContext(), DAYS_TRIGGER, 6);
    }

    private void initSigningIn() {
        getGameHelper().setMaxAutoSignInAttempts(0);
        // Value written by onDestroy during the previous run.
        boolean signed_in = Settings.getPrefs(getApplicationContext()).getBoolean(SIGNED_IN_TAG, false);
        // Either a true extra or the saved value starts sign-in. Otherwise logOut signs out and
        // sets the login label.
        if (getIntent().getBooleanExtra(SIGNED_IN_TAG, false) || signed_in) {
            beginUserInitiatedSignIn();
        } else {
            logOut();
        }
    }

    /**
     * Called at creation and by the base class when the settings dialog's sound checkbox changes,
     * so this toggle matches the setting.
     */
    @Override
    protected void soundStatusChanged(boolean isSoundSet) {
        ((ToggleButton) findViewById(R.id.sound_button)).setChecked(isSoundSet);
    }

    @Override
    protected void onDestroy() {
        SharedPreferences.Editor editor = Settings.getPrefs(getApplicationContext()).edit();
        // Written before super.onDestroy while the helper can still report; commit writes
        // synchronously so initSigningIn reads it on the next start.
        editor.putBoolean(SIGNED_IN_TAG, isSignedIn());
        editor.commit();
        // Stops further ticks once the screen is gone. The last saved remainder stays in
        // preferences for the next launch.
        timer.cancel();
        super.onDestroy();
    }
}
