/*
 * Result screen shown after a game, built from intent extras. The status code in GAME_MENU picks a
 * single-player or two-player view and its labels, and the scores fill both views. The continue
 * button either starts a new game of the same mode or, after a finished level, returns RESULT set
 * to NEXT_LEVEL to the activity below. Exit sends the user back to MainActivity with the sign-in
 * state marked as coming from an inner screen, and the score can be shared as text. Sign-in starts
 * here only when the caller passed SIGNED_IN_TAG as true.
 */
package com.rennenia.torf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rennenia.applib.logic.Settings;
import com.rennenia.games.basegameutils.GameHelper;

public class MenuActivity extends NavigationDrawerActivity implements GameHelper.GameHelperListener {

    /**
     * Codes 0 to 2 are single-player outcomes and 3 to 5 are two-player outcomes.
     * onNextGameClicked depends on every two-player code being at least TWO_PLAYERS_GAME_WON.
     */
    public static final int NEXT_LEVEL = 1;
    public static final int GAME_WON = 2;
    public static final int GAME_LOST = 0;
    public static final int TWO_PLAYERS_GAME_WON = 3;
    public static final int TWO_PLAYERS_GAME_LOST = 4;
    public static final int TWO_PLAYERS_GAME_DRAW = 5;
    /**
     * Extra key under which NEXT_LEVEL is handed back to the calling activity.
     */
    public static final String RESULT = "RESULT";
    public static final String GAME = "GAME";
    public static final String SCORE = "SCORE";
    public static final String RECORD = "RECORD";
    public static final String SECOND_PLAYER_SCORE = "SECOND_PLAYER_SCORE";
    public static final String GAME_MENU = "GAME_MENU";
    /**
     * Kept for onShareClicked, which puts it into both shared messages.
     */
    private int score;
    /**
     * True when the game is over and continue starts a fresh game. It is false only after
     * NEXT_LEVEL or an unknown code.
     */
    private boolean isGameFinished;
    /**
     * The code read from GAME_MENU. It also decides which game screen onNextGameClicked starts.
     */
    private int gameStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 6);
        Intent intent = getIntent();
        // Runs before the views are filled. A completed sign-in later changes the button label
        // through onSignInSucceeded.
        initSigningIn();
        // A missing extra shows the loss screen.
        gameStatus = intent.getIntExtra(GAME_MENU, GAME_LOST);
        score = intent.getIntExtra(SCORE, 0);
        int second_score = intent.getIntExtra(SECOND_PLAYER_SCORE, 0);
        int record = intent.getIntExtra(RECORD, 0);
        // Both the single-player and the two-player result views are filled, whichever one ends up
        // visible.
        setResults(score, record, second_score);
        soundStatusChanged(Settings.isSoundBGOn(getApplicationContext()));
        // Runs last, and it sets isGameFinished, which onNextGameClicked reads.
        selectMenu(gameStatus);
    }

    private void initSigningIn() {
        getGameHelper().setMaxAutoSignInAttempts(0);
        // Only the extra is consulted here. MainActivity, by contrast, also reads the saved
        // preference and signs out otherwise.
        boolean signed_in = getIntent().getBooleanExtra(MainActivity.SIGNED_IN_TAG, false);
        if (signed_in) {
            beginUserInitiatedSignIn();
        }
    }

    /**
     * An unknown code leaves the layout's own labels in place and isGameFinished false.
     */
    private void selectMenu(int gameStatus) {
        switch (gameStatus) {
            case NEXT_LEVEL:
                initSinglePlayerMenu(gameStatus);
                break;
            case GAME_LOST:
                initSinglePlayerMenu(gameStatus);
                break;
            case GAME_WON:
                initSinglePlayerMenu(gameStatus);
                break;
            case TWO_PLAYERS_GAME_LOST:
                initTwoPlayersMenu(gameStatus);
                break;
            case TWO_PLAYERS_GAME_WON:
                initTwoPlayersMenu(gameStatus);
                break;
            case TWO_PLAYERS_GAME_DRAW:
                initTwoPlayersMenu(gameStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open drawer and never leaves this screen, so the player leaves
        // through exit or continue.
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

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

    public void onSoundButtonClicked(View view) {
        ToggleButton button = (ToggleButton) view;
        if (button.isChecked()) {
            Settings.setSoundBGOn(getApplicationContext(), true, getBackgroundSoundID());
        } else {
            Settings.setSoundBGOn(getApplicationContext(), false, getBackgroundSoundID());
        }
    }

    private void logOut() {
        signOut();
        setGoogleLoggedOut();
    }

    private void initSinglePlayerMenu(int singlePlayerGameStatus) {
        TextView gameStatus = (TextView) findViewById(R.id.game_status);
        Button continueGame = (Button) findViewById(R.id.continue_game);
        String status = null;
        String buttonText = null;
        // NEXT_LEVEL keeps the run going. Lost and won both end it, differing only in text and
        // colour.
        switch (singlePlayerGameStatus) {
            case NEXT_LEVEL:
                status = getResources().getString(R.string.next_level);
                buttonText = getResources().getString(R.string.contin);
                gameStatus.setTextColor(getResources().getColor(R.color.yellow));
                isGameFinished = false;
                break;
            case GAME_LOST:
                status = getResources().getString(R.string.lose);
                buttonText = getResources().getString(R.string.play_again);
                gameStatus.setTextColor(getResources().getColor(R.color.red));
                isGameFinished = true;
                break;
            case GAME_WON:
                status = getResources().getString(R.string.win);
                buttonText = getResources().getString(R.string.play_again);
                gameStatus.setTextColor(getResources().getColor(R.color.yellow));
                isGameFinished = true;
                break;
            default:
                break;
        }
        gameStatus.setText(status);
        continueGame.setText(buttonText);
    }

    private void initTwoPlayersMenu(int twoPlayersGameStatus) {
        Button continueButton = (Button) findViewById(R.id.continue_game);
        // Both groups live in one layout. The two-player mode hides the single-player group and
        // shows its own.
        ViewGroup single = (ViewGroup) findViewById(R.id.single_player);
        ViewGroup two = (ViewGroup) findViewById(R.id.two_players);
        // Searched inside the two-player group rather than the whole window, so the match is the
        // view in that group even if the single-player group has a view with the same id.
        TextView gameStatus = (TextView) two.findViewById(R.id.game_status);
        single.setVisibility(View.GONE);
        two.setVisibility(View.VISIBLE);
        String text = null;
        String buttonText = null;
        switch (twoPlayersGameStatus) {
            case TWO_PLAYERS_GAME_WON:
                text = getResources().getString(R.string.win);
                buttonText = getResources().getString(R.string.play_again);
                gameStatus.setTextColor(getResources().getColor(R.color.yellow));
                isGameFinished = true;
                break;
            case TWO_PLAYERS_GAME_LOST:
                text = getResources().getString(R.string.lose);
                buttonText = getResources().getString(R.string.play_again);
                gameStatus.setTextColor(getResources().getColor(R.color.red));
                isGameFinished = true;
                break;
            case TWO_PLAYERS_GAME_DRAW:
                text = getResources().getString(R.string.draw);
                buttonText = getResources().getString(R.string.play_again);
                gameStatus.setTextColor(getResources().getColor(R.color.yellow));
                isGameFinished = true;
                break;
            default:
                break;
        }
        gameStatus.setText(text);
        continueButton.setText(buttonText);
    }

    private void setResults(int score, int record, int second_player_score) {
        TextView result = (TextView) findViewById(R.id.result);
        // Tapping the score opens the same share flow as the share button.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClicked(null);
            }
        });
        TextView recordTexView = (TextView) findViewById(R.id.record);
        TextView first_player = (TextView) findViewById(R.id.first_player_result);
        TextView second_player = (TextView) findViewById(R.id.second_player_result);
        result.setText(String.valueOf(score));
        // For example, a record of 12 reads as the record label, a colon, a space and 12.
        recordTexView.setText(getResources().getString(R.string.record) + ": " + String.valueOf(record));
        first_player.setText(getResources().getString(R.string.you) + ": " + String.valueOf(score));
        second_player.setText(getResources().getString(R.string.second_player) + ": " + String.valueOf(second_player_score));
    }

    public void onExitClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of creating another, so
        // MainActivity gets this intent through onNewIntent and applies it in onResume.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(MainActivity.SIGNED_IN_TAG, isSignedIn());
        // Makes MainActivity call beginUserInitiatedSignIn or logOut once, according to
        // SIGNED_IN_TAG.
        intent.putExtra(MainActivity.CALLED_BY_INNER_ACTIVITY, true);
        stop_sound = false;
        startActivity(intent);
        // Removes this menu from the back stack once the main screen is in front.
        finish();
    }

    public void onShareClicked(View view) {
        String alertTitle = getString(R.string.applib_share_alert_title);
        // The app name is joined directly to the subject string, with no separator added.
        String mailSubject = appName() + getString(R.string.applib_share_subject);

        // The mail and non-mail messages use different string pieces, but both carry the score,
        // the app name and the store link.
        String mailMessage = getString(R.string.share_default_mail_p1) + score
                + getString(R.string.share_default_mail_p2) + " " + appName() + " "
                + getString(R.string.applib_share_other_part2) + "\n"
                + getGooglePlayLink() + "\n" + getString(R.string.applib_share_mail_part2);

        String otherMessage = getString(R.string.share_default_other_p1) +
                " " + score + " " + getString(R.string.share_default_other_p2) + " "
                + appName() + " " + getString(R.string.applib_share_other_part2) + "\n"
                + getGooglePlayLink() + "\n" + getString(R.string.applib_share_other_part3);

        // Both variants go to Settings.share, together with the chooser title and mail subject.
        Settings.share(this, alertTitle, otherMessage, mailSubject, mailMessage);
    }

    public void onNextGameClicked(View view) {
        if (isGameFinished) {
            Intent intent;
            // Single-player results lie below TWO_PLAYERS_GAME_WON: GAME_WON restarts
            // SinglePlayerActivity while TWO_PLAYERS_GAME_DRAW restarts TwoPlayersActivity.
            if (gameStatus < TWO_PLAYERS_GAME_WON) {
                // A finished game opens a new game screen of the same mode, passes the sign-in
                // state on and closes this menu.
                intent = new Intent(this, SinglePlayerActivity.class);
            } else {
                intent = new Intent(this, TwoPlayersActivity.class);
            }
            intent.putExtra(MainActivity.SIGNED_IN_TAG, isSignedIn());
            stop_sound = false;
            startActivity(intent);
            finish();
        } else {
            // Otherwise the game is still running. The menu closes with RESULT_OK and RESULT set
            // to NEXT_LEVEL, so the activity below can go on to the next level.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT, NEXT_LEVEL);
            stop_sound = false;
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public int getContentFrameLayout() {
        return R.layout.activity_menu;
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // Only the label changes. A failed sign-in leaves it as it was.
        setGoogleLoggedIn();
    }

    /**
     * Mirrors the stored sound setting on this screen's toggle, at creation and when the settings
     * dialog changes it.
     */
    @Override
    protected void soundStatusChanged(boolean isSoundSet) {
        ((ToggleButton) findViewById(R.id.sound_button)).setChecked(isSoundSet);
    }
}
