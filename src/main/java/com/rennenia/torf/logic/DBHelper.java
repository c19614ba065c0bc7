/*
 * Opens the SQLite database shipped with the app through SQLiteAssetHelper and reads rows of its
 * questions table for one language and an inclusive difficulty range, returning an open cursor
 * that the caller reads and closes.
 */
package com.rennenia.torf.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DBHelper extends SQLiteAssetHelper {
	
	private static final String DATABASE_NAME = "torf.sqlite";
	private static final int DATABASE_VERSION = 13;
	
	public static final String QUESTIONS_TABLE = "questions";
	public static final String QUESTION = "question";
	public static final String ANSWER = "answer";
	public static final String DIFFICULTY = "difficulty";
	public static final String EXPLANATION = "explanation";
	public static final String LANGUAGE = "language";
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// With forced upgrade on, raising DATABASE_VERSION makes the helper copy the asset
		// database over the installed one instead of running upgrade scripts.
		setForcedUpgrade();
	}
	
	public Cursor getQuestions(String questionsLang, int minDifficulty, int maxDifficulty){
		SQLiteDatabase db = getReadableDatabase();
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		String sqlTables = QUESTIONS_TABLE;

		String[] sqlSelect = {BaseColumns._ID, QUESTION, ANSWER, DIFFICULTY, EXPLANATION};
		
		qb.setTables(sqlTables);
		// BETWEEN includes both ends, so language PL with range 2 to 3 matches rows of difficulty
		// 2 and 3.
		Cursor c = qb.query(db, sqlSelect, LANGUAGE + " = ? AND " + DIFFICULTY + " BETWEEN ? AND ?",
				new String[]{questionsLang, String.valueOf(minDifficulty), String.valueOf(maxDifficulty)},
				null, null, null);
		
		// The cursor comes back on its first row, if any, and the caller must close it.
		c.moveToFirst();
		return c;
		
	}
}
