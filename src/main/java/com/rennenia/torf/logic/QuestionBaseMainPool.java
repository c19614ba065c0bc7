/*
 * Single shared store of questions not yet handed out. getQuestionsWithDifficulty moves every
 * question in a range out of the store into a new QuestionsPool, and returnUnusedQuestions moves a
 * pool's remaining questions back into the store.
 */
package com.rennenia.torf.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionBaseMainPool {

	private List<Question> questions = new ArrayList<Question>();
	static private QuestionBaseMainPool instance = null;
	
	public static QuestionBaseMainPool getInstance() {
		if (instance == null) {
            instance = new QuestionBaseMainPool();

            return instance;
        } else {
            return instance;
        }
	}
	
	public QuestionsPool getQuestionsWithDifficulty(int minDifficulty, int maxDifficulty) {
		QuestionsPool pool = new QuestionsPool(minDifficulty, maxDifficulty);
		Iterator<Question> iter = questions.iterator();
		Question q;
		while(iter.hasNext()){

			q = iter.next();
			if (q.hasDifficultyInRange(minDifficulty, maxDifficulty)) {
				pool.addQuestion(q);
				// Removing through the iterator avoids a ConcurrentModificationException and takes
				// the question out of the store.
				iter.remove();
			}
		}
		return pool;
	}
	
	public void returnUnusedQuestions(QuestionsPool pool){
		// getQuestion removes a random question on each pass, so the loop leaves the given pool
		// empty.
		while(!pool.isEmpty()){
			questions.add(pool.getQuestion());
		}
	}
	
}
