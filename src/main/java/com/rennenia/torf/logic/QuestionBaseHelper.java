package com.rennenia.torf.logic;

import android.content.Context;
import android.database.Cursor;

import java.util.Locale;

/**
 * One instance per question language. It hands out random questions and reloads a range from the
 * database once its pool has run out.
 */
public class QuestionBaseHelper {

	private String questionsLang;
	private QuestionsPool pool;
	private QuestionBaseMainPool mainPool;
	static private QuestionBaseHelper instance = null;
	private DBHelper db;
	private Context context;
	
	public static final String LANG_PL = "PL";
	public static final String LANG_ES = "ES";
	public static final String LANG_IT = "IT";
	public static final String LANG_FR = "FR";
	public static final String LANG_PT = "PT";
	
	private QuestionBaseHelper(Context context, String questionsLanguage) {
		this.questionsLang = questionsLanguage;
		this.context = context;
	}
	
	public static QuestionBaseHelper getQuestionBaseInDeviceLanguage(Context context){
		String deviceLang = Locale.getDefault().getLanguage().toUpperCase();
		// Every device language uses the Polish question base
		switch (deviceLang) {
		case QuestionBaseHelper.LANG_PL:
			deviceLang = QuestionBaseHelper.LANG_PL;
			break;
		case QuestionBaseHelper.LANG_ES:
			deviceLang = QuestionBaseHelper.LANG_PL;
			break;
		case QuestionBaseHelper.LANG_IT:
			deviceLang = QuestionBaseHelper.LANG_PL;
			break;
		case QuestionBaseHelper.LANG_FR:
			deviceLang = QuestionBaseHelper.LANG_PL;
			break;
		case QuestionBaseHelper.LANG_PT:
			deviceLang = QuestionBaseHelper.LANG_PL;
			break;

		default:
			deviceLang = QuestionBaseHelper.LANG_PL;
			break;
		}
		return getQuestionBaseHelper(context, deviceLang);
	}
	
	private static QuestionBaseHelper getQuestionBaseHelper(Context context, String questionsLanguage){
		// The cached instance is kept only while its language matches. Asking for another language
		// replaces it.
		if (instance != null && instance.getQuestionBaseLang().equalsIgnoreCase(questionsLanguage)) {
            return instance;
        } else {
            instance = new QuestionBaseHelper(context, questionsLanguage);
            return instance;
        }
	}
	
	private String getQuestionBaseLang() {
		return this.questionsLang;
	}
	
	public Question getQuestion(int minDifficulty, int maxDifficulty){

		// Null when the range holds no question.
		return getQuestionsPool(minDifficulty, maxDifficulty).getQuestion();
	}
	
	private QuestionsPool getQuestionsPool(int minDifficulty, int maxDifficulty){
		this.mainPool = QuestionBaseMainPool.getInstance();
		
		if (this.pool == null) {
			// First use: load questions of every difficulty
			updateQuestionBaseMainPool(0, 10);
		} else {
			// An empty previous pool means all of its questions were asked; the requested range is
			// reloaded below only if the main pool holds none of it, so no question comes twice.
			if (!this.pool.isEmpty()) {
				// Leftover questions go back to the main pool so that the new range can pick them
				// up.
				mainPool.returnUnusedQuestions(pool);
			}
		}
		
		// Moves every main-pool question in the range out of the main pool. They return only
		// through returnUnusedQuestions or a reload.
		this.pool = mainPool.getQuestionsWithDifficulty(minDifficulty, maxDifficulty);
		// When the main pool holds no question of the range, the range is reloaded and taken
		// again.
		if (this.pool.isEmpty()) {
			updateQuestionBaseMainPool(minDifficulty, maxDifficulty);
			this.pool = mainPool.getQuestionsWithDifficulty(minDifficulty, maxDifficulty);
		}
		
		return this.pool;
	}
	
	private void updateQuestionBaseMainPool(int minDifficulty, int maxDifficulty){
		this.db = new DBHelper(this.context);
		this.mainPool = QuestionBaseMainPool.getInstance();
		
		Cursor cursor = db.getQuestions(this.questionsLang, minDifficulty, maxDifficulty);
		
		// The pool's range filters rows as they are added, so only difficulties
		// minDifficulty..maxDifficulty reach the main pool, for example 0..10 on first use.
		QuestionsPool pool = new QuestionsPool(minDifficulty, maxDifficulty);
		pool.populateQuestionsPoolFromCursor(cursor);
		cursor.close();
		mainPool.returnUnusedQuestions(pool);
	}
}
