/*
 * Downloads questions, stores them in the local SQLite database, and reads and updates stored
 * question state. startQuestionUpdate runs a QuestionDAO; on success a background task inserts or
 * updates the rows and then tells the listener how many were new, while failure reports the error.
 * A volatile flag shared by these paths keeps a second update from starting until the first one
 * ends. The remaining methods open SQLiteQuestionDAO and call it on the caller's thread.
 */
package de.alrerel.quizlib.model.questions;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import de.alrerel.quizlib.model.AbstractManager;
import de.alrerel.quizlib.model.questions.db.SQLiteQuestionDAO;

import java.util.ArrayList;
import java.util.List;

public class QuestionManager extends AbstractManager<List<VONewQuestion>> {
	
	private static QuestionManager instance;
	
	private QuestionManager() {}
	
	public static QuestionManager getInstance() {
		if (instance == null) {
			instance = new QuestionManager();
		}
		return instance;
	}

	private QuestionListener listener;
	
	public void setListener(final QuestionListener listener) {
		this.listener = listener;
	}
	
	private Activity context;
	private volatile boolean currentDatabaseOperation = false;
	
	/**
	 * Starts the update of the questions. First the data is fetched from the server
	 * and stored to the database afetrwards.
	 * 
	 * @param context
	 * @param serverUrl
	 */
	public void startQuestionUpdate(final Activity context, final String serverUrl) {
		// While a download and database write are in progress, further calls do nothing. The flag
		// is cleared in onPostExecute once the write has finished, or in failure.
		if (!currentDatabaseOperation) {
			// The Activity is kept because success and getNumberOfQuestions need a context after
			// this call returns.
			this.context = context;
			currentDatabaseOperation = true;
			new QuestionDAO<List<VONewQuestion>>(this, serverUrl).execute();
		}
	}
	
	@Override
	protected void success(final List<VONewQuestion> data) {
		
		new AsyncTask<Void, Void, Void>() {

			List<VOQuestion> listWithNewQuestions = new ArrayList<VOQuestion>();
			
			@Override
			protected Void doInBackground(Void... params) {
				SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
				dao.open();
				// addQuestions returns only the rows it inserted; questions already stored are
				// updated and not counted, so downloading ids 1 to 5 with ids 1 to 3 already
				// stored yields a size of 2.
				listWithNewQuestions = dao.addQuestions(context, data);
				return null;
			}
			
			@Override
			protected void onPostExecute(final Void result) {
				if (listener != null) {
					listener.receivedNewQuestions(listWithNewQuestions.size());
				}
				// The flag is cleared after the listener call, so a new update started from within
				// receivedNewQuestions is still ignored.
				currentDatabaseOperation = false;
			}
			
		}.execute();

	}
	
	@Override
	protected void failure(final Exception e) {
		currentDatabaseOperation = false;
		if (listener != null) {
			listener.failureReceivingNewQuestions(e);
		}
	}
	
	public VOQuestion getQuestion(final Context context, final long id) {
		SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		dao.open();
		return dao.getQuestion(id);
	}

	public List<VOQuestion> getAllQuestions(final Context context) {
		final SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		dao.open();
		return dao.getAllQuestions();
	}
	
	public void setAsSolved(final Context context, final long id) {
		final SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		dao.open();
		dao.setAsSolved(id);
	}

	public void setAllAsSolved(final Context context) {
		final SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		dao.open();
		dao.setAllAsSolved();
	}
	
	public void setCurrentHelp(final Context context, final long id, final int currentHelp) {
		final SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		dao.open();
		dao.setCurrentHelp(id, currentHelp);
	}
	
	/**
	 * Returns the number of activated hints over all questions.
	 * 
	 * @param context
	 * @return
	 */
	public int getActivatedHints(final Context context) {
		int counter = 0;
		// Each question adds one per activated hint, so a question with hints 1 and 3 plus another
		// with hint 2 give 3.
		for (VOQuestion temp : getAllQuestions(context)) {
			if (temp.isHelp1Activated()) {
				counter++;
			}
			if (temp.isHelp2Activated()) {
				counter++;
			}
			if (temp.isHelp3Activated()) {
				counter++;
			}
		}
		return counter;
	}
	
	public int getNumberOfQuestions() {
		// Uses the Activity stored by the last startQuestionUpdate call, so that call must have
		// happened first.
		SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		dao.open();
		return dao.getAllQuestions().size();
	}
}
