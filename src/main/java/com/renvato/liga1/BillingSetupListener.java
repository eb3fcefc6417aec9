/*
 * After a successful billing setup, asks the activity's licenceChecker to connect with the
 * activity's serviceListener, which then receives the later billing results.
 */
package com.renvato.liga1;

import com.renvato.liga1.util.billing.BillingResult;
import com.renvato.liga1.util.billing.SetupListener;

/**
 * A failed setup clears licenceChecker, and the other billing listeners then skip their work.
 */
class BillingSetupListener implements SetupListener {
	final MainScreenActivity activity;

	BillingSetupListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		if(!result.isSuccess()) {
			activity.licenceChecker = null;
		}else {
			if(activity.licenceChecker != null) {
    			try {
        	  	    activity.licenceChecker.connect(activity.serviceListener);
        	    }catch(IllegalStateException e) {
        	  	   e.printStackTrace();
        	    }
    		}
		}
	}
}
