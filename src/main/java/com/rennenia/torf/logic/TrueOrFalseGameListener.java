/*
 * Callbacks a game uses to report new questions, answer results, score and level changes and how a
 * game ends, on top of the game-helper and achievement listeners.
 */
package com.rennenia.torf.logic;

import com.rennenia.games.basegameutils.GameHelper;

public interface TrueOrFalseGameListener extends GameHelper.GameHelperListener, GameWithAchievementsListener{

	public void onNextQuestion(String question, int number);
	public void onCorrectAnswer();
	public void onWrongAnswer();
	public void onScoreChanged(long score);
	public void onLevelChanged(int level);
	public void onLevelFinished();
	public void onGameFinished();
	public void onGameLost();
	
}
