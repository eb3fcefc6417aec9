package com.renvato.liga1;

import com.renvato.liga1.util.billing.BillingInventory;
import com.renvato.liga1.util.billing.BillingResult;
import com.renvato.liga1.util.billing.ServiceListener;

/**
 * Hides ads when the inventory has an "ads_free" purchase; failed queries leave ads showing.
 */
class BillingInventoryListener implements ServiceListener {
	final MainScreenActivity activity;

	BillingInventoryListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInventoryLoaded(BillingResult result, BillingInventory inventory) {
		if(activity.licenceChecker != null) {
    		if(!result.isFailure()) {
    			// Check to see if the user has purchased the ad-free version.
    			boolean ads_free = (inventory.getPurchase("ads_free") != null);
    			if(ads_free) {
    				// If we already purchased the ads-free version, hide ads.
    				activity.hideAds();
    			}
    		}
    	}
	}
}
