/*
 * Holds questions of one inclusive difficulty range and hands them out in random order. Rows come
 * in from a cursor through addQuestion, which refuses any question outside the range, and
 * getQuestion removes each question it returns, so a pool drains as it is used. The list stays
 * null until the first accepted add, and isEmpty and getQuestion treat null as empty.
 */
package com.rennenia.torf.logic;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class QuestionsPool {
	
	private List<Question> questions;
	private int minQuestionDifficulty;
	private int maxQuestionDifficulty;
	
	public QuestionsPool(int minQuestionDifficulty, int maxQuestionDifficulty) {
		this.minQuestionDifficulty = minQuestionDifficulty;
		this.maxQuestionDifficulty = maxQuestionDifficulty;
	}
	
	public void populateQuestionsPoolFromCursor(Cursor cursor){

		// The do-while reads a row before testing, so an empty cursor adds nothing and is left to
		// the caller to close. A read cursor is closed here.
		if (cursor != null && cursor.moveToFirst()) {
			String question;
			String explanation;
			boolean answer;
			int difficulty;
			do {
				question = cursor.getString(cursor.getColumnIndex(DBHelper.QUESTION));
				explanation = cursor.getString(cursor.getColumnIndex(DBHelper.EXPLANATION));
				difficulty = cursor.getInt(cursor.getColumnIndex(DBHelper.DIFFICULTY));
				// Any positive integer in the answer column counts as true; zero or a negative
				// value counts as false.
				answer = cursor.getInt(cursor.getColumnIndex(DBHelper.ANSWER)) > 0;
				
				Question q = new Question(question, explanation, answer, difficulty);
				// Rows outside this pool's range are dropped by addQuestion.
				addQuestion(q);
			} while (cursor.moveToNext());
			cursor.close();
		}
	}
	
	public int getMinQuestionDifficulty() {
		return minQuestionDifficulty;
	}

	/**
	 * Changing the range does not filter questions already held; it only affects later adds.
	 */
	public void setMinQuestionDifficulty(int minQuestionDifficulty) {
		this.minQuestionDifficulty = minQuestionDifficulty;
	}

	public int getMaxQuestionDifficulty() {
		return maxQuestionDifficulty;
	}

	public void setMaxQuestionDifficulty(int maxQuestionDifficulty) {
		this.maxQuestionDifficulty = maxQuestionDifficulty;
	}

	public void removeQuestionsWithDifficultyLevel(int questionDifficulty){
		Iterator<Question> iter = this.questions.iterator();
		while (iter.hasNext()) {
			if (iter.next().getDifficulty() == questionDifficulty) {
				iter.remove();
			}
		}
	}
	
	public boolean addQuestion(Question question){
		boolean add;
		
		// E.g. with range 2 to 3, a question of difficulty 4 or a null question is refused and
		// false is returned.
		if (question == null 
				|| question.getDifficulty() < this.minQuestionDifficulty 
				|| question.getDifficulty() > this.maxQuestionDifficulty) {
			add = false;
		} else {
			if (this.questions == null) {
				this.questions = new ArrayList<Question>();
			}
			add = this.questions.add(question);
		}
		
		return add;
	}
	
	public Question getQuestion(){
		Random random = new Random();
		Question question;
		if (this.questions == null || this.questions.isEmpty()) {
			question = null;
		} else {
			// nextInt gives an index from 0 to size minus 1, and removing that entry means this
			// pool never returns the same question twice.
			int i = random.nextInt(this.questions.size());
			question = this.questions.get(i);
			this.questions.remove(i);
		}

		return question;
	}
	
	public boolean isEmpty(){
		return this.questions == null || this.questions.isEmpty();
	}

}
