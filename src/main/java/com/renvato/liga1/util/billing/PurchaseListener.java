/*
 * Gets the end of a purchase flow: the result, plus the purchase, or null when it failed.
 */
package com.renvato.liga1.util.billing;

public interface PurchaseListener {
	void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
