/*
 * Lays out one box's levels as a seven-column grid whose rows alternate between level rows and
 * connector rows. In an even row, even columns hold level cells and odd columns hold vertical
 * strips. In an odd row, even columns hold horizontal strips and odd columns hold small spacers.
 * getView maps a position to row, column and level index, then sends positions with an in-range
 * level to getViewLevelsNew and the rest to getViewPadding. Level cells read lock and completion
 * state through getLevelInfo and draw it with setImage. Every cell kind inflates the same layout,
 * tagged by kind so a recycled view is reused only for its own kind.
 */
package com.melberen.dp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.utility.Utility;
import com.melberen.plumberflow.R;

public class LevelAdapter extends BaseAdapter {
	/**
	 * Box whose levels are shown; passed to Utility.globalLevel with each in-box index.
	 */
	private short idxBox;
	private Context context;
	private int cellSize;
	private Typeface typeFontFace;
	private LayoutInflater layoutInflater;
    /**
     * Shared layout params, width by height: glp11 is a cellSize square, glp13 is cellSize wide
     * and a third tall, glp31 is the reverse, and glp33 is a third each way. All cells of one kind
     * share the same object.
     */
    private AbsListView.LayoutParams glp11;
    private AbsListView.LayoutParams glp13;
    private AbsListView.LayoutParams glp31;
    private AbsListView.LayoutParams glp33;
    
    /**
     * Cells read idxBox only when getView builds them, so only cells built after this call show
     * the new box.
     */
    public void setIdxBox(short idxBox) {
		this.idxBox = idxBox;
	}
    
	public LevelAdapter(short idxBox, Context context, int sizeW, Typeface typeFontFace) {
		this.idxBox = idxBox;
    	this.context = context;
    	this.typeFontFace = typeFontFace;
    	
    	// For example, sizeW 520 gives (520-20)/5 = 100 px cells, so strips and spacers are 100/3
    	// = 33 px thick after int division.
    	this.cellSize = (sizeW-20)/5;

		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	glp11 = new AbsListView.LayoutParams(cellSize, cellSize);
    	glp13 = new AbsListView.LayoutParams(cellSize, cellSize/3);
    	glp31 = new AbsListView.LayoutParams(cellSize/3, cellSize);
    	glp33 = new AbsListView.LayoutParams(cellSize/3, cellSize/3);
	}
	
