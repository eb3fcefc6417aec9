package com.renvato.liga1.util.billing;

import java.util.HashMap;

/**
 * The user's purchases, by product id.
 */
public class BillingInventory {
	private final HashMap<String, BillingPurchase> purchases = new HashMap<String, BillingPurchase>();

	void addPurchase(BillingPurchase purchase) {
		// A second purchase of the same sku replaces the first, so each product maps to exactly
		// one purchase.
		purchases.put(purchase.getSku(), purchase);
	}

	/** The purchase of that product, or null when it is not owned. */
	public BillingPurchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
