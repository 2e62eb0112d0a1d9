/*
 * Runs IAppHPActivity under Robolectric and talks to it through LocalBroadcastManager: send
 * delivers an intent and idles the main looper, checkRate and promote raise the rate and
 * cross-promotion dialogs, and click answers them. Answers are checked through started intents,
 * RatingDataManager reloaded from storage and the crossPromotionFile preferences. The broadcast
 * manager is cleared before each test and the activity destroyed after it, so receivers do not
 * carry over.
 */
package com.melberen.iapplibrary;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.melberen.dp.MainActivity;
import com.melberen.dp.MainActivityTimer;
import com.melberen.iapplibrary.managers.RatingDataManager;
import com.melberen.plumberflow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home page: launcher buttons, rate prompt and the local broadcast dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ActivityController<IAppHPActivity> controller;
	private IAppHPActivity home;

	@Before
	public void startHome() throws Exception {
		// The broadcast manager is a process singleton: drop the receivers of earlier tests' activities.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		controller = Robolectric.buildActivity(IAppHPActivity.class).setup();
		home = controller.get();
	}

	@After
	public void closeHome() {
		// Taken all the way to destroy so no home activity outlives its test.
		controller.pause().stop().destroy();
	}

	private void send(Intent intent) {
		LocalBroadcastManager.getInstance(home).sendBroadcast(intent);
		// LocalBroadcastManager delivers on the main looper, so no receiver has run until it
		// idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends request_check_rate n times and returns the dialog the last one showed, or null. */
	private AlertDialog checkRate(int n) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < n; i++)
			send(new Intent("request_check_rate"));
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		// ShadowAlertDialog keeps the latest dialog from earlier calls, so only a new one that is
		// showing counts.
		return after != before && after.isShowing() ? after : null;
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idles so the work the answer posts runs before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playButtonsStartBothModes() {
		home.findViewById(R.id.HomeButtonPlay).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.HomeButtonPlay2).performClick();
		assertEquals(MainActivityTimer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateAsksAt3_10_20_29AndLaterKeepsCountingAcrossLoads() {
		List<Integer> shownAt = new ArrayList<Integer>();
		// Each pass is one action answered with later; the prompt must come at the 3rd, 10th, 20th
		// and 29th.
		for (int action = 1; action <= 29; action++) {
			AlertDialog dialog = checkRate(1);
			if (dialog != null) {
				shownAt.add(action);
				click(dialog, DialogInterface.BUTTON_NEGATIVE);
				assertFalse(dialog.isShowing());
			}
		}
		assertEquals(Arrays.asList(3, 10, 20, 29), shownAt);
		// Reloading from storage shows the count is stored, 11 after 29 actions, and the prompt is
		// still enabled.
		RatingDataManager.getInstance().loadFromStorage();
		assertEquals(11, RatingDataManager.getInstance().getRatingData().getNumAction());
		assertTrue(RatingDataManager.getInstance().getRatingData().isViewDialog());
	}

	@Test
	public void rateYesOpensStorePageAndStopsAsking() {
		// Three checks reach the first prompt; yes opens the store page for this app's package
		// with ACTION_VIEW.
		click(checkRate(3), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.melberen.plumberflow", store.getDataString());
		assertStoppedAsking();
	}

	@Test
	public void rateYesWithNoAppForTheLinkStillStopsAsking() {
		// With checkActivities on, startActivity throws when no activity resolves the intent, so
		// yes must still record the answer after that failure.
		shadowOf(home.getApplication()).checkActivities(true);
		click(checkRate(3), DialogInterface.BUTTON_POSITIVE);
		assertStoppedAsking();
	}

	@Test
	public void rateNeverStopsAsking() {
		click(checkRate(3), DialogInterface.BUTTON_NEUTRAL);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertStoppedAsking();
	}

	private void assertStoppedAsking() {
		RatingDataManager.getInstance().loadFromStorage();
		assertFalse(RatingDataManager.getInstance().getRatingData().isViewDialog());
		// 17 more checks would reach the 20th action of the schedule, yet none may show a prompt.
		assertNull(checkRate(17));
	}

	private AlertDialog promote(String code) {
		// Extras use the library's package name as prefix; the yes and no labels are passed as
		// string resource ids.
		send(new Intent("cross_promotion_event")
				.putExtra("com.melberen.iapplibrary.crossText", "Try our other game")
				.putExtra("com.melberen.iapplibrary.crossTitle", "New")
				.putExtra("com.melberen.iapplibrary.crossLink", "market://details?id=other." + code)
				.putExtra("com.melberen.iapplibrary.crossCode", code)
				.putExtra("com.melberen.iapplibrary.crossYes", R.string.rate_yes)
				.putExtra("com.melberen.iapplibrary.crossNo", R.string.rate_later));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Try our other game", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void promotionAnswersRecordTheCodeAndYesOpensTheLink() {
		SharedPreferences stored = home.getSharedPreferences("crossPromotionFile", Context.MODE_PRIVATE);
		click(promote("cp1"), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(home).getNextStartedActivity());
		// Either answer adds the code to the stored cpCodes set; nExec stays 0 after no and is -1
		// after yes.
		assertEquals(new HashSet<String>(Arrays.asList("cp1")), stored.getStringSet("cpCodes", null));
		assertEquals(0, stored.getInt("nExec", 0));
		click(promote("cp2"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=other.cp2", shadowOf(home).getNextStartedActivity().getDataString());
		assertEquals(new HashSet<String>(Arrays.asList("cp1", "cp2")), stored.getStringSet("cpCodes", null));
		assertEquals(-1, stored.getInt("nExec", 0));
	}

	@Test
	public void updateYesOpensTheLink() {
		send(new Intent("update_alert_event")
				.putExtra("com.melberen.iapplibrary.updateAlertLink", "market://details?id=com.melberen.plumberflow")
				.putExtra("com.melberen.iapplibrary.updateAlertText", "A new version is out")
				.putExtra("com.melberen.iapplibrary.updateAlertYes", "Update")
				.putExtra("com.melberen.iapplibrary.updateAlertNo", "Later"));
		// Yes on the update dialog opens its link with ACTION_VIEW.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.melberen.plumberflow", page.getDataString());
	}

	@Test
	public void onDestroyEventFinishes() {
		assertFalse(home.isFinishing());
		send(new Intent("on_destroy_event"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void sendsRestartStartAnalyticsAndMoregamesEvents() {
		final List<String> sent = new ArrayList<String>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Events without the analyticsEvent extra log null, so the list shows which event
				// carried a page.
				sent.add(intent.getAction() + " " + intent.getStringExtra("com.melberen.iapplibrary.analyticsEvent"));
			}
		};
		for (String action : new String[] {"on_restart_event", "on_start_event", "analytics_event", "moregames_event"})
			LocalBroadcastManager.getInstance(home).registerReceiver(receiver, new IntentFilter(action));
		// A stop and restart must broadcast on_restart_event and then on_start_event, ahead of the
		// analytics and more-games events.
		controller.pause().stop().restart().start().resume();
		home.trackPageView("/home");
		home.findViewById(R.id.HomeButtonMoreGames).performClick();
		// Idle so all four broadcasts are delivered, in the order sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("on_restart_event null", "on_start_event null", "analytics_event /home", "moregames_event null"), sent);
	}
}
