/*
 * Immutable true-or-false question holding its text, explanation, correct answer and difficulty.
 */
package com.rennenia.torf.logic;

public class Question {

	private String body;
	private String explanation;
	private int difficulty;
	private boolean answer;
	
	/**
	 * A null text or explanation is stored as an empty string, so the getters never return null.
	 */
	public Question(String question, String explanation, boolean answer, int difficulty) {
		if (question != null) {
			this.body = question;
		} else {
			this.body = "";
		}
		if (explanation != null) {
			this.explanation = explanation;
		} else {
			this.explanation = "";
		}
		this.answer = answer;
		this.difficulty = difficulty;
	}
	
	public String getBody() {
		return this.body;
	}
	
	public String getExplanation() {
		return this.explanation;
	}
	
	public boolean getAnswer(){
		return this.answer;
	}
	
	public int getDifficulty(){
		return this.difficulty;
	}
	
	/**
	 * Both bounds are inclusive: difficulty 4 is in range 3 to 4 but not in range 5 to 6.
	 */
	public boolean hasDifficultyInRange(int minDifficulty, int maxDifficulty){
		return this.difficulty >= minDifficulty && this.difficulty <= maxDifficulty;
	}
}
