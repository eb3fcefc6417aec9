/*
 * Banner ad listener for the main screen. Its only override defers failed loads to AdListener, and
 * the stored activity is not used.
 */
package com.renvato.liga1;

import com.google.android.gms.ads.AdListener;

class MainScreenAdListener extends AdListener {
	final MainScreenActivity activity;

	MainScreenAdListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}
}
