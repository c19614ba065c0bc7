/*
 * Adds callbacks for lives, remaining time, new records and explanations, plus a lookup of the
 * stored record.
 */
package com.rennenia.torf.logic;

public interface SinglePlayerGameListener extends TrueOrFalseGameListener{

	public void onLifesLeftChanged(int lifesLeft);
	public void onTimeChanged(long millisUntilFinished);
	public void onNewRecord(long record);
	public long getRecord();
	public void onIsExplanation(String explanation);
	
}
