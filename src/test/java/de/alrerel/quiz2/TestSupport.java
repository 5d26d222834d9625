/*
 * Test helpers that share state with the app through its singletons, its default shared
 * preferences and the question database. resetApp clears the DAO singleton and the
 * running-download flag by reflection and belongs in each test's setup. waitFor drives the main
 * looper while background threads work; finishAsyncTasks and serverLogs build on it, so assertions
 * only see finished work.
 */
package de.alrerel.quiz2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.VONewQuestion;
import de.alrerel.quizlib.model.questions.db.SQLiteQuestionDAO;

/** Helpers shared by the tests. */
public final class TestSupport {

	private TestSupport() {}

	/**
	 * The sandbox keeps the app's singletons from one test to the next: the question DAO would
	 * still hold an earlier test's database, and an unfinished download would block the next.
	 */
	public static void resetApp() throws Exception {
		// Reflection ties this code to the field names instance and currentDatabaseOperation;
		// renaming either field in the app makes every setUp throw NoSuchFieldException.
		Field dao = SQLiteQuestionDAO.class.getDeclaredField("instance");
		dao.setAccessible(true);
		dao.set(null, null);
		Field running = QuestionManager.class.getDeclaredField("currentDatabaseOperation");
		running.setAccessible(true);
		running.set(QuestionManager.getInstance(), false);
	}

	/** Idles the main looper until the condition holds; AsyncTasks work on real threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 20000 ms. The condition is checked after each idle, so a condition that
		// already holds returns without sleeping.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, so the loop ends here once the deadline has passed.
				fail("timed out");
			}
			// The 20 ms pause lets worker threads post their results before the next idle delivers
			// them.
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until every AsyncTask started so far has delivered its result: they run one after
	 * the other, so an empty one queued now finishes last.
	 */
	public static void finishAsyncTasks() throws Exception {
		// A one-element array gives the anonymous task and the lambda a mutable flag that the
		// compiler accepts as effectively final.
		final boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				// onPostExecute only runs when the main looper is idled, so the flag turns true
				// only inside waitFor.
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	/** Puts questions 1..n into the app's database as a download does. */
	public static void addQuestions(int n) {
		Context context = RuntimeEnvironment.getApplication();
		List<VONewQuestion> list = new ArrayList<VONewQuestion>();
		// Each id i gets the text "Frage i?" and two comma-separated answers; for id 3 the answers
		// are "antwort3, zweite3".
		for (int id = 1; id <= n; id++) {
			list.add(new VONewQuestion(id, "Frage " + id + "?", "antwort" + id + ", zweite" + id,
					"Hilfe eins " + id, "Hilfe zwei " + id, "Hilfe drei " + id));
		}
		SQLiteQuestionDAO dao = SQLiteQuestionDAO.getInstance(context);
		// The DAO is opened before the insert.
		dao.open();
		dao.addQuestions(context, list);
	}

	/** The logs the stub server kept, one a line (stubs/server/start.sh makes the file). */
	public static String serverLogs() throws Exception {
		// Pending tasks are drained first, so log lines from requests the test started are written
		// before the file is read. The path is relative to the working directory.
		finishAsyncTasks();
		return new String(Files.readAllBytes(Paths.get("target/stub-server/log.txt")), StandardCharsets.UTF_8);
	}

	public static void setPref(String key, Object value) {
		android.content.SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// Integer, Long and Boolean go to their typed setters. Anything else is cast to String, so
		// other types throw ClassCastException and null reaches putString. Callers must pass 7L,
		// not 7, for a long pref.
		if (value instanceof Integer) e.putInt(key, (Integer) value);
		else if (value instanceof Long) e.putLong(key, (Long) value);
		else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else e.putString(key, (String) value);
		// commit writes synchronously, so an activity built right after sees the value.
		e.commit();
	}
}
