/*
 * Supplies the rows of a list of level boxes, building each row from its position alone and
 * reading lock state and progress from the UserManager and DataManager singletons on every call.
 * getView inflates box_element only when no view is offered for reuse. It then rewrites the icon,
 * texts, colours and disc image so a recycled row is redrawn for its new position. The row at
 * index Constants.N_BOXES is drawn blank; every other row shows one of three states, checked in
 * order: blocked, current, then completed.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.dp.MainActivity;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.plumberflow.R;

public class BoxAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private MainActivity ma;
	private Typeface typeFontFace;
	private int pinkColor;
	private int greenColor;
	/**
	 * Screen density, read once in the constructor, turns Constants.BOX_ROW_HEIGHT from
	 * density-independent units into pixels for each row's height.
	 */
	private float density;

	public BoxAdapter(MainActivity context, int boxWidth, int boxHeight, Typeface typeFontFace) {
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ma = context;
		this.typeFontFace = typeFontFace;
		pinkColor = 0xff5d5d57;
		greenColor = 0xff5d5d57;
		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density =  metrics.density;
	}
	
	@Override
	public int getCount() {
		// 20 boxes plus one empty trailing row
		return 21;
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
	    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.box_element, null);
	    	// Set only on a fresh view, since a recycled row already carries these params; the
	    	// height is BOX_ROW_HEIGHT times density, truncated to int.
	    	mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(Constants.BOX_ROW_HEIGHT * density)));
    	}
    	UserManager um = UserManager.getInstance(ma.getApplicationContext());
    	DataManager dm = DataManager.getInstance();
    	TextView boxImageLeft=(TextView) mLinearLayout.findViewById(R.id.boxImageLeft);
    	TextView boxPercRight=(TextView) mLinearLayout.findViewById(R.id.boxPercRight);
    	TextView boxText = (TextView) mLinearLayout.findViewById(R.id.boxText);
    	ImageView boxDisc = (ImageView) mLinearLayout.findViewById(R.id.boxDisc);
    	// Reset to visible on every call because the blank row hides it, and that view may later
    	// be recycled for a box row.
    	boxDisc.setVisibility(View.VISIBLE);
    	boxPercRight.setTypeface(typeFontFace);

    	boxText.setText(ma.getString(R.string.levelBox) + (position+1));
    	boxText.setTypeface(typeFontFace);
    	
    	
    	// The blank row clears the label set just above and the background, so a recycled box row
    	// leaves nothing behind.
    	if (position == Constants.N_BOXES)  {
			boxText.setText("");
			boxImageLeft.setBackgroundResource(R.drawable.box_block_empty);
			boxPercRight.setText("");
			mLinearLayout.setBackgroundColor(0);
			boxDisc.setVisibility(View.INVISIBLE);
			
			mLinearLayout.invalidate();
    	
    	}
    	else {
	    	if (um.isBoxBlocked(position)) {
				boxImageLeft.setBackgroundResource(R.drawable.box_block_lock);
				boxPercRight.setText("0%");
				boxText.setTextColor(pinkColor);
				mLinearLayout.setBackgroundColor(0x28ebe8cb);
	    	}
	    	else if (um.isBoxCurrent(position)) {
				boxImageLeft.setBackgroundResource(R.drawable.box_block_normal);
				int livello = um.getLastLevelCompleted();
				int numeroBoxLivello = DataManager.getInstance().getNBox(livello);
				// Boxes before the count DataManager returns for the last completed level show
				// 100%. Otherwise the share is ((level+1) mod max) * 100 / max in int arithmetic:
				// level 24 with 20 levels per box gives 25 % 20 = 5, then 500 / 20 = 25, so "25%".
				if (position < numeroBoxLivello)
					boxPercRight.setText("100%");
				else
					boxPercRight.setText(Math.round((livello+1)%dm.getBoxMaxLevels()*100/dm.getBoxMaxLevels()) + "%");
				boxText.setTextColor(greenColor);
				mLinearLayout.setBackgroundColor(0x48ffffff);
	    	}
	    	else {
				// Neither blocked nor current: uses the completed icon but the same percentage
				// rule as the current box.
				boxImageLeft.setBackgroundResource(R.drawable.box_block_completed);
				int livello = um.getLastLevelCompleted();
				int numeroBoxLivello = DataManager.getInstance().getNBox(livello);
				if (position < numeroBoxLivello)
					boxPercRight.setText("100%");
				else
					boxPercRight.setText(Math.round((livello+1)%dm.getBoxMaxLevels()*100/dm.getBoxMaxLevels()) + "%");
				boxText.setTextColor(greenColor);
				mLinearLayout.setBackgroundColor(0x48ffffff);
	    	}
	    	mLinearLayout.invalidate();
    	}
    	
		return mLinearLayout;
	}

}
