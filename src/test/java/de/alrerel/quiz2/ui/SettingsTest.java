/*
 * Runs the settings screen under Robolectric. Rows of its preference list are clicked by position,
 * and dialogs are filled in. Results are read back from toasts, shared preferences, the title bar
 * and question state. The migration test runs several attempts in sequence in one activity and
 * dialog, so each expected toast depends on the savegames_v1.tsv data and on the ids already used
 * earlier in that test.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;
import de.alrerel.quiz2.TestSupport;
import de.alrerel.quizlib.model.migration.MigrationManager;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.util.PreferencesManager;

/** The settings screen, its auto-update preferences and the migration from version 1. */
@RunWith(QuizTestRunner.class)
public class SettingsTest {

	// rows of the preference list: category, auto-update, interval, migration
	private static final int AUTOUPDATE = 1, INTERVAL = 2, MIGRATION = 3;

	private ActivitySettings settings;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// These 3 coins show as "3" in the title bar, and the successful migration later raises
		// them to 5.
		TestSupport.setPref("settings_current_coins", 3);
	}

	private void open() {
		settings = Robolectric.buildActivity(ActivitySettings.class).setup().visible().get();
		list = (ListView) settings.findViewById(android.R.id.list);
	}

	/**
	 * Clicks by list position, using the row constants above, then idles the main looper so the
	 * preference change or dialog is in place.
	 */
	private void click(int row) {
		shadowOf(list).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the id into the migration dialog, presses OK and waits for the server's answer. */
	private AlertDialog migrate(String id) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.ed_dialog_migration_unique_app_id)).setText(id);
		// Clearing the toasts first means showedToast and shownToastCount see only this attempt's
		// toasts.
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.finishAsyncTasks();
		return dialog;
	}

	@Test
	public void titleBarAndAutoUpdatePreferences() {
		open();
		assertEquals("3", ((TextView) settings.findViewById(R.id.tv_titlebar_coins)).getText().toString());
		assertEquals("Einstellungen", ((TextView) settings.findViewById(R.id.tv_titlebar_title)).getText().toString());
		// Each click toggles auto-update, and the interval preference is enabled only while
		// auto-update is on. So the first click switches it off, and the second turns it back on.
		click(AUTOUPDATE);
		assertFalse(settings.findPreference(PreferencesManager.getKeyInterval()).isEnabled());
		click(AUTOUPDATE);
		assertTrue(settings.findPreference(PreferencesManager.getKeyInterval()).isEnabled());

		click(INTERVAL);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the second entry of the interval choice stores "Weekly" under the interval key.
		shadowOf(choice.getListView()).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Weekly", PreferenceManager.getDefaultSharedPreferences(settings)
				.getString(PreferencesManager.getKeyInterval(), null));
	}

	@Test
	public void migrationWithoutQuestionsOnlyTells() {
		open();
		click(MIGRATION);
		assertTrue(ShadowToast.showedToast(settings.getString(R.string.dialog_migration_error_no_questions)));
	}

	@Test
	public void migrationSolvesTheQuestionsOfVersionOne() throws Exception {
		TestSupport.addQuestions(25);
		open();
		click(MIGRATION);
		// An id of only spaces brings no toast at all and leaves OK enabled.
		AlertDialog dialog = migrate("  ");
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ok.isEnabled());
		assertEquals(0, ShadowToast.shownToastCount());

		// savegames_v1.tsv: versionOneId002 solved up to question 22
		migrate("versionOneId002");
		assertTrue(ShadowToast.showedToast(settings.getString(R.string.dialog_migration_success)));
		assertFalse(dialog.isShowing());
		// Questions up to 22 are now solved and 23 is not, and the title bar moves from 3 to 5
		// coins.
		assertTrue(QuestionManager.getInstance().getQuestion(settings, 22).isSolved());
		assertFalse(QuestionManager.getInstance().getQuestion(settings, 23).isSolved());
		assertEquals("5", ((TextView) settings.findViewById(R.id.tv_titlebar_coins)).getText().toString());

		click(MIGRATION);
		// Sending the same id again is refused, and both buttons stay usable for another try.
		dialog = migrate("versionOneId002");
		assertTrue(ShadowToast.showedToast(settings.getString(R.string.dialog_migration_error_already_used)));
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());

		migrate("unknownId");
		assertTrue(ShadowToast.showedToast(settings.getString(R.string.dialog_migration_error_not_found)));
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

		// A request to port 1 on the local host fails to connect, which brings up the
		// connection-error toast.
		MigrationManager.getInstance().startMigration("https://127.0.0.1:1/quiz/", "versionOneId001", "x");
		TestSupport.finishAsyncTasks();
		assertTrue(ShadowToast.showedToast("Fehler bei der Migration... Keine Internetverbindung?"));

		// a failure after OK: the buttons work again
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
		settings.failureReceivingMigrationResult(new java.io.IOException());
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());

		// the screen made anew before the server's answer arrives
		ShadowToast.reset();
		// The request sent at the OK click above still carried "unknownId" from the earlier
		// attempt. Its answer arrives after the screen is rebuilt, and the new screen shows the
		// not-found toast.
		open();
		TestSupport.finishAsyncTasks();
		assertTrue(ShadowToast.showedToast(settings.getString(R.string.dialog_migration_error_not_found)));
	}
}
