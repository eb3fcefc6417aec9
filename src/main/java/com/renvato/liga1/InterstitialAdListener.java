/*
 * Interstitial ad callbacks for an InterstitialBaseActivity. Closing an ad starts loading the next
 * one so it is ready for the next show, and the other two overrides only defer to AdListener.
 */
package com.renvato.liga1;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
	final InterstitialBaseActivity activity;

	InterstitialAdListener(InterstitialBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		this.activity.loadInterstitial();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}
}
