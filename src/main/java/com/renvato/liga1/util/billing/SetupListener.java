/*
 * Gets the outcome of LicenceChecker.startSetup, whether it succeeded or not.
 */
package com.renvato.liga1.util.billing;

public interface SetupListener {
	void onSetupFinished(BillingResult result);
}
