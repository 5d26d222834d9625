/*
 * Drives the question screen under Robolectric after TestSupport adds 25 questions. Each test
 * opens ActivityQuestion for a question id, then types answers and clicks helps, and reads back
 * views, toasts, dialogs, preferences and the next started activity. setUp resets the app before
 * each test, so coins start at 0 unless a test sets the preference first. All helpers work on the
 * one activity field, so every call to open replaces it, and later checks look only at the newest
 * screen.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;
import de.alrerel.quiz2.TestSupport;
import de.alrerel.quizlib.model.questions.QuestionManager;

/** Answering, helps and solution, and the question log on the server. */
@RunWith(QuizTestRunner.class)
public class QuestionTest {

	private ActivityQuestion question;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.addQuestions(25);
	}

	/**
	 * Passes the id as the QUESTION_ID extra, and setup() runs the activity through create, start
	 * and resume before the test touches its views.
	 */
	private void open(long id) {
		Intent intent = new Intent().putExtra(ActivityQuestionList.QUESTION_ID, id);
		question = Robolectric.buildActivity(ActivityQuestion.class, intent).setup().get();
	}

	/**
	 * Unlike click below, this does not idle the main looper after pressing solve.
	 */
	private void answer(String text) {
		((EditText) question.findViewById(R.id.et_question_answer_answer)).setText(text);
		question.findViewById(R.id.bt_question_answer_solve).performClick();
	}

	private String text(int id) {
		return ((TextView) question.findViewById(id)).getText().toString();
	}

	/**
	 * Idling the main looper runs the work the click posted to the main thread, so the dialogs and
	 * colours are in place before the test checks them.
	 */
	private void click(int id) {
		question.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int coins() {
		return question.getmPrefManager().getCoins();
	}

	@Test
	public void rightAnswerSolvesOnceAndOpensTheNextUnsolved() throws Exception {
		open(1);
		assertEquals("Frage Nr. 1", text(R.id.tv_titlebar_title));
		assertEquals("Frage Nr. 1", text(R.id.tv_question_answer_questionNo));
		assertEquals("Frage 1?", text(R.id.tv_question_answer_question));
		// getGlobalVisibleRect returns true only when part of the view is on screen, so each
		// control must be both laid out and shown.
		for (int id : new int[] { R.id.tv_question_answer_question, R.id.et_question_answer_answer,
				R.id.bt_question_answer_solve, R.id.bt_question_answer_help1, R.id.bt_question_answer_help2,
				R.id.bt_question_answer_help3, R.id.bt_question_answer_show_answer }) {
			assertTrue(question.findViewById(id).getGlobalVisibleRect(new Rect()));
		}

		// A wrong answer counts one solve try and posts a log. The expected text is a run of the
		// log's fields that ends partway through the savegame, so it pins only the first two
		// questions' groups: both untouched ("ffff").
		answer("falsch");
		assertTrue(ShadowToast.showedToast("Falsche Lösung, probier's noch einmal..."));
		assertEquals(1, question.getmPrefManager().getSolveTries());
		assertTrue(TestSupport.serverLogs().contains("{clazz=3, type=1, idQuestion=1, solvedQuestions=0, usedHints=0, "
				+ "solveTries=1, unlockedAnswers=0, uniqueAppId=" + question.getmPrefManager().getUniqueAppKey()
				+ ", currentCoins=0, codedSavegame=ffff#ffff#"));

		// Upper case and surrounding spaces are still accepted as the right answer.
		answer("  ZWEITE1 ");
		assertTrue(ShadowToast.showedToast("Gelöst!"));
		assertTrue(QuestionManager.getInstance().getQuestion(question, 1).isSolved());
		// The first solve raises the coins from 0 to 2.
		assertEquals(2, coins());
		// Solving finishes this screen and starts the next unsolved question, here 2.
		assertTrue(question.isFinishing());
		assertEquals(2, shadowOf(question).getNextStartedActivity().getLongExtra("question_id", -1));

		// again by Enter: no second reward; question 2 solved too, so 3 comes next
		QuestionManager.getInstance().setAsSolved(question, 2);
		open(1);
		EditText field = (EditText) question.findViewById(R.id.et_question_answer_answer);
		field.setText("antwort1");
		// Enter on the field solves just as the button does. The coins stay at 2 because question
		// 1 was already solved and pays only once.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(2, coins());
		assertEquals(3, shadowOf(question).getNextStartedActivity().getLongExtra("question_id", -1));

		// no unsolved question after the last one of the level: back
		open(10);
		answer("antwort10");
		assertTrue(question.isFinishing());
		assertNull(shadowOf(question).getNextStartedActivity());
	}

	/**
	 * The cast expects a ColorDrawable background, so the test fails with ClassCastException if a
	 * help button gets any other drawable.
	 */
	private int color(int button) {
		return ((ColorDrawable) question.findViewById(button).getBackground()).getColor();
	}

	/**
	 * The shadow gives the resource id the image's drawable was made from, so it can be compared
	 * with R.drawable ids.
	 */
	private int connector(int image) {
		return shadowOf(((ImageView) question.findViewById(image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void helpsOpenInOrderForTheirCostsThenTheSolution() {
		// 10 coins cover every step of this test: help1 takes it to 9, help2 and help3 together to
		// 7, and the solution to 2.
		TestSupport.setPref("settings_current_coins", 10);
		open(3);
		int night = question.getResources().getColor(R.color.sq_night);
		int gray = question.getResources().getColor(R.color.sq_gray);
		// Before any help is opened, help1 is gray and its connector to help2 shows both ends
		// disabled.
		assertEquals(gray, color(R.id.bt_question_answer_help1));
		assertEquals(R.drawable.help_disabled_disabled, connector(R.id.iv_question_answer_help1_to_2));

		// Help 2 cannot open before help 1, so no dialog appears at all.
		click(R.id.bt_question_answer_help2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		click(R.id.bt_question_answer_help1);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Das Freischalten kostet dich 1 Coin.", ((TextView) hint.findViewById(R.id.tv_dialog_open_help_question)).getText().toString());
		((CheckBox) hint.findViewById(R.id.cb_dialog_open_help_question)).setChecked(true);
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, coins());
		assertFalse(question.getmPrefManager().isCostHintEnabled());
		assertEquals(night, color(R.id.bt_question_answer_help1));
		assertEquals(R.drawable.help_enabled_disabled, connector(R.id.iv_question_answer_help1_to_2));
		// After paying, the newest dialog is the help popup, not the cost prompt.
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hilfe zu Frage 3", shadowOf(help).getTitle().toString());
		ExpandableListView helps = (ExpandableListView) help.findViewById(R.id.help_popup_helplist1);
		assertEquals("Hilfe eins 3", helps.getExpandableListAdapter().getChild(0, 0));
		// A help that is not opened yet shows a placeholder child under its group.
		assertEquals("- noch nicht freigeschaltet -", helps.getExpandableListAdapter().getChild(1, 0));
		assertEquals("Hilfe 2", ((TextView) helps.getExpandableListAdapter().getGroupView(1, false, null, helps)).getText().toString());

		click(R.id.bt_question_answer_help2);
		click(R.id.bt_question_answer_help3);
		assertEquals(7, coins());
		assertEquals(R.drawable.help_enabled_enabled, connector(R.id.iv_question_answer_help1_to_2));
		assertEquals(R.drawable.help_enabled_disabled, connector(R.id.iv_question_answer_help3_to_solve));

		// Showing the solution costs 5 coins (7 to 2). It fills in the answer, marks the question
		// solved and counts one unlocked answer.
		click(R.id.bt_question_answer_show_answer);
		assertEquals(2, coins());
		assertEquals("antwort3", text(R.id.et_question_answer_answer));
		assertTrue(QuestionManager.getInstance().getQuestion(question, 3).isSolved());
		assertEquals(1, question.getmPrefManager().getUnlockedAnswers());
		assertEquals(R.drawable.help_enabled_end, connector(R.id.iv_question_answer_to_end));

		// too few coins for the next question's first help
		open(4);
		// The coins are set to 0 only after the screen is built, so the coin check must happen
		// when the help is clicked, not when the screen opens.
		TestSupport.setPref("settings_current_coins", 0);
		click(R.id.bt_question_answer_help1);
		assertEquals(question.getString(R.string.title_not_enough_coins),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(QuestionManager.getInstance().getQuestion(question, 4).isHelp1Activated());
	}
}
