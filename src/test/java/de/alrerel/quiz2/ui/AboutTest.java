/*
 * Opens the About screen from the start page's options menu. It checks the changelog, the app-key
 * line, and that clicking that line copies only the key to the clipboard and shows a toast. A
 * second test checks that the levels screen offers the same menu entry.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.R;

/** About from the options menu. */
@RunWith(QuizTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsChangelogAndCopiesTheBareKey() {
		ActivityStartpage start = Robolectric.buildActivity(ActivityStartpage.class).setup().get();
		shadowOf(start).clickMenuItem(R.id.standard_menu_about);
		// clickMenuItem only records the started intent. The About activity is then built from
		// that same intent, so it receives whatever the start page sent.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(ActivityAbout.class.getName(), next.getComponent().getClassName());

		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, next).setup().get();
		String key = about.getmPrefManager().getUniqueAppKey();
		assertEquals(about.getString(R.string.about_changelog),
				((TextView) about.findViewById(R.id.tv_about_changelog)).getText().toString());
		TextView id = (TextView) about.findViewById(R.id.tv_about_others);
		// The label shows the key with a prefix and a trailing newline, while the clipboard below
		// must hold the key alone.
		assertEquals("Unique-App-ID: " + key + "\n", id.getText().toString());

		id.performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(ShadowToast.showedToast("In die Zwischenablage kopiert"));
	}

	@Test
	public void levelsMenuHasAboutToo() {
		ActivityLevels levels = Robolectric.buildActivity(ActivityLevels.class).setup().get();
		shadowOf(levels).clickMenuItem(R.id.standard_menu_about);
		assertEquals(ActivityAbout.class.getName(),
				shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}
}
