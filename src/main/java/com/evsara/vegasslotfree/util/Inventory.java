/*
 * Maps each SKU to its purchase and each product ID to its details JSON, which IabHelper fills
 * directly; a repeated SKU replaces the earlier purchase.
 */
package com.evsara.vegasslotfree.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, String> skuDetails = new HashMap<String, String>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
