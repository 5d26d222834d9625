package de.alrerel.quiz2.util;

/**
 * Stand-in for the billing client's result: a response code, 0 meaning success. The message
 * only documents the caller's case.
 */
public class IabResult {

	private final int mResponse;

	public IabResult(int response, String message) {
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
