/*
 * Bridges the pausable countdown to a GameWithTime: each tick passes the remaining milliseconds to
 * the game, and the end of the countdown calls the game's onFinish.
 */
package com.rennenia.torf.logic;

import com.rennenia.torf.utils.CountDownTimerWithPause;

public class GameTimer extends CountDownTimerWithPause{

	GameWithTime game;
	
	public GameTimer(GameWithTime game, long millisOnTimer, long countDownInterval, boolean runAtStart) {
		super(millisOnTimer, countDownInterval, runAtStart);
		this.game = game;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		game.onTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		game.onFinish();
	}

}
