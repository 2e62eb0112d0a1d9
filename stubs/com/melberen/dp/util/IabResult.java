/*
 * Stand-in for IabResult of the in-app billing helper library: a store response code, 0 for
 * success.
 */
package com.melberen.dp.util;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
