package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: it carries nothing.
 */
public class AdRequest {

	private AdRequest() {
	}

	/**
	 * The Mobile Ads SDK's builder also takes options such as keywords. This one offers only
	 * build().
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
