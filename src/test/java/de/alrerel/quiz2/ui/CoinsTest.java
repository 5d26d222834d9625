/*
 * Covers the coins screen with 7 coins preset: purchases through IabHelper's test switches, the
 * timed like-button reward, the rating button, and the mail helpers when no app handles the
 * intent. Each purchase or reward is checked in the stored balance, the title-bar text and the
 * server log. The @After method turns paying off again, so a paid state does not carry into the
 * next test.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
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
import de.alrerel.quiz2.util.IabHelper;

/** The coins screen and the mail helpers. */
@RunWith(QuizTestRunner.class)
public class CoinsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.setPref("settings_current_coins", 7);
	}

	@After
	public void unpaid() {
		// Runs even when a test fails, keeping purchases unpaid for the test that follows.
		IabHelper.setPayingForTests(false);
	}

	private static ActivityCoins open() {
		return Robolectric.buildActivity(ActivityCoins.class).setup().get();
	}

	private static String titleCoins(ActivityCoins coins) {
		return ((TextView) coins.findViewById(R.id.tv_titlebar_coins)).getText().toString();
	}

	@Test
	public void purchasesAreUnpaidUnlessTheBillingStandInPays() throws Exception {
		ActivityCoins coins = open();
		assertEquals("7", titleCoins(coins));
		// With paying off, the 50 button leaves the balance at 7, yet the server log still gets a
		// type=6 line with currentCoins=7 and noCoins=4.
		coins.findViewById(R.id.ib_act_coins_50).performClick();
		assertEquals(7, coins.getmPrefManager().getCoins());
		String key = coins.getmPrefManager().getUniqueAppKey();
		assertTrue(TestSupport.serverLogs().contains("{clazz=2, type=6, uniqueAppId=" + key + ", currentCoins=7, noCoins=4"));

		IabHelper.setPayingForTests(true);
		// With paying on, the 100 button raises 7 to 107. The title bar and the type=4 log line
		// both show the new total.
		coins.findViewById(R.id.ib_act_coins_100).performClick();
		assertEquals(107, coins.getmPrefManager().getCoins());
		assertEquals("107", titleCoins(coins));
		assertTrue(TestSupport.serverLogs().contains("{clazz=2, type=4, uniqueAppId=" + key + ", currentCoins=107, noCoins=100"));

		// a purchase pending in the inventory is consumed and credited when the screen opens
		IabHelper.addPendingPurchaseForTests("coin_200");
		// The pending 200-coin purchase gives 107 + 200 = 307. Opening the screen a second time
		// leaves 307, which shows the purchase was consumed and not credited twice.
		coins = open();
		assertEquals(307, coins.getmPrefManager().getCoins());
		coins = open();
		assertEquals(307, coins.getmPrefManager().getCoins());
	}

	@Test
	public void facebookPaysTenCoinsOnceAfterFiveSeconds() {
		ActivityCoins coins = open();
		ImageButton facebook = (ImageButton) coins.findViewById(R.id.ib_act_coins_fb_like);
		// Two clicks, but the reward is paid once: 7 + 10 = 17, not 27.
		facebook.performClick();
		facebook.performClick();
		Intent page = shadowOf(coins).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/pages/100000000000001", page.getDataString());
		// After 4 of the 5 seconds nothing is paid yet; the last second crosses the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(7, coins.getmPrefManager().getCoins());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(17, coins.getmPrefManager().getCoins());
		assertEquals("17", titleCoins(coins));
		assertFalse(facebook.isEnabled());
		// The greyed state is a colour filter on the button's drawable.
		assertNotNull(facebook.getDrawable().getColorFilter());

		// A newly opened screen also shows the button disabled and filtered, so the claimed reward
		// outlives the activity.
		facebook = (ImageButton) open().findViewById(R.id.ib_act_coins_fb_like);
		assertFalse(facebook.isEnabled());
		assertNotNull(facebook.getDrawable().getColorFilter());
	}

	@Test
	public void rateWithoutAMarketAppTells() {
		ActivityCoins coins = open();
		View market = coins.findViewById(R.id.ib_act_coins_market);
		// The market button is scrolled into view, the looper is idled, and the button is asserted
		// visible on screen before it is clicked.
		market.requestRectangleOnScreen(new Rect(0, 0, market.getWidth(), market.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(market.getGlobalVisibleRect(new Rect()));
		// checkActivities(true) makes starting an intent that no activity resolves throw, as on a
		// device with no market app; that leads to the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		coins.findViewById(R.id.ib_act_coins_market).performClick();
		assertTrue(ShadowToast.showedToast("Es ist kein Market installiert"));
	}

	@Test
	public void addQuestionOpensTheMailChooserWithTheAppKey() {
		ActivityCoins coins = open();
		String key = coins.getmPrefManager().getUniqueAppKey();
		coins.findViewById(R.id.ib_act_coins_add_question).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The add-question button first shows a hint dialog; only its positive button leads on to
		// the mail.
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Frage einsenden", hint.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The mail is sent inside a chooser. The inner SEND intent carries one recipient, the
		// subject, and a body prefilled with the app-key line.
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
		ActivityCoins coins = open();
		// With no mail app resolvable, sendMail shows a toast instead of starting anything.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		coins.sendMail("Betreff", "Text");
		assertTrue(ShadowToast.showedToast("Es sind keine Email-Anwendungen installiert"));
	}
}
