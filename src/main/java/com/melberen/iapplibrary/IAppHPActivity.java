/*
 * Home-screen activity on the iapp_home layout. play, play2 and moregames are public void methods
 * taking a View, which is the form an android:onClick attribute calls.
 */
package com.melberen.iapplibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melberen.dp.MainActivity;
import com.melberen.dp.MainActivityTimer;
import com.melberen.plumberflow.R;

/**
 * Home page and launcher: Play opens puzzle mode, Play2 time mode, More games asks for the
 * more-games list. Holds the rating settings
 * that IAppActivity reads.
 */
public class IAppHPActivity extends IAppActivity {
	/**
	 * These are public statics, so other code can change the settings before IAppActivity reads
	 * them.
	 */
	public static int rateFirst = 3;
	public static int rateNext = 10;
	/**
	 * These hold resource ids of the prompt's strings, not the strings themselves.
	 */
	public static int rateTitle = R.string.rate_title;
	public static int rateMessage = R.string.rate_message;
	public static int rateYes = R.string.rate_yes;
	public static int rateLater = R.string.rate_later;
	public static int rateNever = R.string.rate_never;
	public static String rateUri = "market://details?id=com.melberen.plumberflow";
	public static String rateUriKindle = "amzn://apps/android?p=com.melberen.plumberflow";
	public static boolean isAmazonKindle = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iapp_home);
	}

	public void play(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}

	public void play2(View v) {
		startActivity(new Intent(this, MainActivityTimer.class));
	}

	public void moregames(View v) {
		// Uses loadMoregamesHP from IAppActivity.
		loadMoregamesHP();
	}
}
