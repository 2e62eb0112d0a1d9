/*
 * Supplies one list row per time-limit entry, Constants.N_TIMEBOXES in all. Each row is labelled
 * with its position plus one and a minute word, and shows the best level UserManager stores for
 * that position. Rows are inflated from box_element_time only when no view is offered for reuse,
 * and are sized like BoxAdapter's rows. Each call rewrites the label texts, the icon and the
 * background, so recycled rows need no other reset.
 */
package com.melberen.dp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.dp.MainActivityTimer;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.UserManager;
import com.melberen.plumberflow.R;

public class TimeBoxAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private MainActivityTimer mat;
	private Typeface typeFontFace;
	private int greenColor;
	private float density;

	public TimeBoxAdapter(MainActivityTimer context, int boxWidth, int boxHeight, Typeface typeFontFace) {
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mat = context;
		this.typeFontFace = typeFontFace;
		greenColor = 0xff5d5d57;
		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Density converts Constants.BOX_ROW_HEIGHT to pixels for the row height set on freshly
		// inflated rows.
		density =  metrics.density;
	}
	
	@Override
	public int getCount() {
		// one entry per minute, 1 to 5
		return Constants.N_TIMEBOXES;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup par) {
    	RelativeLayout mLinearLayout = (RelativeLayout) cv;
    	if (cv == null ) {
	    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.box_element_time, null);
	    	mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(Constants.BOX_ROW_HEIGHT * density)));
    	}
    	
    	TextView boxImageLeft=(TextView) mLinearLayout.findViewById(R.id.boxImageLeft);
    	TextView boxPercRight=(TextView) mLinearLayout.findViewById(R.id.boxPercRight);
    	TextView boxText = (TextView) mLinearLayout.findViewById(R.id.boxText);
    	boxPercRight.setTypeface(typeFontFace);
    	// Position 0 is the one-minute row and takes the singular string; every other row takes
    	// the plural, so position 2 reads "3 " followed by the plural word.
    	if (position == 0)
    		boxText.setText((position+1) + " " + mat.getString(R.string.minuto));
    	else 
    		boxText.setText((position+1) + " " + mat.getString(R.string.minuti));
    	boxText.setTypeface(typeFontFace);
    	
		boxImageLeft.setBackgroundResource(R.drawable.block_time);
		// The best value is looked up by row position, the same index that sets the minute count
		// in the label.
		boxPercRight.setText(mat.getString(R.string.bestInTime)+String.valueOf(UserManager.getInstance().getBestLevel(position)));
		boxText.setTextColor(this.greenColor);
		mLinearLayout.setBackgroundColor(0x25ffffff);

	   	mLinearLayout.invalidate();
		return mLinearLayout;
	}

}
