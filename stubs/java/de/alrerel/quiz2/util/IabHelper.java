package de.alrerel.quiz2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service's client. No billing service is reached: setup succeeds, the
 * inventory holds no purchase, and every purchase flow answers unpaid, so nothing is credited.
 * Only a test's own call to {@link #setPayingForTests} or {@link #addPendingPurchaseForTests}
 * makes it pay.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static boolean sPaying = false;
	private static final List<Purchase> sOwned = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: from now on a purchase flow is paid (or, with false, unpaid again). */
	public static void setPayingForTests(boolean paying) {
		sPaying = paying;
		if (!paying) {
			sOwned.clear();
		}
	}

	/** For tests only: the inventory holds a paid purchase of sku that is not consumed yet. */
	public static void addPendingPurchaseForTests(String sku) {
		sOwned.add(new Purchase(sku, ""));
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * The listener gets success at once, before this returns. The billing sample's helper first
	 * binds to the billing service and reports from that connection.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		for (Purchase p : sOwned) {
			inv.addPurchase(p);
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (!sPaying) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
			return;
		}
		Purchase purchase = new Purchase(sku, "");
		sOwned.add(purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		sOwned.remove(purchase);
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	/**
	 * This always returns false, because launchPurchaseFlow already answered its listener. The
	 * billing sample's helper returns true for its purchase request code and delivers the purchase
	 * from here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
