/*
 * Runs the untimed two-player mode over shared questions: each player answers through their own
 * check method, a correct answer gives that player 10 points and a wrong one gives the opponent
 * 10. A game has 3 levels of 10 questions, and a new question comes only through onPromptShowed.
 */
package com.rennenia.torf.logic;

public class TwoPlayersGame extends TrueOrFalseGame {

	private static final int LEVELS_IN_GAME = 3;
	public static final int QUESTIONS_PER_LEVEL = 10;
	private static final int POINTS_FOR_CORRECT_ANSWER = 10;
	
	private long secondPlayerScore = 0;
	TwoPlayersGameListener gameListener;
	
	public TwoPlayersGame(TwoPlayersGameListener gameListener, QuestionBaseHelper questionsBase) {
		super(gameListener, questionsBase);
		this.gameListener = gameListener;
	}

	@Override
	protected void correctAnswerSelected() {
		gameListener.onCorrectAnswer();
		addPoints(getDuePoints());
	}
	
	

	@Override
	protected void wrongAnswerSelected() {
		gameListener.onWrongAnswer();
		// A wrong answer by the first player scores for the second player.
		addPointsSecondPlayer(getDuePoints());
	}
	
	/**
	 * Mirrors checkAnswer for the second player, ignoring calls before the first question or
	 * without a listener.
	 */
	public void checkSecondPlayerAnswer(boolean answer){
		if (this.question != null) {
			if (gameListener != null) {
				if (this.question.getAnswer() == answer) {
					correctSecondPlayerAnswerSelected();
				} else {
					wrongSecondPlayerAnswerSelected();
				}
			}
		}
	}
	
	protected void correctSecondPlayerAnswerSelected() {

		gameListener.onSecondPlayerCorrectAnswer();
		addPointsSecondPlayer(getDuePoints());

	}
	
	protected void wrongSecondPlayerAnswerSelected() {

		gameListener.onSecondPlayerWrongAnswer();
		addPoints(getDuePoints());

	}

	@Override
	protected void newQuestion(){
		if (this.questionNumber == QUESTIONS_PER_LEVEL) {
			finishLevel();
		} else {
			this.questionNumber++;
			gameListener.onNextQuestion(getQuestion(), this.questionNumber);
			// Each new question unpauses the game.
			this.isGamePaused = false;
		}
	}

	private long getDuePoints() {
		return POINTS_FOR_CORRECT_ANSWER;
	}
	
	private void addPoints(long points){
		this.score += points;
		gameListener.onScoreChanged(score);
	}
	
	private void addPointsSecondPlayer(long points){
		this.secondPlayerScore += points;
		gameListener.onSecondScoreChanged(secondPlayerScore);
	}
	
	
	@Override
	protected int getLevelsInGameCount() {
		return LEVELS_IN_GAME;
	}
	
	public long getSecondPlayerScore(){
		return this.secondPlayerScore;
	}

	@Override
	public void pauseGame() {
		this.isGamePaused = true;
	}

	@Override
	public void resumeGame() {
		this.isGamePaused = false;
	}
	
	@Override
	public void onPromptShowed(){

		newQuestion();
	}
}
