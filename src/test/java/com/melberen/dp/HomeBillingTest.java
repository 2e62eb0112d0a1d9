/*
 * Robolectric tests of buying hints. Each one starts MainActivity, opens the first level of the
 * first box and presses the hint button with no hints, which shows the shop. It then presses a
 * pack and checks the toasts, the stored and shown hint count, and the hint button image.
 * IabHelper's setPaidForTest decides whether the store answers paid, addOwnedForTest plants an
 * owned product, and @Before and @After reset the paid flag.
 */
package com.melberen.dp;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberen.dp.managers.UserManager;
import com.melberen.dp.util.IabHelper;
import com.melberen.plumberflow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Buying hints in the shop through the billing stand-in, and leftover purchases at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeBillingTest {
	private ActivityController<MainActivity> controller;
	private MainActivity game;

	@Before
	public void noHints() {
		IabHelper.setPaidForTest(false);
		// With 0 hints, the hint button opens the shop rather than solution mode.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setHints(0);
	}

	@After
	public void close() {
		IabHelper.setPaidForTest(false);
		// Every test sets controller through openShop before this runs.
		controller.pause().stop().destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts puzzle mode, opens level 0 and taps the hint button, which with no hints opens the shop. */
	private void openShop(boolean billingReady) {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		game = controller.get();
		// Without start and resume, billing is never ready, which is the case
		// billingNotReadyShowsBillingDisabled needs.
		if (billingReady)
			controller.start().resume().visible();
		((GridView) game.findViewById(R.id.boxGridView)).performItemClick(null, 0, 0);
		((GridView) game.findViewById(R.id.levelsGridView)).performItemClick(null, 0, 0);
		game.findViewById(R.id.gameBarRight).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.RLShop).getVisibility());
	}

	/** Buys 10 hints once billing is ready. */
	private void buySmallPack() {
		openShop(true);
		game.findViewById(R.id.shop_yes_20).performClick();
		idle();
	}

	private int hintButtonImage() {
		// Gives the resource id the button's drawable was made from, to tell puls_hint from
		// puls_hint_on.
		return shadowOf(((ImageView) game.findViewById(R.id.gameBarRight)).getDrawable()).getCreatedFromResId();
	}

	private String hintsShown() {
		return ((TextView) game.findViewById(R.id.txtGameBarRight)).getText().toString();
	}

	@Test
	public void unpaidAnswerShowsBillingErrorWhileARunningOneShowsInProgressAndNoLeaves() {
		openShop(true);
		View yes = game.findViewById(R.id.shop_yes_20);
		yes.performClick();
		// The second press comes before idling, while the first purchase is still running.
		yes.performClick();
		assertEquals(game.getString(R.string.billingInProgress), ShadowToast.getTextOfLatestToast());
		// Idling delivers the store's answer, which is unpaid because @Before cleared the flag.
		idle();
		assertEquals(game.getString(R.string.billingError), ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserManager.getInstance().getHints());
		((ViewGroup) yes.getParent()).getChildAt(2).performClick();
		// The click went to the third child of the pack button's parent, and it hides the shop.
		assertEquals(View.INVISIBLE, game.findViewById(R.id.RLShop).getVisibility());
		// The button shows puls_hint again, not the puls_hint_on seen with solution mode.
		assertEquals(R.drawable.puls_hint, hintButtonImage());
	}

	@Test
	public void billingNotReadyShowsBillingDisabled() {
		openShop(false);
		game.findViewById(R.id.shop_yes_80).performClick();
		// Idling before the toast is read lets any queued reply run first.
		idle();
		assertEquals(game.getString(R.string.billingDisabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidAnswerCreditsTenHintsClosesTheShopAndReopensSolutionMode() {
		IabHelper.setPaidForTest(true);
		buySmallPack();
		// The pack credits 10 hints, which are both saved and shown in the bar.
		assertEquals(10, UserManager.getInstance().getHints());
		assertEquals("10", hintsShown());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.RLShop).getVisibility());
		assertEquals(R.drawable.puls_hint_on, hintButtonImage());
		// The product was consumed after crediting, so it is no longer owned.
		assertFalse(IabHelper.isOwnedForTest("hintssmall2"));
		// A successful purchase shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leftoverPurchasesAreConsumedWithoutCreditThenBillingIsEnabled() {
		// The product is owned before the activity is built, so startup finds it waiting.
		IabHelper.addOwnedForTest("hintsbig2", "old payload");
		buySmallPack();
		assertFalse(IabHelper.isOwnedForTest("hintsbig2"));
		// The leftover gave no credit, and the small pack bought afterwards answers unpaid, so the
		// count is still 0.
		assertEquals(0, UserManager.getInstance().getHints());
		assertEquals("0", hintsShown());
		// Billing was enabled: the store was asked, and it answered unpaid.
		assertEquals(game.getString(R.string.billingError), ShadowToast.getTextOfLatestToast());
	}
}
