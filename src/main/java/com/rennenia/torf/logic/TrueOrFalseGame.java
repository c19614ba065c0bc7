/*
 * Shared flow of a true-or-false game: startGame resets level and score, then nextLevel raises the
 * level and asks the subclass for a question whose difficulty follows the level. checkAnswer
 * compares the player's choice with the current question and hands off to the subclass's correct
 * or wrong handler. A level ends through finishLevel, which reports either that level or the whole
 * game as finished.
 */
package com.rennenia.torf.logic;

public abstract class TrueOrFalseGame{
	Question question;
	TrueOrFalseGameListener gameListener;

	protected int questionNumber;
	protected int level;

	protected long score;
	QuestionBaseHelper questionsBase;
	protected boolean isGamePaused;

	public TrueOrFalseGame(TrueOrFalseGameListener gameListener, QuestionBaseHelper questionsBase) {
		this.gameListener = gameListener;
		this.questionsBase = questionsBase;
	}
	
	public boolean isGamePaused(){
		return this.isGamePaused;
	}

	abstract protected void newQuestion();
	abstract protected int getLevelsInGameCount();
	abstract public void pauseGame();
	abstract public void resumeGame();
	abstract public void onPromptShowed();
	
	protected String getQuestion() {

		// Level 3 asks for difficulty 3 to 4; from level 8 on the low bound stays at 6, so level
		// 10 asks for 6 to 11.
		if (level < 8) {
			this.question = this.questionsBase.getQuestion(level, level + 1);
		} else {
			this.question = this.questionsBase.getQuestion(6, level + 1);
		}
		
		return this.question.getBody();
	}



	public void checkAnswer(boolean answer){
		if (this.question != null) {
			if (gameListener != null) {
				if (this.question.getAnswer() == answer) {
					correctAnswerSelected();
				} else {
					wrongAnswerSelected();
				}
			}
		}
	}
	
	protected abstract void correctAnswerSelected();
	protected abstract void wrongAnswerSelected();

	public long getScore() {
		return score;
	}

	protected void resetScore(){
		this.score = 0;
		gameListener.onScoreChanged(score);
	}

	protected void resetLevels(){
		this.level = 0;
		gameListener.onLevelChanged(level);
	}

	public void startGame(){
		resetLevels();
		resetScore();

		nextLevel();
	}

	protected void endGame(){
		gameListener.onGameLost();
	}

	protected void finishLevel() {
		pauseGame();
		// With 10 levels, finishing level 9 reports a finished level and finishing level 10
		// reports a finished game.
		if (this.level < getLevelsInGameCount()) {
			gameListener.onLevelFinished();
		} else {
			gameListener.onGameFinished();
		}
	}
	
	public void nextLevel(){
		this.level++;
		this.questionNumber = 0;
		gameListener.onLevelChanged(level);
		newQuestion();
	}
}
