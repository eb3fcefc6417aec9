/*
 * Gets the owned products from LicenceChecker.connect together with the load result.
 */
package com.renvato.liga1.util.billing;

public interface ServiceListener {
	void onInventoryLoaded(BillingResult result, BillingInventory inventory);
}
