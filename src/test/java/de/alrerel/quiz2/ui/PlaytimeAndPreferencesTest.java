/*
 * Robolectric tests, each starting from a reset app, that check two things: that pausing
 * ActivityAbout adds the elapsed minutes to the stored play time, which ActivityCommunity then
 * shows, and the coin, first-start and app-key rules of the preferences manager.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;
import de.alrerel.quiz2.TestSupport;
import de.alrerel.quizlib.util.PreferencesManager;

/** Play time, and the preference rules the jobs rest on. */
@RunWith(QuizTestRunner.class)
public class PlaytimeAndPreferencesTest {

	@Before
	public void setUp() throws Exception {
		// The first-start and coin checks below rely on the fresh state this reset gives each
		// test.
		TestSupport.resetApp();
	}

	@Test
	public void wholeMinutesBetweenResumeAndPauseAreAddedAndShown() {
		TestSupport.setPref("PLAYTIME", 5L);
		ActivityController<ActivityAbout> about = Robolectric.buildActivity(ActivityAbout.class).setup();
		// Moving the start back by 3 makes the pause add 3 minutes, so the stored 5 becomes 8.
		about.get().mStartTime -= 3;
		about.pause();
		assertEquals(8, about.get().getmPrefManager().getPlaytime());

		ActivityCommunity community = Robolectric.buildActivity(ActivityCommunity.class).setup().get();
		assertEquals("8 Minuten", ((TextView) community.findViewById(R.id.tv_stat_time_played_text)).getText().toString());
	}

	@Test
	public void coinRulesFirstStartAndAppKey() {
		PreferencesManager prefs = Robolectric.buildActivity(ActivityAbout.class).setup().get().getmPrefManager();
		prefs.addCoins(3);
		// A negative add is ignored, leaving 3.
		prefs.addCoins(-5);
		assertEquals(3, prefs.getCoins());
		// subCoins takes off the amount's size: 5 exceeds the 3 held and is refused, 2 leaves 1.
		assertFalse(prefs.subCoins(-5));
		assertEquals(3, prefs.getCoins());
		assertTrue(prefs.subCoins(-2));
		assertEquals(1, prefs.getCoins());

		// Only the first call after the reset reports a first start.
		assertTrue(prefs.isFirstStart());
		assertFalse(prefs.isFirstStart());
		// The key is 32 characters and stays the same across calls.
		assertEquals(32, prefs.getUniqueAppKey().length());
		assertEquals(prefs.getUniqueAppKey(), prefs.getUniqueAppKey());
	}
}
