package de.alrerel.quizlib.model.questions.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.alrerel.quizlib.model.questions.VONewQuestion;
import de.alrerel.quizlib.model.questions.VOQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple data access object for the sqlite database.
 */
public class SQLiteQuestionDAO {
	
	/**
	 * The first caller's context creates the helper. Later calls ignore their context.
	 */
	private static SQLiteQuestionDAO instance;
	
	/**
	 * Write and single-row read operations in this class hold this lock.
	 */
	public static final Object sDataLock = new Object();
	private SQLiteDB dbHelper;
	private SQLiteDatabase database;
	/**
	 * The order must match the indices in cursorToQuestionAnswer, from 0 = _id to 9 =
	 * help3_activated.
	 */
	private String[] allColumns = { SQLiteDB.COLUMN_ID,
			SQLiteDB.COLUMN_SOLVED, SQLiteDB.COLUMN_QUESTION,
			SQLiteDB.COLUMN_ANSWERS, SQLiteDB.COLUMN_HELP1, SQLiteDB.COLUMN_HELP2,
			SQLiteDB.COLUMN_HELP3, SQLiteDB.COLUMN_HELP1_ACTIVATED,
			SQLiteDB.COLUMN_HELP2_ACTIVATED, SQLiteDB.COLUMN_HELP3_ACTIVATED};

	private SQLiteQuestionDAO(final Context context) {
		dbHelper = new SQLiteDB(context);
	}
	
	public static SQLiteQuestionDAO getInstance(final Context context) {
		if (instance == null) {
			instance = new SQLiteQuestionDAO(context);
		}
		return instance;
	}

