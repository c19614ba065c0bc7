/*
 * Receives a countdown's ticks with the milliseconds left, then its end.
 */
package com.rennenia.torf.logic;

public interface GameWithTime {

	public void onFinish();
	public void onTick(long millisUntilFinished);
	
}
