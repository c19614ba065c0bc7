/*
 * Runs a two-player true-or-false match on one screen, with the second player's half turned upside
 * down so it reads correctly from the opposite side of the device. The activity builds a
 * TwoPlayersGame over a question base in the device language and then reacts to it: the game calls
 * back through TwoPlayersGameListener for questions, scores, levels, answer results and the end of
 * the match, and the activity sends each true or false tap back to the game. After each answer a
 * toast is placed over that player's question and all four buttons stay disabled for two seconds,
 * then the game is told the prompt is over. Losing window focus or pressing back pauses the game
 * behind a dialog, and the final scores go to MenuActivity, with achievements unlocked when signed
 * in.
 */
package com.rennenia.torf;

import android.app.Dialog;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenia.applib.activity.IBackgroundSoundActivity;
import com.rennenia.applib.activity.ParentActivity;
import com.rennenia.applib.logic.Settings;
import com.rennenia.torf.logic.QuestionBaseHelper;
import com.rennenia.torf.logic.TwoPlayersGame;
import com.rennenia.torf.logic.TwoPlayersGameListener;
import com.google.android.gms.games.Games;

public class TwoPlayersActivity extends ParentActivity implements TwoPlayersGameListener, IBackgroundSoundActivity {
  /**
   * Created in initGame; every listener callback and click handler below uses it.
   */
  TwoPlayersGame game;
  TextView level;
  TextView level2;
  TextView questionText;
  TextView questionText2;
  TextView questionsNumber;
  TextView questionsNumber2;
  TextView score;
  TextView score2;
  /**
   * Request code passed with the menu intent in onGameFinished.
   */
  static final int MENU_REQUEST = 1;
  boolean playedTenTimes;
  /**
   * Preferences key handed to Settings.countingTrigger, which wasGamePlayedTenTimes calls with a
   * threshold of 10.
   */
  private static final String PLAY_10_TIMES_TRIGGER = "com.rennenia.torf.PLAY_10_TIMES_TRIGGER";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, FEATURE_BACKGROUND_SOUND);
    setContentView(R.layout.activity_two_players);

    initSigningIn();

    // initViews runs before initGame so the text fields exist by the time the game's callbacks
    // write to them.
    initViews();
    initGame();
  }

  private void initSigningIn() {
    // Zero automatic attempts means the helper doesn't sign in on its own; sign-in starts here
    // only when the launching intent says the player was signed in, and a missing extra counts as
    // false.
    getGameHelper().setMaxAutoSignInAttempts(0);
    Intent i = getIntent();
    boolean signedIn = i.getBooleanExtra(MainActivity.SIGNED_IN_TAG, false);
    if (signedIn) {
      beginUserInitiatedSignIn();
    }
  }

  public void initViews() {
    ViewGroup firstPlayer = (ViewGroup) findViewById(R.id.first_player);
    questionText = (TextView) firstPlayer.findViewById(R.id.question);
    score = (TextView) firstPlayer.findViewById(R.id.score);
    questionsNumber = (TextView) firstPlayer.findViewById(R.id.question_number);
    level = (TextView) firstPlayer.findViewById(R.id.level);

    ViewGroup secondPlayer = (ViewGroup) findViewById(R.id.second_player);
    questionText2 = (TextView) secondPlayer.findViewById(R.id.question);
    score2 = (TextView) secondPlayer.findViewById(R.id.score);
    questionsNumber2 = (TextView) secondPlayer.findViewById(R.id.question_number);
    level2 = (TextView) secondPlayer.findViewById(R.id.level);
    Button secondTrue = (Button) secondPlayer.findViewById(R.id.true_button);
    Button secondFalse = (Button) secondPlayer.findViewById(R.id.false_button);
    // Below Honeycomb, rotation is a view animation, so each part of the second player's panel is
    // rotated on its own; from Honeycomb on, rotating the whole panel once turns every child with
    // it.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      ViewGroup resultPanel = (ViewGroup) secondPlayer.findViewById(R.id.score_panel);

      rotateViewUpsideDown(secondTrue);
      rotateViewUpsideDown(secondFalse);
      rotateViewUpsideDown(questionText2);
      rotateViewUpsideDown(resultPanel);
    } else {
      rotateViewUpsideDown(secondPlayer);
    }
    // Both panels reuse the same ids, so the id alone can't tell the players apart; the second
    // player's buttons are therefore wired here to onSecondPlayerAnswerSelected.
    secondTrue.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        onSecondPlayerAnswerSelected(v);
      }
    });

    secondFalse.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        onSecondPlayerAnswerSelected(v);
      }
    });
  }

  public void initGame() {
    wasGamePlayedTenTimes();
    QuestionBaseHelper questionsBase = QuestionBaseHelper.getQuestionBaseInDeviceLanguage(getApplicationContext());
    game = new TwoPlayersGame(this, questionsBase);
    game.startGame();
  }

  private void wasGamePlayedTenTimes() {
    // The sign-in started in onCreate completes later, so onSignInSucceeded unlocks it.
    playedTenTimes = Settings.countingTrigger(getApplicationContext(), PLAY_10_TIMES_TRIGGER, 10);
  }

  /**
   * Looks up the buttons inside each player panel, since the panels share ids; disabling them
   * blocks answers while a prompt is on screen.
   */
  private void setButtonsEnabled(boolean enabled) {
    ViewGroup firstPlayer = (ViewGroup) findViewById(R.id.first_player);
    ViewGroup secondPlayer = (ViewGroup) findViewById(R.id.second_player);
    Button trueButton = (Button) firstPlayer.findViewById(R.id.true_button);
    Button falseButton = (Button) firstPlayer.findViewById(R.id.false_button);
    Button secondTrueButton = (Button) secondPlayer.findViewById(R.id.true_button);
    Button secondFalseButton = (Button) secondPlayer.findViewById(R.id.false_button);
    trueButton.setEnabled(enabled);
    falseButton.setEnabled(enabled);
    secondTrueButton.setEnabled(enabled);
    secondFalseButton.setEnabled(enabled);
  }

  /**
   * Screen height in pixels, used to turn a view's screen position into a toast offset from the
   * centre. Older releases only offer getHeight, newer ones fill a Point.
   */
  private int getDisplayHeight() {
    int height;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      height = display.getHeight();
    } else {
      Display display = getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      height = size.y;
    }
    return height;
  }

  /**
   * With CENTER gravity the y offset is measured from the middle of the screen, so top + (height -
   * screenHeight) / 2 puts the toast centre at the question's middle. For example, top 100, height
   * 200 and screen 800 give 100 + (200 - 800) / 2 = -200, and 400 - 200 = 200, which is 100 + 200
   * / 2.
   */
  private void showCorrectAnswerPrompt(boolean isSecondPlayer) {
    LayoutInflater inflater = getLayoutInflater();

    View layout = inflater.inflate(R.layout.correct_prompt, new LinearLayout(getApplicationContext()), false);

    View text = layout.findViewById(R.id.correct_prompt);

    Toast toast = new Toast(getApplicationContext());
    int[] questionFrameLocation = new int[2];
    if (isSecondPlayer) {
      questionText2.getLocationOnScreen(questionFrameLocation);

      // Only the text inside the toast is turned, so the second player reads it the right way up.
      rotateViewUpsideDown(text);
      // The animation used below Honeycomb leaves layout positions unchanged, so the same formula
      // as player one applies.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        toast.setGravity(Gravity.CENTER, 0, questionFrameLocation[1] +
                (questionText2.getHeight() - getDisplayHeight()) / 2);
      } else {
        // With the panel turned by setRotation, the location reported for questionText2 is its
        // visual bottom edge, so half the height is subtracted. For example, bottom 700, height
        // 200 and screen 800 give 700 - (200 + 800) / 2 = 200, a centre at 600, the middle of 500
        // to 700.
        toast.setGravity(Gravity.CENTER, 0, questionFrameLocation[1] -
                (questionText2.getHeight() + getDisplayHeight()) / 2);
      }
    } else {
      questionText.getLocationOnScreen(questionFrameLocation);
      toast.setGravity(Gravity.CENTER, 0, questionFrameLocation[1] +
              (questionText.getHeight() - getDisplayHeight()) / 2);
    }

    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    setButtonsEnabled(false);
    toast.show();
    Handler handler = new Handler();
    // After 2000 ms the buttons come back and game.onPromptShowed tells the game the prompt is
    // over; until then neither player can answer.
    handler.postDelayed(new Runnable() {

      @Override
      public void run() {
        setButtonsEnabled(true);
        game.onPromptShowed();
      }
    }, 2000);
  }

  /**
   * Same placement and two-second lockout as showCorrectAnswerPrompt, using the wrong-answer
   * layout.
   */
  private void showWrongAnswerPrompt(boolean isSecondPlayer) {
    LayoutInflater inflater = getLayoutInflater();

    View layout = inflater.inflate(R.layout.wrong_prompt, new LinearLayout(getApplicationContext()), false);

    View text = layout.findViewById(R.id.wrong_prompt);

    Toast toast = new Toast(getApplicationContext());

    int[] questionFrameLocation = new int[2];

    if (isSecondPlayer) {
      questionText2.getLocationOnScreen(questionFrameLocation);
      rotateViewUpsideDown(text);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        toast.setGravity(Gravity.CENTER, 0, questionFrameLocation[1] +
                (questionText2.getHeight() - getDisplayHeight()) / 2);
      } else {
        toast.setGravity(Gravity.CENTER, 0, questionFrameLocation[1] -
                (questionText2.getHeight() + getDisplayHeight()) / 2);
      }

    } else {
      questionText.getLocationOnScreen(questionFrameLocation);
      toast.setGravity(Gravity.CENTER, 0, questionFrameLocation[1] + (questionText.getHeight() -
              getDisplayHeight()) / 2);
    }
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    setButtonsEnabled(false);
    toast.show();
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {

      @Override
      public void run() {
        setButtonsEnabled(true);
        game.onPromptShowed();
      }
    }, 2000);
  }

  /**
   * First player's answer: the true button's id means true, and any other view means false.
   */
  public void onAnswerSelected(View view) {
    if (view.getId() == R.id.true_button) {
      game.checkAnswer(true);
    } else {
      game.checkAnswer(false);
    }
  }

  /**
   * Same mapping for the second player, routed to checkSecondPlayerAnswer.
   */
  public void onSecondPlayerAnswerSelected(View view) {
    if (view.getId() == R.id.true_button) {
      game.checkSecondPlayerAnswer(true);
    } else {
      game.checkSecondPlayerAnswer(false);
    }
  }

  private void rotateViewUpsideDown(final View view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      // Goes from 180 to 180 degrees around the view's centre, so no turn is visible; setFillAfter
      // keeps the view drawn upside down after the 100 ms run, since an animation changes only how
      // the view is drawn, not its layout.
      RotateAnimation animation = new RotateAnimation(180, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      animation.setDuration(100);
      animation.setFillAfter(true);
      view.startAnimation(animation);
    } else {
      // setRotation changes the view's own transform, so its children and touch areas turn with
      // it.
      view.setRotation(180);
    }
  }

  private void setQuestion(String question) {
    // A null question leaves both texts as they were; otherwise both players see the same
    // question.
    if (question != null) {
      questionText.setText(question);
      questionText2.setText(question);
    }
  }

  @Override
  public void onWrongAnswer() {
    showWrongAnswerPrompt(false);
  }

  @Override
  public void onSecondPlayerWrongAnswer() {
    showWrongAnswerPrompt(true);
  }

  @Override
  public void onCorrectAnswer() {
    showCorrectAnswerPrompt(false);
  }

  @Override
  public void onSecondPlayerCorrectAnswer() {
    showCorrectAnswerPrompt(true);
  }

  @Override
  public void onScoreChanged(long result) {
    String scoreLabel = getResources().getString(R.string.score);
    // Each score goes only to its own panel, while level and question counters are shared and
    // written to both.
    score.setText(scoreLabel + ": " + result);
  }

  @Override
  public void onSecondScoreChanged(long result) {
    String scoreLabel = getResources().getString(R.string.score);
    score2.setText(scoreLabel + ": " + result);
  }

  @Override
  public void onLevelChanged(int currentLevel) {
    String levelLabel = getResources().getString(R.string.level);
    level.setText(levelLabel + " " + currentLevel);
    level2.setText(levelLabel + " " + currentLevel);
  }

  @Override
  public void onLevelFinished() {
    // A finished level moves straight on to the next with no screen in between.
    game.nextLevel();
  }

  @Override
  public void onGameLost() {
    // Do nothing
  }

  @Override
  public void onNextQuestion(String question, int questionNumber) {
    setQuestion(question);
    String questionLabel = getResources().getString(R.string.question_number);
    // Shows, for example, "3 <label> N" with N = TwoPlayersGame.QUESTIONS_PER_LEVEL; the same text
    // goes on both panels.
    questionsNumber.setText(questionNumber + " " + questionLabel + " " + TwoPlayersGame.QUESTIONS_PER_LEVEL);
    questionsNumber2.setText(questionNumber + " " + questionLabel + " " + TwoPlayersGame.QUESTIONS_PER_LEVEL);
  }

  private void showPauseMenu() {
    final View dialoglayout = getLayoutInflater().inflate(R.layout.game_pause, new LinearLayout(getApplicationContext()));
    final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialoglayout);
    final Button continueButton = (Button) dialoglayout.findViewById(R.id.continue_game_button);
    // The dialog can't be cancelled or closed by outside touches, so only this button ends the
    // pause and resumes the game.
    continueButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        game.resumeGame();
      }
    });
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Pauses only when focus is lost and the game isn't already paused; the pause dialog itself
    // takes focus, and without the check it would open a second dialog.
    if (hasFocus == false && game.isGamePaused() == false) {
      game.pauseGame();
      showPauseMenu();
    }
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onBackPressed() {
    // Back never leaves the screen directly; it pauses and shows the menu.
    game.pauseGame();
    showPauseMenu();
  }

  public void onExitClicked(View view) {
    // stop_sound is cleared before finishing, as in onGameFinished.
    stop_sound = false;
    finish();
  }

  public void onContinueClicked(View view) {
    game.resumeGame();
  }

  @Override
  public void onSignInFailed() {
    // Do nothing
  }

  @Override
  public void onSignInSucceeded() {
    // Unlocks the ten-games achievement only if the counter reported true when the game started.
    if (playedTenTimes) {
      onAchievementCompleted(getResources().getString(R.string.achievement_play_10_times_in_two_player_mode));
    }
  }

  @Override
  public void onGameFinished() {
    Intent intent = new Intent(TwoPlayersActivity.this, MenuActivity.class);
    // The achievement needs a lead strictly above 200, so 201 counts and 200 does not.
    if (game.getScore() > game.getSecondPlayerScore()) {
      if (game.getScore() - game.getSecondPlayerScore() > 200) {
        onAchievementCompleted(getResources().getString(R.string.achievement_k_o___beat_opponent_with_difference_of_200_points));
      }
      intent.putExtra(MenuActivity.GAME_MENU, MenuActivity.TWO_PLAYERS_GAME_WON);
    } else if (game.getScore() == game.getSecondPlayerScore()) {
      intent.putExtra(MenuActivity.GAME_MENU, MenuActivity.TWO_PLAYERS_GAME_DRAW);
    } else if (game.getScore() < game.getSecondPlayerScore()) {
      intent.putExtra(MenuActivity.GAME_MENU, MenuActivity.TWO_PLAYERS_GAME_LOST);
    }
    // Scores are held as long and cast to int for the menu extras, and the current sign-in state
    // is passed along too.
    intent.putExtra(MenuActivity.SCORE, (int) game.getScore());
    intent.putExtra(MenuActivity.SECOND_PLAYER_SCORE, (int) game.getSecondPlayerScore());
    intent.putExtra(MainActivity.SIGNED_IN_TAG, isSignedIn());

    // CLEAR_TOP brings back an existing MenuActivity in the back stack and removes what lies above
    // it; this activity then finishes itself.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    stop_sound = false;
    startActivityForResult(intent, MENU_REQUEST);
    finish();
  }

  @Override
  public void onAchievementCompleted(String achievementId) {
    // When the player is not signed in, the unlock is skipped here.
    if (isSignedIn()) {
      Games.Achievements.unlock(getApiClient(), achievementId);
    }
  }

  @Override
  public int getBackgroundSoundID() {
    // Raw resource returned as the background sound for this screen.
    return R.raw.bgsound;
  }
  
}
