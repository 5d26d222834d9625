/*
 * Starts the launcher screen and checks that it has a background. It then clicks each of the four
 * entries in turn, checking that the started intent names the screen class at the same index in
 * the screens array. Each target is then built with that intent, so a screen that throws while
 * starting fails the test.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;

@RunWith(QuizTestRunner.class)
public class StartpageTest {

	@Test
	public void launcherOpensStartpageAndEachEntryItsScreen() {
		Activity start = Robolectric.buildActivity(ActivityStartpage.class).setup().get();
		assertNotNull(start.findViewById(R.id.ll_startpage).getBackground());
		int[] entries = { R.id.startpage_start_layout, R.id.startpage_statistics_layout,
				R.id.startpage_settings_layout, R.id.startpage_coins_layout };
		Class<?>[] screens = { ActivityLevels.class, ActivityCommunity.class, ActivitySettings.class,
				ActivityCoins.class };
		for (int i = 0; i < entries.length; i++) {
			start.findViewById(entries[i]).performClick();
			Intent next = shadowOf(start).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
		}
	}
}
