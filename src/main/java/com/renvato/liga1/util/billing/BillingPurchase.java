package com.renvato.liga1.util.billing;

/**
 * A product the user has bought.
 */
public class BillingPurchase {
	private final String sku;

	/**
	 * The sku becomes the inventory's key, so two purchases of one product collide there.
	 */
	public BillingPurchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
