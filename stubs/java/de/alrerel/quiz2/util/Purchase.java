package de.alrerel.quiz2.util;

/**
 * Stand-in for the billing client's purchase of one product.
 */
public class Purchase {

	private final String mSku;
	private final String mDeveloperPayload;

	/**
	 * The sku and payload are taken directly. The billing sample's Purchase parses them, with
	 * order id and token, from the purchase JSON and signature.
	 */
	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
