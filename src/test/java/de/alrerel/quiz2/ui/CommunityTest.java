/*
 * Seeds 25 questions, records own progress, and logs two other players to the logging server. It
 * then opens the community screen and checks the own figures, the server's one-line summary and
 * the popup of solved-count groups. A second test points the statistics request at an unreachable
 * address and expects the error text in the summary field.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;
import de.alrerel.quiz2.TestSupport;
import de.alrerel.quiz2.needed.Config;
import de.alrerel.quizlib.model.logger.AbstractLocalLog;
import de.alrerel.quizlib.model.logger.ENUMQuestion;
import de.alrerel.quizlib.model.logger.LogManager;
import de.alrerel.quizlib.model.logger.VOLog;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.statistics.StatisticsManager;
import de.alrerel.quizlib.util.LevelUtil;

/** Own statistics and the community's from the server. */
@RunWith(QuizTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.addQuestions(25);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A question log of another player, as that player's app sends it. */
	private static void logOtherPlayer(final String id, final int solved) {
		// Every log slot of the anonymous AbstractLocalLog returns the same VOLog, so whichever
		// slot logQuestion reads carries this player's id, an empty savegame and the solved count.
		VOLog vo = new VOLog();
		vo.setUniqueAppId(id);
		vo.setCodedSavegame("");
		vo.setSolvedQuestions(solved);
		final VOLog log = vo;
		new LogManager(new AbstractLocalLog() {
			public VOLog getAdvertismentLog() { return log; }
			public VOLog getCoinLog() { return log; }
			public VOLog getQuestionLog() { return log; }
			public VOLog getStatisticsLog() { return log; }
			public VOLog getUpdaterLog() { return log; }
		}, Config.URL_LOGGER).logQuestion(ENUMQuestion.QUESTION_SOLVED, solved);
	}

	@Test
	public void showsOwnFiguresAndTheCommunityFromTheServer() throws Exception {
		QuestionManager questions = QuestionManager.getInstance();
		// Solving ids 1 to 10 fills level 1, which the figures below show as 2 levels unlocked and
		// 1 completed.
		for (long id = 1; id <= 10; id++) {
			questions.setAsSolved(RuntimeEnvironment.getApplication(), id);
		}
		// Two helps taken on question 12 count as 2 used hints.
		questions.setCurrentHelp(RuntimeEnvironment.getApplication(), 12, 1);
		questions.setCurrentHelp(RuntimeEnvironment.getApplication(), 12, 2);
		// The L suffix matters: setPref stores a Long with putLong, while an Integer would go
		// through putInt.
		TestSupport.setPref("PLAYTIME", 7L);
		TestSupport.setPref("settings_solve_tries", 3L);
		logOtherPlayer("communityPlayer1", 99);
		logOtherPlayer("communityPlayer2", 99);

		ActivityCommunity community = Robolectric.buildActivity(ActivityCommunity.class).setup().get();
		TestSupport.finishAsyncTasks();
		assertEquals("7 Minuten", text(community, R.id.tv_stat_time_played_text));
		assertEquals("10 von 25", text(community, R.id.tableRow_solved_right));
		assertEquals("3", text(community, R.id.tableRow_solvedTries_right));
		assertEquals("2", text(community, R.id.tableRow_unlocked_level_right));
		assertEquals("1", text(community, R.id.tableRow_completed_level_right));
		assertEquals("2", text(community, R.id.tableRow_usedHints_right));
		// Both other players are logged at 99 solved, so the summary reports 2 players at 99.
		assertEquals("2 Spieler haben schon 99 Fragen gelöst.\n(Für Details hier tippen)",
				text(community, R.id.tv_stat_overview_all_text));

		community.findViewById(R.id.tv_stat_overview_all_text).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// The popup's content is a ScrollView whose first child holds one row per line, each row
		// holding a label cell and a count cell.
		ViewGroup rows = (ViewGroup) ((ScrollView) shadowOf(popup).getView()).getChildAt(0);
		// header, groups 1-10 ... 91-100, blank row
		assertEquals(12, rows.getChildCount());
		ViewGroup last = (ViewGroup) rows.getChildAt(10);
		// The last group's label ends at 25, the number of questions in the database, not at 100;
		// its count is the 2 players.
		assertEquals("91 - 25", ((TextView) last.getChildAt(0)).getText().toString());
		assertEquals("2", ((TextView) last.getChildAt(1)).getText().toString());
		ViewGroup first = (ViewGroup) rows.getChildAt(1);
		assertEquals("1 - 10", ((TextView) first.getChildAt(0)).getText().toString());

		// the completed levels count the questions solved since
		for (long id = 11; id <= 20; id++) {
			questions.setAsSolved(community, id);
		}
		// With 20 questions now solved, LevelUtil reports 2 completed levels.
		assertEquals(2, LevelUtil.INSTANCE.getCompletedLevels(community));
	}

	@Test
	public void serverFailureShowsTheErrorText() throws Exception {
		ActivityCommunity community = Robolectric.buildActivity(ActivityCommunity.class).setup().get();
		TestSupport.finishAsyncTasks();
		// Port 1 on the loopback address is expected to refuse the connection, so this request
		// fails.
		StatisticsManager.getInstance().startStatisticRequest("https://127.0.0.1:1/quiz/", 0);
		TestSupport.finishAsyncTasks();
		assertEquals(community.getString(R.string.statistics_load_statistics_exception),
				text(community, R.id.tv_stat_overview_all_text));
	}
}
