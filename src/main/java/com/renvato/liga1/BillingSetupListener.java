package com.renvato.liga1;

import com.renvato.liga1.util.billing.BillingResult;
import com.renvato.liga1.util.billing.SetupListener;

/**
 * A failed setup clears billingHelper, and the other billing listeners then skip their work.
 */
class BillingSetupListener implements SetupListener {
	final MainScreenActivity activity;

	BillingSetupListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		if(!result.isSuccess()) {
			activity.billingHelper = null;
		}else {
			if(activity.billingHelper != null) {
    			try {
        	  	    activity.billingHelper.connect(activity.serviceListener);
        	    }catch(IllegalStateException e) {
        	  	   e.printStackTrace();
        	    }
    		}
		}
	}
}
