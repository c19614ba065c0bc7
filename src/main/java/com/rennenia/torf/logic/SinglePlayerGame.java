/*
 * Runs the timed single-player mode: each question gets a 31-second countdown, a correct answer
 * scores 20 points plus one per whole second left, and each explainAnswer call costs one of three
 * lives per level. GameTimer calls back into onTick and onFinish, and time running out ends the
 * game.
 */
package com.rennenia.torf.logic;

public class SinglePlayerGame extends TrueOrFalseGame implements GameWithTime{

	private static final long TIME = 31 * 1000;
	private static final int LEVELS_IN_GAME = 10;
	public static final int QUESTIONS_PER_LEVEL = 10;
	private static final int POINTS_FOR_CORRECT_ANSWER = 20;
	private static final int POINTS_FOR_SECOND_LEFTS = 1;
	
	int lifesLeft;
	long record;
	boolean isExplanationShowed;
	
	GameTimer gameTimer;
	SinglePlayerGameListener gameListener;

	public SinglePlayerGame(SinglePlayerGameListener gameListener, QuestionBaseHelper questionsBase) {
		super(gameListener, questionsBase);
		this.gameListener = gameListener;
		this.gameTimer = new GameTimer(this, TIME, 1000, true);
	}

	@Override
	protected void correctAnswerSelected() {

		// Pausing first freezes the timer, so getDuePoints reads the time left at the moment of
		// the answer.
		pauseGame();
		
		gameListener.onCorrectAnswer();
		addPoints(getDuePoints());
	}
	
	@Override
	protected void wrongAnswerSelected() {
		gameListener.onWrongAnswer();
	}
	
	public void explainAnswer(){
		pauseGame();
		
		if (this.question.getExplanation() != null && !this.question.getExplanation().isEmpty()){
			gameListener.onIsExplanation(this.question.getExplanation());
			isExplanationShowed = true;
		}
		// Without an explanation the life is lost right away, otherwise after it is shown
		if (!this.isExplanationShowed && loseLife()) {
			newQuestion();
		}
	}



	private void addPoints(long points){
		this.score += points;
		gameListener.onScoreChanged(score);
		checkRecord(this.score);
	}

	private long getDuePoints() {
		// Integer division drops the fraction: 12,400 ms left gives 12 seconds, so 20 + 12 = 32
		// points.
		return POINTS_FOR_CORRECT_ANSWER + (this.gameTimer.timeLeft() / 1000 * POINTS_FOR_SECOND_LEFTS);
	}
	
	private void checkRecord(long points){
		long record = gameListener.getRecord();
		
		if (points > record) {
			gameListener.onNewRecord(points);
		}
		
	}
	
	private boolean loseLife(){
		lifesLeft--;
		boolean canContinue;
		
		// At zero lives the game ends, and false tells the caller not to ask a new question.
		if (lifesLeft == 0) {
			endGame();
			canContinue = false;
		} else {
			gameListener.onLifesLeftChanged(lifesLeft);
			canContinue = true;
		}
		
		return canContinue;
	}
	
	protected void endGame(){
		super.endGame();
		pauseGame();
	}
	
	protected void newQuestion(){
		// After question 10 the level finishes instead of showing an eleventh question.
		if (this.questionNumber == QUESTIONS_PER_LEVEL) {
			finishLevel();
		} else {
			this.questionNumber++;
			gameListener.onNextQuestion(getQuestion(), this.questionNumber);
			this.gameTimer.create();
			this.isGamePaused = false;
		}
	}
	
	public void nextLevel(){
		// The base call already shows the level's first question; lives are reset to 3 after it.
		super.nextLevel();
		resetLifes();
	}
	
	public void pauseGame(){
		this.isGamePaused = true;
		this.gameTimer.pause();
	}
	
	public void resumeGame(){
		this.isGamePaused = false;
		this.gameTimer.resume();
	}
	
	private void resetLifes(){
		this.lifesLeft = 3;
		gameListener.onLifesLeftChanged(lifesLeft);
	}
	
	@Override
	public void startGame() {
		resetLifes();
		super.startGame();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		gameListener.onTimeChanged(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		endGame();
	}
	
	public void onExplanationShowed(){
		// Clearing the flag readies the next explainAnswer; the life for the explanation just
		// shown is taken here.
		this.isExplanationShowed = false;
		if (loseLife()) {
			newQuestion();
		}
	}

	@Override
	protected int getLevelsInGameCount() {
		return LEVELS_IN_GAME;
	}

	@Override
	public void onPromptShowed() {
		newQuestion();
	}
}
