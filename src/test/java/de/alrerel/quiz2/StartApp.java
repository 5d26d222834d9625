/*
 * Resolves the launcher activity from the package manager's launch intent and drives it through
 * Robolectric's full setup lifecycle. It then walks the decor view depth-first and prints the text
 * of every visible, non-empty TextView, indented by two spaces.
 */
package de.alrerel.quiz2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: does the host's part under Robolectric. It starts the activity that
 * AndroidManifest.xml names as launcher and prints what its screen shows.
 */
@RunWith(QuizTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Class.forName with asSubclass turns the manifest's class name into a type that
		// buildActivity accepts. It throws ClassCastException if the launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + ", showing:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree, so children of an invisible
		// container are never printed, even when they are marked visible themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses print too; empty labels are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
