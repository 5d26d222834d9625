package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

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

/** J8 and J15: the coins screen and the mail helpers. */
@RunWith(QuizTestRunner.class)
public class CoinsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
	}

	@Test
	public void addQuestionOpensTheMailChooserWithTheAppKey() {
		ActivityCoins coins = Robolectric.buildActivity(ActivityCoins.class).setup().get();
		String key = coins.getmPrefManager().getUniqueAppKey();
		coins.findViewById(R.id.ib_act_coins_add_question).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Frage einsenden", hint.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(coins).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Neue Frage", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("(Unique-App-ID: " + key + " - bitte nicht entfernen)\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutAMailAppAToastTells() {
		ActivityCoins coins = Robolectric.buildActivity(ActivityCoins.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		coins.sendMail("Betreff", "Text");
		assertTrue(ShadowToast.showedToast("Es sind keine Email-Anwendungen installiert"));
	}
}
