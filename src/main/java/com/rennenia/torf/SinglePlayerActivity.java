/*
 * Runs a single-player game in which each question is answered true or false. It builds a
 * SinglePlayerGame over a question base chosen for the device language, acts as that game's
 * listener, and turns each callback into view updates, timed prompts, achievement unlocks and
 * leaderboard submissions. An answer tap goes to game.checkAnswer, and the game replies through
 * onCorrectAnswer or onWrongAnswer; each shows a toast and, 2200 ms later, hands control back
 * through onPromptShowed or explainAnswer. The buttons_disabled and expl_showed flags are shared
 * by the prompt, explanation and answer handlers, and they decide whether a tap answers or closes
 * the explanation. Level ends, losses and wins open MenuActivity, whose result onActivityResult
 * maps to nextLevel or startGame.
 */
package com.rennenia.torf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenia.applib.activity.IBackgroundSoundActivity;
import com.rennenia.applib.activity.ParentActivity;
import com.rennenia.torf.logic.QuestionBaseHelper;
import com.rennenia.torf.logic.SinglePlayerGame;
import com.rennenia.torf.logic.SinglePlayerGameListener;
import com.google.android.gms.games.Games;

import java.util.Calendar;

public class SinglePlayerActivity extends ParentActivity implements SinglePlayerGameListener, IBackgroundSoundActivity {

