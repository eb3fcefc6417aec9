/*
 * Handles the end of an in-app purchase for the main screen. A failed result goes to the
 * activity's ignoreMessage, and a completed "ads_free" purchase thanks the user and hides the ads.
 */
package com.renvato.liga1;

import com.renvato.liga1.util.billing.BillingPurchase;
import com.renvato.liga1.util.billing.BillingResult;
import com.renvato.liga1.util.billing.PurchaseListener;

class BillingPurchaseListener implements PurchaseListener {
	final MainScreenActivity activity;

	BillingPurchaseListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
		// licenceChecker is cleared when billing setup fails, so no purchase result is reported
		// after a failed setup.
		if(activity.licenceChecker == null) {
    		return;
    	}

    	if(result.isFailure()) {
    		activity.ignoreMessage("Error purchasing: " + result);
            return;
        }else if(purchase.getSku().equals("ads_free")) {
            activity.showMessage("Thank you for upgrading to premium!");
			// Remove ads.
			activity.hideAds();
		}
	}
}
