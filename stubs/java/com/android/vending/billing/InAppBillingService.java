/*
 * Stand-in for the app store's in-app billing service (no store, no payment on this machine).
 * It answers unpaid: nothing is owned and every purchase flow ends as cancelled by the user.
 * Only a test's own call to setPaid(true) makes purchases go through and be owned.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	private static boolean paid;
	private static final List<String> owned = new ArrayList<String>();

	private InAppBillingService() {
	}

	/**
	 * RESULT_OK for any package; the store service can also report billing unavailable.
	 */
	public static int isBillingSupported(String packageName) {
		return RESULT_OK;
	}

	/** The products this package owns. */
	public static synchronized List<String> getPurchases(String packageName) {
		return new ArrayList<String>(owned);
	}

	/** Runs the purchase flow for one product: RESULT_OK and owned when paid, else cancelled. */
	public static synchronized int buy(String packageName, String sku) {
		if (!paid) {
			return RESULT_USER_CANCELED;
		}
		if (!owned.contains(sku)) {
			owned.add(sku);
		}
		return RESULT_OK;
	}

	/** For tests only: whether the user pays in the purchase flows that follow; false clears owned products. */
	public static synchronized void setPaid(boolean userPays) {
		paid = userPays;
		if (!userPays) {
			owned.clear();
		}
	}
}
