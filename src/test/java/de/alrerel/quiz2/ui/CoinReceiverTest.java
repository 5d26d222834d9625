/*
 * Starts the start page with a stored balance of 4 and lets its background requests finish. It
 * then checks the coins the server credits to the stored app id, the toasts, and the logged
 * confirmation, and that a second start adds nothing. Without a preset key, nothing is credited.
 */
package de.alrerel.quiz2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.alrerel.quiz2.QuizTestRunner;
import de.alrerel.quiz2.TestSupport;

/** Coins the server credits to this app id are added once, and the receipt is confirmed. */
@RunWith(QuizTestRunner.class)
public class CoinReceiverTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// Every test starts from 4 coins, so all totals below are derived from 4.
		TestSupport.setPref("settings_current_coins", 4);
	}

	private ActivityStartpage start() throws Exception {
		ActivityStartpage page = Robolectric.buildActivity(ActivityStartpage.class).setup().get();
		TestSupport.finishAsyncTasks();
		return page;
	}

	@Test
	public void creditedCoinsAreAddedOnceAndConfirmed() throws Exception {
		// credits.tsv gives this id 25 + 5 coins
		TestSupport.setPref("unique_app_key", "creditedAppId0000000000000000001");
		ActivityStartpage page = start();
		assertEquals(34, page.getmPrefManager().getCoins());
		assertTrue(ShadowToast.showedToast("[DEV] 30 Coins wurden erfolgreich hinzugefügt"));
		assertTrue(ShadowToast.showedToast("[DEV] Aktuelle Coins: 34"));
		assertTrue(TestSupport.serverLogs().contains("clazz=2, type=1, uniqueAppId=creditedAppId0000000000000000001, currentCoins=34, noCoins=30"));

		// the receipt was confirmed: the server pays nothing more
		ShadowToast.reset();
		page = start();
		assertEquals(34, page.getmPrefManager().getCoins());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void nothingCreditedAddsNothing() throws Exception {
		// With no preset app key, the balance stays at the 4 from setUp and no toast appears.
		ActivityStartpage page = start();
		assertEquals(4, page.getmPrefManager().getCoins());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