    TextView questionText, score, questionsNumber, level, time;
    View explanationDialog, firstLife, secondLife, thirdLife;
    ViewGroup questionFrame;
    SinglePlayerGame game;
    /**
     * Wall-clock milliseconds at which the current question was displayed, set in onNextQuestion
     * and compared in onCorrectAnswer for the quick-answer achievement.
     */
    long questionShowedTime;
    /**
     * True while a prompt toast or the explanation is on screen, and onAnswerSelected then ignores
     * answers.
     */
    boolean buttons_disabled;
    Handler handler;
    /**
     * True only while the explanation view is attached to questionFrame, which lets an
     * answer-button tap close it.
     */
    boolean expl_showed;
    /**
     * Consecutive correct answers, reset by onWrongAnswer and initGame but not by nextLevel, so a
     * streak can carry across levels.
     */
    int correctAnswersInRow;
    /**
     * Request code that onActivityResult matches to recognise results coming back from
     * MenuActivity.
     */
    static final int MENU_REQUEST = 1;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, FEATURE_BACKGROUND_SOUND);
        setContentView(R.layout.activity_single_player);

        // The delayed prompt runnables are posted to this handler, which is created on the UI
        // thread, so they can safely touch views and the game.
        handler = new Handler();

        // Views and the handler are set up before initGame, so any listener callback fired during
        // startGame finds these fields already assigned.
        initViews();
        initSigningIn();
        initGame();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }




    public void initViews() {
        questionFrame = (ViewGroup) findViewById(R.id.question_frame);
        questionText = (TextView) findViewById(R.id.question);
        score = (TextView) findViewById(R.id.score);
        questionsNumber = (TextView) findViewById(R.id.question_number);
        level = (TextView) findViewById(R.id.level);
        time = (TextView) findViewById(R.id.time);
        firstLife = findViewById(R.id.first_life);
        secondLife = findViewById(R.id.second_life);
        thirdLife = findViewById(R.id.third_life);


        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated once and not attached; showExplanation adds this same instance to questionFrame
        // and every close path removes it. The throwaway LinearLayout only supplies layout
        // parameters.
        explanationDialog = inflater.inflate(R.layout.explanation_dialog, new LinearLayout(getApplicationContext()), false);

    }

    public void initGame() {

        correctAnswersInRow = 0;
        // Each call builds a fresh game that replaces the previous one in the game field.
        QuestionBaseHelper questionsBase = QuestionBaseHelper.getQuestionBaseInDeviceLanguage(getApplicationContext());
        game = new SinglePlayerGame(this, questionsBase);

        game.startGame();
    }

    private void initSigningIn() {

        // Automatic sign-in is turned off, and sign-in starts only when the launching intent
        // carried SIGNED_IN_TAG as true; a missing extra reads as false.
        getGameHelper().setMaxAutoSignInAttempts(0);
        boolean autoSignIn = getIntent().getBooleanExtra(MainActivity.SIGNED_IN_TAG, false);
        if (autoSignIn) {
            beginUserInitiatedSignIn();
        }
    }

    private void setQuestion(String questionText) {
        // A null question leaves the previous text on screen.
        if (questionText != null) {
            this.questionText.setText(questionText);
        }
    }



    /**
     * Any view whose id is not true_button counts as a false answer. While buttons are disabled, a
     * tap does nothing unless the explanation is showing, and then it closes it with the same
     * steps as the frame and close-button listeners.
     */
    public void onAnswerSelected(View v) {
        if (!buttons_disabled) {
            if (v.getId() == R.id.true_button) {
                game.checkAnswer(true);
            } else {
                game.checkAnswer(false);
            }
        } else {
            if (expl_showed) {
                questionFrame.removeView(explanationDialog);
                questionFrame.setOnClickListener(null);
                game.onExplanationShowed();
                expl_showed = false;
                setButtonsEnabled(true);
            }
        }
    }

    private void showLifes(int first_visibility, int second_visibility, int third_visibility) {
        firstLife.setVisibility(first_visibility);
        secondLife.setVisibility(second_visibility);
        thirdLife.setVisibility(third_visibility);
    }

    private void setButtonsEnabled(boolean enabled) {
        // Stores the inverse, so callers can speak in terms of enabled.
        buttons_disabled = enabled == false;
    }

    private int getDisplayHeight() {
        int displayHeight;
        // Below API 13 Display.getSize is unavailable, so the older getHeight is used; both give
        // the height in pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            displayHeight = display.getHeight();

        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            displayHeight = screenSize.y;
        }
        return displayHeight;
    }

    private void showCorrectAnswerPrompt() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.correct_prompt, (ViewGroup) findViewById(R.id.toast_layout_root), false);

        int[] location = new int[2];
        questionFrame.getLocationOnScreen(location);

        Toast toast = new Toast(getApplicationContext());
        // The offset moves the toast from the screen's vertical centre to the frame's centre.
        // Example: display 1920, frame top 400, frame height 800 gives 400 + (800 - 1920) / 2 =
        // -160, so the toast lands at 960 - 160 = 800, which is the frame's middle.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, location[1] + (questionFrame.getHeight() - getDisplayHeight()) / 2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        // Answers are blocked for the 2200 ms before the runnable re-enables them and tells the
        // game the prompt is done, so the next question comes only after the toast.
        setButtonsEnabled(false);
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setButtonsEnabled(true);
                game.onPromptShowed();
            }
        },2200);
    }

    private void showWrongAnswerPrompt() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.wrong_prompt, (ViewGroup) findViewById(R.id.toast_layout_root), false);

        int[] location = new int[2];
        questionFrame.getLocationOnScreen(location);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, location[1] + (questionFrame.getHeight() - getDisplayHeight()) / 2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        setButtonsEnabled(false);
        // After the delay the game is asked to explainAnswer, which can come back as
        // onIsExplanation and keep the buttons disabled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setButtonsEnabled(true);
                game.explainAnswer();
            }
        },2200);

    }

    private void showExplanation(String explanation) {
        setButtonsEnabled(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        // addView throws if the view already has a parent, so this check keeps a repeated
        // explanation from adding it twice.
        if (questionFrame.indexOfChild(explanationDialog) == -1) {
            questionFrame.addView(explanationDialog, params);
        }
        // The activity-wide lookup finds this text view only because the explanation view was
        // attached just above.
        TextView explanationText = (TextView) findViewById(R.id.explanationText);
        explanationText.setText(explanation);

            // Tapping anywhere on the frame closes the explanation and lets the game continue.
            questionFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    questionFrame.removeView(explanationDialog);
                    questionFrame.setOnClickListener(null);
                    expl_showed = false;
                    setButtonsEnabled(true);
                    game.onExplanationShowed();
                }

            });
            expl_showed = true;

            // The close button does the same as a frame tap; each path removes the view, clears
            // the frame listener, resets both flags and calls onExplanationShowed.
            findViewById(R.id.explanationClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionFrame.removeView(explanationDialog);
                    questionFrame.setOnClickListener(null);
                    expl_showed = false;
                    setButtonsEnabled(true);
                    game.onExplanationShowed();
                }
            });

    }

    @Override
    public void onWrongAnswer() {
        correctAnswersInRow = 0;
        showWrongAnswerPrompt();
    }

    @Override
    public void onCorrectAnswer() {
        correctAnswersInRow++;
        // Strictly above 9 means the unlock starts at the tenth correct answer in a row and is
        // repeated on every later one until a wrong answer resets the count; the 25 check works
        // the same way.
        if (correctAnswersInRow > 9) {
            onAchievementCompleted(getResources().getString(R.string.achievement_10_correct_answers_in_row));
        }
        if (correctAnswersInRow > 24) {
            onAchievementCompleted(getResources().getString(R.string.achievement_25_correct_answers_in_row));
        }
        // The answer must be reported under 1200 ms after onNextQuestion; shown at t and answered
        // at t+1100 qualifies, but t+1200 does not.
        if (Calendar.getInstance().getTimeInMillis() - questionShowedTime <1200) {
            onAchievementCompleted(getResources().getString(R.string.achievement_quick_answer));
        }
        showCorrectAnswerPrompt();
    }

    @Override
    public void onIsExplanation(String explanation) {
        showExplanation(explanation);
    }

    @Override
    public void onScoreChanged(long newScore) {
        // Strictly above 5000, so a score of exactly 5000 does not unlock this achievement.
        if (newScore > 5000) {
            onAchievementCompleted(getResources().getString(R.string.achievement_earn_5000_points));
        }
        String prefix = getResources().getString(R.string.score);
        score.setText(prefix+": "+newScore);
    }

    @Override
    public void onLevelChanged(int newLevel) {
        // Fires once level 6 or any later level is reported.
        if (newLevel > 5) {
            onAchievementCompleted(getResources().getString(R.string.achievement_complete_5_levels));
        }
        String prefix = getResources().getString(R.string.level);
        level.setText(prefix+" "+newLevel);
    }

    @Override
    public void onLevelFinished() {
        // The menu opens on top without finishing this activity, so the game survives and the
        // menu's choice returns through onActivityResult.
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra(MenuActivity.GAME_MENU, MenuActivity.NEXT_LEVEL);
        // Score and record are narrowed to int for the extras.
        intent.putExtra(MenuActivity.SCORE,(int)game.getScore());
        intent.putExtra(MenuActivity.RECORD, (int) getRecord());
        stop_sound = false;
        intent.putExtra(MainActivity.SIGNED_IN_TAG, isSignedIn());
        startActivityForResult(intent, MENU_REQUEST);
    }

    @Override
    public void onLifesLeftChanged(int lifesLeft) {
        // Only 1 to 3 redraw the icons; 0 or any other value leaves them as they were.
        switch (lifesLeft) {
            case 1: showLifes(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 2: showLifes(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case 3: showLifes(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            default: break;
        }
    }

    @Override
    public void onGameLost() {
        // The score is submitted before leaving, and submitLeaderboardScore does nothing unless
        // the player is signed in.
        submitLeaderboardScore(game.getScore());
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra(MenuActivity.GAME_MENU, MenuActivity.GAME_LOST);
        intent.putExtra(MenuActivity.SCORE, (int)game.getScore());
        intent.putExtra(MenuActivity.RECORD, (int) getRecord());
        // Together with finish below, this screen ends instead of waiting for the menu's result.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stop_sound = false;
        intent.putExtra(MainActivity.SIGNED_IN_TAG, isSignedIn());
        startActivityForResult(intent, MENU_REQUEST);
        finish();

    }

    private void submitLeaderboardScore(long score) {
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(getApiClient(), getLeaderboardId(), score);
        }
    }

    private String getLeaderboardId() {
        return getString(R.string.leaderboard_leaderbard);
    }

    @Override
    public void onTimeChanged(long timeLeft) {
        String timePrefix = getResources().getString(R.string.time);
        String postfix = getResources().getString(R.string.sec);
        // Milliseconds are divided as integers, so 7999 shows as 7.
        time.setText(timePrefix+": "+timeLeft/1000+" "+postfix);
    }

    @Override
    public void onNextQuestion(String newQuestion, int questionNumber) {
        setQuestion(newQuestion);
            // Taken right after the question is set, as the starting point for the quick-answer
            // check.
            questionShowedTime = Calendar.getInstance().getTimeInMillis();
            String postfix = getResources().getString(R.string.question_number);
            // Shown as "<number> <postfix> 10".
            questionsNumber.setText(questionNumber +" "+postfix+" "+SinglePlayerGame.QUESTIONS_PER_LEVEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the game helper, so sign-in flows that return through
        // activity results can complete.
        mGameHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode==MENU_REQUEST) {
            // Any result other than RESULT_OK, such as a cancelled menu, leaves the game
            // untouched.
            if (resultCode == Activity.RESULT_OK) {
                // NEXT_LEVEL advances a level and 0 restarts; a missing extra reads as 0 and
                // restarts.
                if (data.getIntExtra(MenuActivity.RESULT, 0) == MenuActivity.NEXT_LEVEL) {
                    game.nextLevel();
                    }
                if (data.getIntExtra(MenuActivity.RESULT, 0) == 0) {
                    game.startGame();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves this screen; pressing it while the game is
        // already paused does nothing.
        if (!game.isGamePaused()) {
            game.pauseGame();
            showPauseMenu();
        }

    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    public long getRecord() {
        // The high score is kept in a private preferences file and reads as 0 when none has been
        // saved.
        Context context = getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        long defaultValue=0;
        long highScore = sharedPref.getLong(getString(R.string.saved_high_score), defaultValue);
        return highScore;
    }

    @Override
    public void onNewRecord(long score) {
        Context context = getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(getString(R.string.saved_high_score), score);
        // commit writes synchronously before returning, so a getRecord call right after sees the
        // new value.
        editor.commit();
    }

    @Override
    public int getBackgroundSoundID() {
        return R.raw.bgsound;
    }

    public void onExitClicked(View v) {
        // Ends the activity after clearing stop_sound, as the other exits to the menu do.
        stop_sound = false;
        finish();
    }

    /**
     * Resumes the game without closing any dialog; the pause dialog's own button does both.
     */
    public void onContinueClicked(View v) {
        game.resumeGame();
    }

    private void showPauseMenu() {
        // Every pause submits the current score to the leaderboard when signed in.
        submitLeaderboardScore(game.getScore());
        // inflate with a non-null root attaches to it and returns that root, so dialoglayout is
        // the wrapping LinearLayout.
        View dialoglayout = getLayoutInflater().inflate(R.layout.game_pause,new LinearLayout(getApplicationContext()));
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialoglayout);
        Button continueButton = (Button) dialoglayout.findViewById(R.id.continue_game_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                game.resumeGame();
            }
        });
        // Back presses and outside touches cannot dismiss the dialog, so the continue button is
        // the only way out of the pause.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the pause dialog itself takes focus, the game is already paused, so no second
        // dialog opens.
        if (!hasFocus && !game.isGamePaused()) {
            game.pauseGame();
            showPauseMenu();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onGameFinished() {
        submitLeaderboardScore(game.getScore());
        // A win submits the score, unlocks the win achievement and then leaves for the menu the
        // same way a loss does.
        onAchievementCompleted(getResources().getString(R.string.achievement_win_single_player_mode));
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra(MenuActivity.GAME_MENU, MenuActivity.GAME_WON);
        intent.putExtra(MenuActivity.SCORE, (int)game.getScore());
        intent.putExtra(MenuActivity.RECORD, (int) getRecord());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.SIGNED_IN_TAG, isSignedIn());
        stop_sound = false;
        startActivityForResult(intent, MENU_REQUEST);
        finish();
    }

    @Override
    public void onAchievementCompleted(String achievementId) {
        // Without sign-in the unlock is dropped, not kept for later.
        if (isSignedIn()) {
            Games.Achievements.unlock( getApiClient(), achievementId);
        }
    }

}