	@Override
	public int getCount() {
		// Counts seven cells per full level row, two per level in a partial last row (a level plus
		// the strip after it), seven per connector row between level rows, and 21 trailing padding
		// cells. For 20 levels: 35 + 0, then 4 connector rows add 28, plus 21 gives 84. For 18
		// levels: 28 + 4 = 32, then 4 connector rows add 28, plus 21 gives 81.
		int livellis = DataManager.getInstance().getBoxMaxLevels();
		int numRiga = livellis/4;
		
		int nQuadratini = 7*numRiga;
		nQuadratini+=(livellis%4)*2;
		
		if (livellis%4 == 0)
			numRiga= numRiga -1;
		else
			numRiga = numRiga + 1 -1;
		nQuadratini += numRiga*7;
		
		nQuadratini += 7*3;
		
		return nQuadratini;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The blocked and completed flags are queried for the global level of index levelliInScreen-1,
	 * while the label in slot 3 is the global level of levelliInScreen itself. Flags are encoded
	 * as "1"/"0" strings for setImage.
	 */
	private String[] getLevelInfo(int levelliInScreen) {
		String [] info = new String[4];
		UserManager um = UserManager.getInstance(context);		
		/* 
		 * 0 --> isLevelBlocked?
		 * 1 --> award flag (always null)
		 * 2 --> isLevelCompleted?
		 * 3 --> level cifra
		 */
		
		info[0] = um.isLevelBlocked(Utility.globalLevel(idxBox, levelliInScreen-1))?"1":"0";
		info[1] = null;
		info[2] = um.isLevelCompleted(Utility.globalLevel(idxBox, levelliInScreen-1))?"1":"0";
		info[3] = String.valueOf(Utility.globalLevel(idxBox, levelliInScreen));
		return info;
	}
	
	/**
	 * True only when A is non-negative, B is below the box's level count, and both fall in the
	 * same group of four, which is one level row. For example, 1 and 2 connect, but 3 and 4 do
	 * not.
	 */
	private boolean hasConnection(int levelIdxA, int levelIdxB) {
		DataManager dm = DataManager.getInstance();
		return (levelIdxA >= 0 && levelIdxB < dm.getBoxMaxLevels() && levelIdxA/4 == levelIdxB/4);
	}
	
	public View getView(int position, View cv, ViewGroup parent) {
		View viewC;
		// Each grid row has seven cells. Position 16 gives row 2, column 2 and level 2/2*4 + 2/2 =
		// 5. In odd rows, the floor of row/2 maps cells onto the level row above.
		int numRiga = position/7;
		int levelliInScreen =  numRiga/2*4 + (position-numRiga*7)/2; // livello a cui siamo arrivati (prendiamo il precedente che è quello completato)
		// Cells whose level index reaches the box's level count, which includes the trailing cells
		// counted in getCount, are drawn as padding.
		if (levelliInScreen < DataManager.getInstance().getBoxMaxLevels()) {
			viewC = getViewLevelsNew(position, cv, parent, numRiga);
		}
		else 
		{
			viewC = getViewPadding(position, cv, parent, numRiga);
		}
		return viewC;
	}

	private View getViewLevelsNew(int position, View cv, ViewGroup parent, int numRiga) {
		RelativeLayout mLinearLayout = (RelativeLayout) cv;
		// Even rows start at a multiple of 14, so position parity equals column parity there. Odd
		// rows start at an odd multiple of 7, so an even position means an odd column.
		if (numRiga%2 == 0) {
			if (position%2 == 0) {
				// LEVEL
				int levelliInScreen =  numRiga/2*4 + (position-numRiga*7)/2; // livello a cui siamo arrivati (prendiamo il precedente che è quello completato)

				// A recycled view is kept only when its tag names the same cell kind. Otherwise a
				// fresh view is inflated with that kind's size, because all kinds share one
				// layout.
				if (cv == null || !cv.getTag().equals("E")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp11);
			    	mLinearLayout.setMinimumWidth(cellSize);
			    	mLinearLayout.setTag("E");
				}
				
		    	String[] info;
		    	info = getLevelInfo(levelliInScreen);
		    	setImage(info, mLinearLayout);
			}
			else {
				// VERTICAL
				int levelIdxA =  numRiga/2*4 + (position-1-numRiga*7)/2;
				int levelIdxB =  numRiga/2*4 + (position+1-numRiga*7)/2;
				if (cv == null || !cv.getTag().equals("V")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp31);
			    	mLinearLayout.setTag("V");
				}
				
				if (!hasConnection(levelIdxA,levelIdxB)) {
					mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);				
				}
				else {
					mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.VISIBLE);
				}

			}
		}
		else {
			if (position%2 == 0) {
				// PADDING
				if (cv == null || !cv.getTag().equals("S")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp33);
			    	mLinearLayout.setTag("S");
				}
				mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);
			}
			else {
				// HORIZONTAL
				int levelIdxA =  (numRiga-1)/2*4 + (position-7-(numRiga-1)*7)/2;
				int levelIdxB =  (numRiga+1)/2*4 + (position+7-(numRiga+1)*7)/2;

				if (cv == null || !cv.getTag().equals("H")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp13);
			    	mLinearLayout.setTag("H");
				}
				
				if (hasConnection(levelIdxA,levelIdxB)) {
					mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.VISIBLE);
				}
				else {
					mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);
				}
				// The shared layout's level image, award and label table are blanked so the strip
				// shows only its line.
				ImageView img = (ImageView)mLinearLayout.findViewById(R.id.img);
				img.setImageResource(R.drawable.empty);

				ImageView iwAward=(ImageView)mLinearLayout.findViewById(R.id.LALImageViewAward);
				TableLayout tbLevel=(TableLayout)mLinearLayout.findViewById(R.id.LALTableLayout);
				iwAward.setVisibility(View.INVISIBLE);
				tbLevel.setVisibility(View.INVISIBLE);
			}
		}
	 
		mLinearLayout.invalidate();
		return mLinearLayout;
	}

	private View getViewPadding(int position, View cv, ViewGroup parent, int numRiga) {
		RelativeLayout mLinearLayout = (RelativeLayout) cv;
		// Uses the same cell sizes as the level grid so columns stay aligned past the last level,
		// but every cell hides its line and content.
		if (numRiga%2 == 0) {
			if (position%2 == 0) {
				// PADDING
				if (cv == null || !cv.getTag().equals("H")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp13);
			    	mLinearLayout.setTag("H");
				}
				ImageView img = (ImageView)mLinearLayout.findViewById(R.id.img);
				img.setImageResource(R.drawable.empty);

				ImageView iwAward=(ImageView)mLinearLayout.findViewById(R.id.LALImageViewAward);
				TableLayout tbLevel=(TableLayout)mLinearLayout.findViewById(R.id.LALTableLayout);
				iwAward.setVisibility(View.INVISIBLE);
				tbLevel.setVisibility(View.INVISIBLE);
				
				mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);				
			}
			else {
				// EMPTY SPACE
		    	if (cv == null || !cv.getTag().equals("S")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp33);
			    	mLinearLayout.setTag("S");
				}
				mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);				
			}
		}
		else {
			if (position%2 == 0) {
				// EMPTY SPACE
		    	if (cv == null || !cv.getTag().equals("S")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp33);
			    	mLinearLayout.setTag("S");
				}
				mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);				
			}
			else
			{
				if (cv == null || !cv.getTag().equals("H")) {
			    	mLinearLayout = (RelativeLayout)layoutInflater.inflate(R.layout.level_adapter_all, null);
			    	mLinearLayout.setLayoutParams(glp13);
			    	mLinearLayout.setTag("H");
				}

				ImageView img = (ImageView)mLinearLayout.findViewById(R.id.img);
				img.setImageResource(R.drawable.empty);

				ImageView iwAward=(ImageView)mLinearLayout.findViewById(R.id.LALImageViewAward);
				TableLayout tbLevel=(TableLayout)mLinearLayout.findViewById(R.id.LALTableLayout);
				iwAward.setVisibility(View.INVISIBLE);
				tbLevel.setVisibility(View.INVISIBLE);

				mLinearLayout.findViewById(R.id.verticalLine).setVisibility(RelativeLayout.INVISIBLE);				
			}
		}

	 
		mLinearLayout.invalidate();
		return mLinearLayout;
	}
	
	/**
	 * st follows getLevelInfo's encoding. A label is written only for an unlocked level. A locked,
	 * uncompleted level gets the lock image and its label row hidden. A completed flag of "1"
	 * picks the completed image whatever the lock flag is.
	 */
	public void setImage(String[] st, View mLinearLayout) {
		ImageView img = (ImageView)mLinearLayout.findViewById(R.id.img);
		ImageView iwAward=(ImageView)mLinearLayout.findViewById(R.id.LALImageViewAward);
		TableLayout tbLevel=(TableLayout)mLinearLayout.findViewById(R.id.LALTableLayout);
		TableRow table = (TableRow) mLinearLayout.findViewById(R.id.LALTableLevels);
		// Made visible first because a recycled level cell may have hidden it while it showed a
		// locked level.
		table.setVisibility(View.VISIBLE);
		
		// A non-null award entry shows the award image in place of the label table.
		if (st[1] == null) {
			if(st[0].equals("0")) {
		    	TextView scoreText = (TextView)table.getChildAt(0);
		    	scoreText.setText(st[3]);
		    	scoreText.setTypeface(typeFontFace);
			}
			iwAward.setVisibility(View.INVISIBLE);
			tbLevel.setVisibility(View.VISIBLE);
		}
		else {
			iwAward.setVisibility(View.VISIBLE);
			tbLevel.setVisibility(View.INVISIBLE);
		}
		if (st[2].equals("0")) {
			if (st[0].equals("0"))
				img.setImageResource(R.drawable.block_normal);
			else {
				img.setImageResource(R.drawable.block_lock);
				table.setVisibility(View.INVISIBLE);
			}
		} else if (st[2].equals("1"))
				img.setImageResource(R.drawable.block_completed);
	}
}
