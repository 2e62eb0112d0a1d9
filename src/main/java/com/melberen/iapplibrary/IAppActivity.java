/*
 * Base activity that reacts to local broadcasts and sends its own. onCreate registers one receiver
 * for four actions: show a cross-promotion dialog, show an update dialog, finish, or run the
 * rating check. It also loads the rating and cross-promotion stores. The lifecycle methods
 * broadcast restart and resume events, and they end the process if the app stayed paused too long.
 * Dialogs are shown only while inPause is false, and only onPause and onResume change that flag.
 */
package com.melberen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.RatingDataManager;

import java.io.IOException;

public class IAppActivity extends Activity {
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it receives events only
	 * during that span.
	 */
	private BroadcastReceiver mMessageReceiver;
	/**
	 * Set true in onPause and false in onResume. While it is true, incoming dialog requests are
	 * dropped, not queued.
	 */
	private boolean inPause;
	/**
	 * The cross-promotion values are kept in fields because the dialog's click listeners read
	 * crossLink and crossCode later, when a button is pressed.
	 */
	private String crossText;
	private String crossTitle;
	private String crossLink;
	private String crossIcon;
	private String crossCode;
	private String updateLink;
	/**
	 * Time of the last pause, or of creation before any pause. onResume measures the time spent
	 * away from it.
	 */
	private long sleepMillis;
	/**
	 * Limit in seconds, read from the launching intent. It falls back to 7200 when the extra is
	 * missing.
	 */
	private int maxSleepTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null)
			maxSleepTime = intent.getIntExtra("max_sleep_time_in_s", 7200);
		// Set here because onResume also runs right after onCreate and compares against this
		// value.
		sleepMillis = System.currentTimeMillis();
		// Broadcast receivers
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The constant is written first in each comparison, so an intent with a null
				// action matches nothing and throws no exception.
				if ("cross_promotion_event".equals(intent.getAction()))
					displayCrossPromotionAlert(intent);
				else if ("update_alert_event".equals(intent.getAction()))
					displayUpdateAlert(intent);
				else if ("on_destroy_event".equals(intent.getAction()))
					IAppActivity.this.finish();
				else if ("request_check_rate".equals(intent.getAction()))
					checkRate();
			}
		};
		// The same receiver is registered once for each action, with one filter per action.
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(mMessageReceiver,
						new IntentFilter("cross_promotion_event"));
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(mMessageReceiver,
						new IntentFilter("update_alert_event"));
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(mMessageReceiver,
						new IntentFilter("on_destroy_event"));
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(mMessageReceiver,
						new IntentFilter("request_check_rate"));
		inPause = false;
		//load rating data
		try {
			// Any exception is ignored. If the rating store throws, the cross-promotion store is
			// not loaded either.
			RatingDataManager.getInstance(getApplicationContext()).loadFromStorage();
			CrossPromotionDataManager.getInstance(getApplicationContext()).loadFromStorage();
		} catch (Exception e){}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Other components listening on the local broadcast manager learn that the activity is
		// restarting.
		Intent intent = new Intent("on_restart_event");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		sleepMillis = System.currentTimeMillis();
		inPause = true;
		super.onPause();
	}

	/**
	 * The seconds are converted to milliseconds. With the default of 7200, a resume more than
	 * 7,200,000 ms after the last pause calls System.exit and never reaches the broadcast.
	 */
	@Override
	protected void onResume() {
		if (System.currentTimeMillis() - sleepMillis > maxSleepTime * 1000) {
			System.exit(0);
		}
		// Resume intent
		Intent intent = new Intent("on_start_event");
		// Sent on every resume, including the first one after onCreate.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		inPause = false;
		super.onResume();
	}

	/**
	 * Passes the event name as an extra, for whichever receiver handles analytics_event.
	 */
	protected void trackPageView(String eventName) {
		Intent intent = new Intent("analytics_event");
		intent.putExtra("com.melberen.iapplibrary.analyticsEvent", eventName);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Builds a dialog that cannot be cancelled, using the title, message and button labels taken
	 * as strings from the intent. The positive button opens the link, and the negative button only
	 * closes the dialog.
	 */
	private void displayUpdateAlert(Intent intent) {
		if (!inPause && !isFinishing()) {
			// Stored in a field because the positive button's listener reads it when clicked.
			updateLink = intent
					.getStringExtra("com.melberen.iapplibrary.updateAlertLink");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					intent.getStringExtra("com.melberen.iapplibrary.updateAlertText"))
					.setCancelable(false)
					.setTitle(
							intent.getStringExtra("com.melberen.iapplibrary.updateAlertTitle"))
					.setPositiveButton(
							intent.getStringExtra("com.melberen.iapplibrary.updateAlertYes"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent in = new Intent(
											Intent.ACTION_VIEW);
									// NO_HISTORY keeps the opened page out of the back stack.
									// CLEAR_WHEN_TASK_RESET removes it when the task is reset.
									in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
											| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
									in.setData(Uri.parse(updateLink));
									try {
										// If no app can open the link, the click does nothing and
										// raises no error.
										startActivity(in);
									} catch (ActivityNotFoundException e) {
									}
								}
							})
					.setNegativeButton(
							intent.getStringExtra("com.melberen.iapplibrary.updateAlertNo"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			builder.show();
		}
	}

	/**
	 * Shows a cross-promotion dialog only when the intent carries non-empty text and the activity
	 * is active. Either button records crossCode in the cross-promotion store and saves it.
	 * Accepting also opens crossLink and sets nExec to -1.
	 */
	private void displayCrossPromotionAlert(Intent intent) {
		crossText = intent.getStringExtra("com.melberen.iapplibrary.crossText");
		if (!inPause && !isFinishing() && crossText != null
				&& crossText.length() > 0) {
			crossTitle = intent.getStringExtra("com.melberen.iapplibrary.crossTitle");
			crossLink = intent.getStringExtra("com.melberen.iapplibrary.crossLink");
			crossCode = intent.getStringExtra("com.melberen.iapplibrary.crossCode");
			crossIcon = intent.getStringExtra("com.melberen.iapplibrary.crossIcon");
			// Unlike in the update dialog, the button labels arrive as string resource ids and are
			// resolved with getString.
			int crossPromotionYes = intent.getIntExtra("com.melberen.iapplibrary.crossYes", 0);
			int crossPromotionNo = intent.getIntExtra("com.melberen.iapplibrary.crossNo", 0);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(crossText)
					.setCancelable(false)
					.setTitle(crossTitle)
					.setPositiveButton(
							getString(crossPromotionYes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent in = new Intent(
											Intent.ACTION_VIEW);
									in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
											| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
									in.setData(Uri.parse(crossLink));
									try {
										startActivity(in);
									} catch (ActivityNotFoundException e) {
									}
									// Nothing is recorded or saved if the store holds no data.
									if(CrossPromotionDataManager.getInstance().getCrossPromotionData()!=null){	
										CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
										CrossPromotionDataManager.getInstance().getCrossPromotionData().setnExec(-1);
									try {
										CrossPromotionDataManager.getInstance().saveToStorage();
									} catch (IOException e) {}
									}
								}
							})
					.setNegativeButton(
							getString(crossPromotionNo),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if(CrossPromotionDataManager.getInstance().getCrossPromotionData()!=null){
										CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
									try {
										CrossPromotionDataManager.getInstance().saveToStorage();
									} catch (IOException e) {}
									}
								}
							});
			// Image adjustment
			if (crossIcon != null
					&& intent
							.getParcelableExtra("com.melberen.iapplibrary.crossBitmap") != null) {
				// Reached only when both crossIcon and the crossBitmap extra are present. The
				// image then replaces the text title, and CENTER_INSIDE with adjustViewBounds
				// shrinks it to fit while keeping its aspect ratio.
				ImageView iv = new ImageView(getApplicationContext());
				iv.setImageBitmap((Bitmap) intent
						.getParcelableExtra("com.melberen.iapplibrary.crossBitmap"));
				iv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);
				builder.setCustomTitle(iv);
			}
			builder.show();

		}
	}

	
	/**
	 * Counts user actions while rating prompts are still enabled, and shows the rating dialog when
	 * the count reaches certain thresholds. The count is saved on each call.
	 */
	protected void checkRate(){
		boolean ask=RatingDataManager.getInstance().getRatingData().isViewDialog();
		if(ask){
			int numAction = RatingDataManager.getInstance().getRatingData().getNumAction();
			numAction++;
			// Example with rateFirst 3 and rateNext 10: the dialog shows at counts 3, 10 and 20.
			// At 20 the count is reset to 11, so after that the dialog shows every 9 actions.
			if( (numAction == IAppHPActivity.rateFirst) || (numAction == IAppHPActivity.rateNext) || (numAction == (IAppHPActivity.rateNext*2))){
				if(numAction == (IAppHPActivity.rateNext*2))
					numAction =(IAppHPActivity.rateNext + 1);
				createRateDialog();
			}
		// Saved only while prompts are enabled. After the user chooses rate or never, the count
		// stays frozen.
		RatingDataManager.getInstance().getRatingData().setNumAction(numAction);
		try {
			RatingDataManager.getInstance().saveToStorage();
		}catch (IOException e) {}
		}
	}
	
	/**
	 * Builds the rating dialog from the static texts in IAppHPActivity. Rate and never both turn
	 * prompts off and save that. Later leaves them on, so checkRate asks again.
	 */
	private void createRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(IAppHPActivity.rateMessage).setCancelable(false).setTitle(IAppHPActivity.rateTitle)
				.setPositiveButton(getString(IAppHPActivity.rateYes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//Set on RatingData view dialog as false
						RatingDataManager.getInstance().getRatingData().setViewDialog(false);
						try {
							RatingDataManager.getInstance().saveToStorage();
						} catch (IOException e) {}
						Intent in = new Intent(Intent.ACTION_VIEW);
						in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						// Picks the Kindle store address when isAmazonKindle is set, and the
						// default rating address otherwise.
						in.setData(Uri.parse(IAppHPActivity.isAmazonKindle ? IAppHPActivity.rateUriKindle : IAppHPActivity.rateUri));
						try {
							startActivity(in);
						} catch (ActivityNotFoundException e) {
						}
						dialog.dismiss();
					}
				}).setNegativeButton(getString(IAppHPActivity.rateLater), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Prompts stay enabled, so the action count keeps growing toward the next
						// threshold.
						dialog.dismiss();

					}
				}).setNeutralButton(getString(IAppHPActivity.rateNever), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//Set on RatingData view dialog as false
						RatingDataManager.getInstance().getRatingData().setViewDialog(false);
						try {
							RatingDataManager.getInstance().saveToStorage();
						} catch (IOException e) {}
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * Only sends the request. Whatever receives moregames_event does the work.
	 */
	protected void loadMoregamesHP(){
		Intent intent = new Intent("moregames_event");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
}
