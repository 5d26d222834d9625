/*
 * Runs the question download against the server in four cases: a first start that fills an empty
 * database, a manual update over 3 seeded questions, a failed download followed by a manual one,
 * and whether opening the levels screen starts an automatic update for a given interval and
 * last-update date. The download runs on background threads, so completion is detected through
 * toasts with waitFor.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;
import de.alrerel.quiz2.TestSupport;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.VOQuestion;
import de.alrerel.quizlib.model.questions.db.SQLiteQuestionDAO;

/** The question download from the server into the database. */
@RunWith(QuizTestRunner.class)
public class QuestionDownloadTest {

	/**
	 * The server delivers 28 questions: after 3 seeded ones, the update reports 25 new and 28 in
	 * total.
	 */
	private static final String DONE = "... Updaten beendet (28 neue Fragen)";
	/**
	 * Day-month-year pattern used both to check that the last-update pref holds today and to store
	 * past dates.
	 */
	private final SimpleDateFormat dateformat = new SimpleDateFormat("ddMMyyyy");

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
	}

	private int levels(ActivityLevels activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_level);
		// Before the first download the list may have no adapter, which counts as 0 levels.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void firstStartDownloadsAndFillsTheLevels() throws Exception {
		final ActivityLevels levels = Robolectric.buildActivity(ActivityLevels.class).setup().get();
		TestSupport.waitFor(() -> ShadowToast.showedToast(DONE));
		// 28 questions make 3 levels.
		assertEquals(3, levels(levels));
		VOQuestion first = QuestionManager.getInstance().getQuestion(levels, 1);
		assertEquals("Schnabeltier, Platypus", first.getAnswers());
		assertTrue(first.getQuestion().contains("Säugetier"));
		assertEquals(dateformat.format(new Date()), levels.getmPrefManager().getLastUpdated());
	}

	@Test
	public void laterDownloadUpdatesTextsKeepsProgressAndCountsOnlyNew() throws Exception {
		TestSupport.addQuestions(3);
		TestSupport.setPref("settings_is_version_4_started_yet", false);
		TestSupport.setPref("settings_autoupdate_key", false);
		ActivityLevels levels = Robolectric.buildActivity(ActivityLevels.class).setup().get();
		// Question 2 is solved before the update, so the update can be shown to keep progress
		// while it replaces the text.
		QuestionManager.getInstance().setAsSolved(levels, 2);

		shadowOf(levels).clickMenuItem(R.id.overview_menu_update_now);
		// Only 25 are new, because 3 of the 28 ids were already stored.
		TestSupport.waitFor(() -> ShadowToast.showedToast("... Updaten beendet (25 neue Fragen)"));
		VOQuestion second = QuestionManager.getInstance().getQuestion(levels, 2);
		assertEquals("88, achtundachtzig", second.getAnswers());
		assertTrue(second.isSolved());
		assertEquals(28, QuestionManager.getInstance().getAllQuestions(levels).size());
		assertEquals(3, levels(levels));

		// a closed database opens again on the next read
		SQLiteQuestionDAO.getInstance(levels).close();
		assertEquals(28, QuestionManager.getInstance().getAllQuestions(levels).size());
	}

	@Test
	public void afterAFailedDownloadUpdateNowDownloads() throws Exception {
		TestSupport.setPref("settings_is_version_4_started_yet", false);
		TestSupport.setPref("settings_autoupdate_key", false);
		ActivityLevels levels = Robolectric.buildActivity(ActivityLevels.class).setup().get();
		// The failing request still sets the last-update date to today.
		QuestionManager.getInstance().startQuestionUpdate(levels, "https://127.0.0.1:1/quiz/");
		TestSupport.waitFor(() -> ShadowToast.showedToast("Fehler beim Herunterladen neuer Updates... Keine Internetverbindung?"));
		assertEquals(dateformat.format(new Date()), levels.getmPrefManager().getLastUpdated());

		shadowOf(levels).clickMenuItem(R.id.overview_menu_update_now);
		TestSupport.waitFor(() -> ShadowToast.showedToast(DONE));
		assertEquals(3, levels(levels));
	}

	/** Whether opening the levels starts an update, the last one being daysAgo days back. */
	private boolean updates(String interval, int daysAgo) throws Exception {
		// Each probe resets singletons and toasts, because one test calls it several times.
		// Preferences are not cleared, so a pref set between calls stays in force.
		TestSupport.resetApp();
		ShadowToast.reset();
		Calendar last = Calendar.getInstance();
		// A daysAgo of 0 means the last update was today.
		last.add(Calendar.DAY_OF_MONTH, -daysAgo);
		TestSupport.setPref("settings_is_version_4_started_yet", false);
		TestSupport.setPref("settings_update_interval_key", interval);
		TestSupport.setPref("settings_last_update", dateformat.format(last.getTime()));
		Robolectric.buildActivity(ActivityLevels.class).setup();
		// Only the toast shows whether an update began.
		return ShadowToast.showedToast("Starte Update...");
	}

	@Test
	public void autoUpdateRunsWhenTheIntervalHasPassed() throws Exception {
		// Daily updates from 1 day on and Weekly from 7. Monthly skips at 27 and runs at 32; days
		// 28 to 31 are not probed.
		assertFalse(updates("Daily", 0));
		assertTrue(updates("Daily", 1));
		assertFalse(updates("Weekly", 6));
		assertTrue(updates("Weekly", 7));
		assertFalse(updates("Monthly", 27));
		assertTrue(updates("Monthly", 32));
		// With auto-update off, even 5 days past a daily interval starts nothing; the pref
		// survives the reset inside updates.
		TestSupport.setPref("settings_autoupdate_key", false);
		assertFalse(updates("Daily", 5));
	}
}
