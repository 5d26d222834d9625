/*
 * Defines the questions table and lets Android's SQLiteOpenHelper create it in questions.db on
 * first open. SQLiteQuestionDAO uses these table and column constants when it queries and writes
 * rows.
 */
package de.alrerel.quizlib.model.questions.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SQLiteDB extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	
	// table questions and column names
	public static final String TABLE_QUESTIONS = "questions";
	/**
	 * SQLiteQuestionDAO.addQuestion also opens this file name directly when its handle has been
	 * closed.
	 */
	public static final String DATABASE_NAME = "questions.db";

	// common column names
	public static final String COLUMN_ID = "_id";

	// questions column names
	public static final String COLUMN_SOLVED = "solved";
	/**
	 * The column order here and in SQLiteQuestionDAO's column array must match, because
	 * cursorToQuestionAnswer reads positions 0 to 9 by index.
	 */
	public static final String COLUMN_QUESTION = "question";
	public static final String COLUMN_ANSWERS = "answers";
	public static final String COLUMN_HELP = "help";
	public static final String COLUMN_HELP1 = "help1";
	public static final String COLUMN_HELP2 = "help2";
	public static final String COLUMN_HELP3 = "help3";
	/**
	 * Boolean columns hold integers: reads treat any value above 0 as activated, and new rows
	 * start as false.
	 */
	public static final String COLUMN_HELP1_ACTIVATED = "help1_activated";
	public static final String COLUMN_HELP2_ACTIVATED = "help2_activated";
	public static final String COLUMN_HELP3_ACTIVATED = "help3_activated";

	// creation SQL statement
	public static final String DATABASE_CREATE = "create table " + TABLE_QUESTIONS 
		+ "(" 
		+ COLUMN_ID + " integer primary key, " 
		+ COLUMN_SOLVED + " boolean not null, " 
		+ COLUMN_QUESTION + " text not null, "
		+ COLUMN_ANSWERS + " text not null, " 
		+ COLUMN_HELP1 + " text not null, "
		+ COLUMN_HELP2 + " text not null, " 
		+ COLUMN_HELP3 + " text not null, " 
		+ COLUMN_HELP1_ACTIVATED + " boolean not null default false,"
		+ COLUMN_HELP2_ACTIVATED + " boolean not null default false,"
		+ COLUMN_HELP3_ACTIVATED + " boolean not null default false"
		+ ");";


	/**
	 * Creates a new object for accessing the databse.
	 * 
	 * @param context
	 *            application context
	 */
	public SQLiteDB(Context context) {
		// A null cursor factory selects the default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// SQLiteOpenHelper calls this only when the database is first created, building the table
		// with every help flag defaulting to false.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
