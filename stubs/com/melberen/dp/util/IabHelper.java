/*
 * Stand-in for IabHelper, the in-app billing helper class of the billing library, with only the
 * members MainActivity calls. The store it fakes answers unpaid: setup succeeds, the inventory
 * holds nothing and a purchase flow fails (billing unavailable). Only a test's own call to
 * setPaidForTest makes purchases succeed. Answers reach the listeners through the main looper.
 */
package com.melberen.dp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	private static final IabResult OK = new IabResult(0);
	// Purchases bought and not yet consumed, by sku; they outlive the helper like a store's do.
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean paid;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone;
	private boolean asyncInProgress;

	public IabHelper(Context context, String base64PublicKey) {}

	/** For tests only: later purchase flows answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/** For tests only: the store holds an owned, unconsumed purchase of this sku. */
	public static void addOwnedForTest(String sku, String payload) {
		owned.put(sku, new Purchase(sku, payload));
	}

	/** For tests only: whether the store still holds an unconsumed purchase of this sku. */
	public static boolean isOwnedForTest(String sku) {
		return owned.containsKey(sku);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(OK);
			}
		});
	}

	public boolean ismSetupDone() {
		return setupDone;
	}

	public boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory(new HashMap<String, Purchase>(owned));
		answer(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(OK, inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final Purchase purchase = paid ? new Purchase(sku, extraData) : null;
		if (purchase != null)
			owned.put(sku, purchase);
		answer(new Runnable() {
			public void run() {
				// 3 is billing unavailable; 1 would be the user's cancel.
				listener.onIabPurchaseFinished(purchase != null ? OK : new IabResult(3), purchase);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		owned.remove(purchase.getSku());
		answer(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, OK);
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		final List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			owned.remove(purchase.getSku());
			results.add(OK);
		}
		answer(new Runnable() {
			public void run() {
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	public void dispose() {
		handler.removeCallbacksAndMessages(null);
		setupDone = false;
		asyncInProgress = false;
	}

	private void answer(final Runnable callback) {
		asyncInProgress = true;
		handler.post(new Runnable() {
			public void run() {
				asyncInProgress = false;
				callback.run();
			}
		});
	}
}
