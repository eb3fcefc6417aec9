package com.renvato.liga1.helper;

/**
 * A screen that can show a full-screen ad.
 */
public interface InterstitialCallback {
	/**
	 * Whether and when the ad actually shows is left to the implementing screen.
	 */
	void showInterstitial();
}
