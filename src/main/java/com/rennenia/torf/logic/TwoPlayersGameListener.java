/*
 * Adds callbacks for the second player's answer results and score.
 */
package com.rennenia.torf.logic;

public interface TwoPlayersGameListener extends TrueOrFalseGameListener{

	public void onSecondPlayerCorrectAnswer();
	public void onSecondPlayerWrongAnswer();
	public void onSecondScoreChanged(long secondScore);
	
}
