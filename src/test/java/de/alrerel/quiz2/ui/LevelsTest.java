/*
 * Checks the level list built from the question database in blocks of ten: progress, locking by
 * the total solved, and the question list of one level with icons and text previews. Progress is
 * changed through QuestionManager.setAsSolved. The screens show it only after a pause and resume,
 * so the tests cycle the controller and fetch rows again before reading them.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;
import de.alrerel.quiz2.TestSupport;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.VONewQuestion;
import de.alrerel.quizlib.model.questions.db.SQLiteQuestionDAO;

/** The levels and a level's question list. */
@RunWith(QuizTestRunner.class)
public class LevelsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.addQuestions(25);
		TestSupport.setPref("settings_is_version_4_started_yet", false);
		// Both prefs are set false before any activity starts; QuestionDownloadTest sets the same
		// pair before opening the levels screen on data that already exists.
		TestSupport.setPref("settings_autoupdate_key", false);
	}

	/**
	 * Asks the adapter for a row with no convertView, so rows beyond the screen can be reached.
	 * After the data changes, a row must be fetched again, because an earlier one keeps its old
	 * content.
	 */
	private static View row(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		// Compares drawables by the resource id Robolectric recorded when it loaded them.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void solve(int from, int to) {
		for (long id = from; id <= to; id++) {
			QuestionManager.getInstance().setAsSolved(RuntimeEnvironment.getApplication(), id);
		}
	}

	@Test
	public void levelsOfTenShowProgressAndOnlyOpenWhenUnlocked() {
		// Solving 8 of level 1's ten gives "Gelöst: 8/10" and progress 80.
		solve(1, 8);
		ActivityController<ActivityLevels> controller = Robolectric.buildActivity(ActivityLevels.class).setup();
		ActivityLevels levels = controller.get();
		// 25 questions make 3 levels of 10, 10 and 5.
		assertEquals(3, ((ListView) levels.findViewById(R.id.lv_level)).getAdapter().getCount());
		View first = row(levels, R.id.lv_level, 0);
		assertEquals("Level 1", text(first, R.id.tv_list_item_level_title));
		assertEquals("Gelöst: 8/10", text(first, R.id.tv_list_item_level_solved_questions));
		assertEquals(80, ((ProgressBar) first.findViewById(R.id.pb_list_item_level)).getProgress());
		assertEquals(R.drawable.menu_quiz_start_icon, icon(first, R.id.iv_list_item_go));

		View second = row(levels, R.id.lv_level, 1);
		// With 8 solved, level 2 asks for 1 more question and level 3 for 10 more.
		assertEquals("(löse noch 1 Fragen)", text(second, R.id.tv_list_item_level_solved_questions));
		assertEquals(R.drawable.icon_level_locked, icon(second, R.id.iv_list_item_go));
		second.performClick();
		// Clicking a locked row starts nothing.
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertEquals("(löse noch 10 Fragen)", text(row(levels, R.id.lv_level, 2), R.id.tv_list_item_level_solved_questions));

		// Solving question 11 brings the total to 9, and level 2 opens even though level 1 still
		// has 8 of 10; the lock counts all solved questions.
		solve(11, 11);
		controller.pause().resume();
		second = row(levels, R.id.lv_level, 1);
		assertEquals("Gelöst: 1/10", text(second, R.id.tv_list_item_level_solved_questions));
		second.performClick();
		Intent list = shadowOf(levels).getNextStartedActivity();
		assertEquals(ActivityQuestionList.class.getName(), list.getComponent().getClassName());
		// The question list receives the first id of level 2, which is 11.
		assertEquals(11, list.getLongExtra(ActivityLevels.QUESTION_ID_BEGIN, -1));
	}

	@Test
	public void questionListShowsIconsPreviewsAndNewProgress() {
		// Replaces the texts of questions 2 and 3 to exercise the two preview cuts.
		SQLiteQuestionDAO.getInstance(RuntimeEnvironment.getApplication()).addQuestions(RuntimeEnvironment.getApplication(),
				Arrays.asList(new VONewQuestion(2, "Zeile eins\nZeile zwei\nZeile drei", "a", "1", "2", "3"),
						new VONewQuestion(3, "0123456789012345678901234567890123456789012345678901234", "a", "1", "2", "3")));
		solve(1, 1);
		Intent intent = new Intent().putExtra(ActivityLevels.QUESTION_ID_BEGIN, 1L);
		ActivityController<ActivityQuestionList> controller = Robolectric.buildActivity(ActivityQuestionList.class, intent).setup();
		ActivityQuestionList list = controller.get();
		assertEquals("Level 1", ((TextView) list.findViewById(R.id.tv_titlebar_title)).getText().toString());
		assertEquals("Gelöst: 1/10", ((TextView) list.findViewById(R.id.tv_act_questionlist_solved_questions)).getText().toString());
		View first = row(list, R.id.lv_questions, 0);
		assertEquals("Frage 1", text(first, R.id.tv_list_questions_number));
		assertEquals(R.drawable.icon_question_solved, icon(first, R.id.iv_list_questions));
		View second = row(list, R.id.lv_questions, 1);
		assertEquals(R.drawable.icon_question_unsolved, icon(second, R.id.iv_list_questions));
		// A three-line text is cut after the second line and "..." is added.
		assertEquals("Zeile eins\nZeile zwei...", text(second, R.id.tv_list_questions_preview));
		// 55 characters are cut to the first 49, followed by "...".
		assertEquals("0123456789012345678901234567890123456789012345678...",
				text(row(list, R.id.lv_questions, 2), R.id.tv_list_questions_preview));

		second.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityQuestion.class.getName(), open.getComponent().getClassName());
		// The question screen receives the id under the key "question_id".
		assertEquals(2, open.getLongExtra("question_id", -1));

		solve(2, 2);
		controller.pause().resume();
		assertEquals("Gelöst: 2/10", ((TextView) list.findViewById(R.id.tv_act_questionlist_solved_questions)).getText().toString());
		// 2 of 10 solved gives progress 20.
		assertEquals(20, ((ProgressBar) list.findViewById(R.id.pb_act_questionlist)).getProgress());
	}
}
