/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt, so loadAd keeps the
 * request and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	/** True once an ad was asked for. */
	public boolean isLoading() {
		// Stays true for good; the real view clears it once loading ends.
		return request != null;
	}
}
