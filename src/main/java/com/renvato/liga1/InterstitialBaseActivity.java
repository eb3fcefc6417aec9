/*
 * Base activity that owns one interstitial ad. onCreate registers the activity with
 * ActivityTracker, builds the ad with the unit id from resources, attaches an
 * InterstitialAdListener and starts the first load. showInterstitial does nothing when isAdsFree
 * is true; otherwise it shows the ad if it is loaded and starts a load if it is not. The listener
 * reloads after each close, and onDestroy unregisters the activity.
 */
package com.renvato.liga1;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.helper.ActivityTracker;
import com.renvato.liga1.helper.InterstitialCallback;
import com.renvato.maroc.league.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialBaseActivity extends FragmentActivity implements InterstitialCallback {
	private InterstitialAd interstitialAd;

	/**
	 * interstitialAd is created in onCreate, so this method and showInterstitial need onCreate to
	 * have run first.
	 */
	void loadInterstitial() {
    	AdRequest adRequest = new AdRequest.Builder().build();
    	this.interstitialAd.loadAd(adRequest);
	}

	@Override
	public void showInterstitial() {
		if(!LocalStorage.getInstance().isAdsFree()) {
			if(interstitialAd.isLoaded()) {
			    interstitialAd.show();
			} else {
			    loadInterstitial();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Add this activity to the tracking list.
		ActivityTracker.register(this);
		// Create the interstitial.
		this.interstitialAd = new InterstitialAd(this);
		this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_main_interstitial_unit_id));
		this.interstitialAd.setAdListener(new InterstitialAdListener(this));
		loadInterstitial();
	}

	@Override
	public void onDestroy() {
		ActivityTracker.unregister(this);
		super.onDestroy();
	}
}
