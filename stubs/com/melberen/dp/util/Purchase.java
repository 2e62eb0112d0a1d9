/*
 * Stand-in for Purchase of the in-app billing helper library: the sku bought and the developer
 * payload the purchase flow was launched with.
 */
package com.melberen.dp.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
