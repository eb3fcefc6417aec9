package com.renvato.liga1.util.billing;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.InAppBillingService;

/**
 * Talks to the store's in-app billing service: setup, the owned products, and purchase flows.
 * Calls other than startSetup throw IllegalStateException until setup has succeeded.
 */
public class LicenceChecker {
	private final String packageName;
	private boolean setupDone;

	/**
	 * key is the store's public key of this app; the billing service on this machine signs
	 * nothing, so there is no signature to check it against.
	 */
	public LicenceChecker(Context context, String key) {
		this.packageName = context.getPackageName();
	}

	public void startSetup(SetupListener listener) {
		int response = InAppBillingService.isBillingSupported(packageName);
		// A failed check sets setupDone back to false, so a later failed setup undoes an earlier
		// success.
		setupDone = response == InAppBillingService.RESULT_OK;
		// The listener hears the response either way; it must check isSuccess before calling
		// connect.
		listener.onSetupFinished(new BillingResult(response, "Billing setup"));
	}

	/**
	 * Loads the products the user owns and hands them to the listener.
	 */
	public void connect(ServiceListener listener) {
		checkSetupDone("connect");
		BillingInventory inventory = new BillingInventory();
		// Each returned id becomes one purchase; a repeated id leaves a single entry.
		for (String sku : InAppBillingService.getPurchases(packageName)) {
			inventory.addPurchase(new BillingPurchase(sku));
		}
		// Once setup is done, loading always reports success, and the inventory is never null
		// though it may be empty.
		listener.onInventoryLoaded(new BillingResult(InAppBillingService.RESULT_OK, "Inventory loaded"), inventory);
	}

	/**
	 * Runs the store's purchase flow for one product; the listener gets the purchase when it
	 * went through, else a failed result and null.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
		checkSetupDone("launchPurchaseFlow");
		int response = InAppBillingService.buy(packageName, sku);
		listener.onPurchaseFinished(new BillingResult(response, "Purchase of " + sku),
				response == InAppBillingService.RESULT_OK ? new BillingPurchase(sku) : null);
	}

	/**
	 * Runs first in every public call except startSetup, so nothing reaches the service before
	 * setup has succeeded.
	 */
	private void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("Billing is not set up: cannot " + operation);
		}
	}
}
