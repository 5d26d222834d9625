package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: a plain, empty view that layouts can hold. It shows
 * no ads and fetches nothing.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The body is empty here, whereas the Mobile Ads SDK's loadAd fetches an ad for the request
	 * and shows it in the view.
	 */
	public void loadAd(AdRequest request) {
	}
}