	/**
	 * Open and close the database. Note that this helper class does not close
	 * the database. Attention! This class has the side effect of opening the
	 * database constantly. So do not forget to close the databse with
	 * <code>close()</code>>!
	 * 
	 * @throws SQLException
	 * @see <code>close()</code>
	 */
	public void open() throws SQLException {
		// Opens once. Later calls reuse the same handle until close() has closed it.
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Closes the database after it was opened with <code>open()</code>.
	 * 
	 * @see <code>open()</code>
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Adds a question. If the question exists already, the existing question is
	 * updated.
	 * 
	 * @param context
	 * @param vo value object for a new question
	 * @return the added question
	 */
	public VOQuestion addQuestion(final Context context, final VONewQuestion vo) {
		
		VOQuestion q = null;
		
		// ensure that the db is opened
		if (!database.isOpen()) {
			// If the handle was closed, the same questions.db file is reopened by its path, so the
			// write still reaches the same table.
			database = context.getApplicationContext()
					.openOrCreateDatabase(context.getDatabasePath(SQLiteDB.DATABASE_NAME).toString(), Context.MODE_PRIVATE, null);
		}
		// Whether the id already exists decides between insert and update.
		Cursor cursorDoubleTester = database.rawQuery("SELECT * FROM " + SQLiteDB.TABLE_QUESTIONS 
					+ " WHERE " + SQLiteDB.COLUMN_ID  + " = " + vo.getId(), null);
		// Only an insert yields a returned object. An update leaves q null, so callers count
		// insertions only.
		if (cursorDoubleTester.getCount() == 0) {
			cursorDoubleTester.close();
			q = addNewQuestion(context, vo);
		} else {
			updateQuestion(vo);
			cursorDoubleTester.close();
		}
		return q;
	}
	
	/**
	 * Adds a new question to the database.
	 * 
	 * @param context
	 * @param vo
	 * @return
	 */
	private VOQuestion addNewQuestion(final Context context, final VONewQuestion vo) {
		VOQuestion newQuestion = null;
		try {		
			synchronized (sDataLock) {
				ContentValues values = new ContentValues();
				// The question's own id is stored as the primary key instead of one assigned by
				// SQLite.
				values.put(SQLiteDB.COLUMN_ID, vo.getId());
				// A new row starts unsolved with no hints used.
				values.put(SQLiteDB.COLUMN_SOLVED, false);
				values.put(SQLiteDB.COLUMN_QUESTION, vo.getQuestion());
				values.put(SQLiteDB.COLUMN_ANSWERS, vo.getAnswers());
				values.put(SQLiteDB.COLUMN_HELP1, vo.getHelp1());
				values.put(SQLiteDB.COLUMN_HELP2, vo.getHelp2());
				values.put(SQLiteDB.COLUMN_HELP3, vo.getHelp3());
				values.put(SQLiteDB.COLUMN_HELP1_ACTIVATED, false);
				values.put(SQLiteDB.COLUMN_HELP2_ACTIVATED, false);
				values.put(SQLiteDB.COLUMN_HELP3_ACTIVATED, false);			
				long insertId = database.insert(SQLiteDB.TABLE_QUESTIONS, null,
						values);
				// insert returns -1 on failure, and then null is returned. Otherwise the row is
				// read back so the result holds the stored values.
				if (insertId != -1) {
					Cursor cursor = database.query(SQLiteDB.TABLE_QUESTIONS,
							allColumns, SQLiteDB.COLUMN_ID + " = " + insertId, null,
							null, null, null);
					cursor.moveToFirst();
					newQuestion = cursorToQuestionAnswer(cursor);
					cursor.close();
				}
			}
		} catch (Exception e) {
			// A failed insert is logged and gives null, just as an update does.
			Log.e("de.alrerel.quiz", "Unable to add question");
		}		
		return newQuestion;
	}

	/**
	 * Updates a database set.
	 * 
	 * @param vo
	 */
	private void updateQuestion(final VONewQuestion vo) {
		try {
			synchronized (sDataLock) {
				ContentValues values = new ContentValues();
				// Only the texts are replaced. The solved and hint flags stay unchanged, so
				// progress survives a new download.
				values.put(SQLiteDB.COLUMN_QUESTION, vo.getQuestion());
				values.put(SQLiteDB.COLUMN_ANSWERS, vo.getAnswers());
				values.put(SQLiteDB.COLUMN_HELP1, vo.getHelp1());
				values.put(SQLiteDB.COLUMN_HELP2, vo.getHelp2());
				values.put(SQLiteDB.COLUMN_HELP3, vo.getHelp3());
				database.update(SQLiteDB.TABLE_QUESTIONS, values, SQLiteDB.COLUMN_ID + " = " + vo.getId(), null);
			}
		} catch (Exception e) {
			Log.e("de.alrerel.quiz", "Unable to update question");
		}
	}
	
	/**
	 * Adds multiple new questions.
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	public List<VOQuestion> addQuestions(final Context context, final List<VONewQuestion> list) {

		final List<VOQuestion> returnList = new ArrayList<VOQuestion>();
		
		// Every item is written, but only inserted ones end up in the returned list.
		for (VONewQuestion temp : list) {
			VOQuestion newEntry = addQuestion(context, temp);
			if (newEntry != null) {
				returnList.add(newEntry);
			}
		}
		
		return returnList;
	}

	/**
	 * Returns a list of all questions from the database.
	 * 
	 * @return
	 */
	public List<VOQuestion> getAllQuestions() {
		List<VOQuestion> questions = new ArrayList<VOQuestion>();

		Cursor cursor = database.query(SQLiteDB.TABLE_QUESTIONS, allColumns,
				null, null, null, null, null);

		// On an empty table the cursor is already after the last row, so an empty list is
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			VOQuestion question = cursorToQuestionAnswer(cursor);
			questions.add(question);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return questions;
	}

	/**
	 * Returns the question with id.
	 * 
	 * @param id
	 * @return
	 */
	public VOQuestion getQuestion(final long id) {
		VOQuestion question = null;
		try {
			synchronized (sDataLock) {
				Cursor cursor = database.query(SQLiteDB.TABLE_QUESTIONS, allColumns,
				SQLiteDB.COLUMN_ID + " = " + id, null, null, null, null);
				// With no matching row, reading the columns throws. The error is logged and null
				// is returned.
				if (cursor != null) {
					try {
						cursor.moveToFirst();
						question = cursorToQuestionAnswer(cursor);
					} finally {
						cursor.close();
					}
				}
			}
		} catch (Exception e) {
			Log.e("de.alrerel.quiz", "Unable to get question");
		}
		return question;
	}
	
	/**
	 * Deletes all questions.
	 */
	public void deleteAllQuestions() {
		try {
			synchronized (sDataLock) {
				database.delete(SQLiteDB.TABLE_QUESTIONS, null, null);
			}
		} catch (Exception e) {
			Log.e("de.alrerel.quiz", "Unable to delete questions in db");
		}
	}
	
	/**
	 * Set the question as solved.
	 * 
	 * @param id
	 */
	public void setAsSolved(final long id) {
		try {
			synchronized (sDataLock) {
				String strFilter = SQLiteDB.COLUMN_ID + " = " + id;
				ContentValues values = new ContentValues();
				values.put(SQLiteDB.COLUMN_SOLVED, true);
				database.update(SQLiteDB.TABLE_QUESTIONS, values, strFilter, null);
			}
		} catch (Exception e) {
			Log.e("de.alrerel.quiz", "Unable to set questions as solved");
		}
	}

	/**
	 * Sets all questions in the application as solved.
	 */
	public void setAllAsSolved() {
		// Marks ids 1 up to the row count. For example, 40 rows means ids 1 to 40 are updated.
		int lastId = getAllQuestions().size();
		for (int i = 1; i <= lastId; i++) {
			setAsSolved(i);
		}
	}
	
	/**
	 * Marks the given help (1 to 3) of the question with id as activated.
	 *  
	 * @param id
	 * @param currentHelp
	 */
	public void setCurrentHelp(final long id, int currentHelp) {
		try {
			synchronized (sDataLock) {
				String strFilter = SQLiteDB.COLUMN_ID + " = " + id;
				ContentValues values = new ContentValues();
				// Only 1, 2 or 3 change a row. Any other value returns without touching the
				// database.
				if (currentHelp == 1) {
					values.put(SQLiteDB.COLUMN_HELP1_ACTIVATED, true);
				} else if (currentHelp == 2) {
					values.put(SQLiteDB.COLUMN_HELP2_ACTIVATED, true);
				} else if (currentHelp == 3) {
					values.put(SQLiteDB.COLUMN_HELP3_ACTIVATED, true);
				} else {
					return;
				}
				database.update(SQLiteDB.TABLE_QUESTIONS, values, strFilter, null);
			}
		} catch (Exception e) {
			Log.e("de.alrerel.quiz", "Unable to set current help");
		}
	}
	
	/**
	 * Helper for generating an object.
	 * 
	 * @param cursor
	 * @return
	 */
	private VOQuestion cursorToQuestionAnswer(Cursor cursor) {
		VOQuestion question = new VOQuestion();
		question.setId(cursor.getLong(0));
		// Booleans come back as integers, and any non-zero value counts as set.
		question.setSolved((cursor.getInt(1) == 0 ? false : true));
		question.setQuestion(cursor.getString(2));
		question.setAnswers(cursor.getString(3));
		question.setHelp1(cursor.getString(4));
		question.setHelp2(cursor.getString(5));
		question.setHelp3(cursor.getString(6));
		question.setHelp1Activated(cursor.getInt(7) > 0);
		question.setHelp2Activated(cursor.getInt(8) > 0);
		question.setHelp3Activated(cursor.getInt(9) > 0);
		return question;
	}
}
