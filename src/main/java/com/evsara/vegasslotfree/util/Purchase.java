/*
 * Parses purchase JSON and keeps the raw text and signature. A missing productId or purchaseToken
 * becomes an empty string, and text that is not a JSON object throws JSONException.
 */
package com.evsara.vegasslotfree.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	final String json, signature, token;
	private final String sku;

	public Purchase(String json, String signature) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		token = o.optString("purchaseToken");
		this.json = json;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String toString() {
		return "Purchase: " + json;
	}
}
