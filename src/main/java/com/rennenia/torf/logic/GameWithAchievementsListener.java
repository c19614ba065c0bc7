/*
 * Receives word from a game that the achievement named by the string was completed.
 */
package com.rennenia.torf.logic;

public interface GameWithAchievementsListener {

	public void onAchievementCompleted(String achievement);
	
}
