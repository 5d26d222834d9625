package de.alrerel.quiz2.util;

/**
 * Stand-in for the billing client's result: a response code, 0 meaning success.
 */
public class IabResult {

	private final int mResponse;

	/**
	 * Only a code is taken. The billing sample's IabResult also takes a message and offers
	 * getMessage, which this class lacks.
	 */
	public IabResult(int response) {
		mResponse = response;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
