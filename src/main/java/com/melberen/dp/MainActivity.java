/*
 * Runs a pipe-puzzle game in one activity that swaps content views: a box grid, then a level grid
 * for the chosen box, then the game screen, where level strings are parsed into a WorldModel
 * driven by a GameLoop thread. appStatus records which screen or overlay is showing, and
 * onBackPressed switches on it. The world model, the game view and the billing listener all post
 * Messages to MessageHandler, which calls back into the activity on the main thread. Hints are
 * granted daily, bought through a purchase-then-consume flow, and saved through UserManager. Level
 * time is measured with elapsedRealtime minus the time spent paused.
 */
package com.melberen.dp;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.melberen.dp.adapters.BoxAdapter;
import com.melberen.dp.adapters.LevelAdapter;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.GameLoop;
import com.melberen.dp.game.WorldModel;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.HelpColors;
import com.melberen.dp.game.logic.SolutionBubble;
import com.melberen.dp.game.logic.Source;
import com.melberen.dp.game.logic.StaticImage;
import com.melberen.dp.game.logic.pipes.BendPipe;
import com.melberen.dp.game.logic.pipes.CrossOverPipe;
import com.melberen.dp.game.logic.pipes.CrossPipe;
import com.melberen.dp.game.logic.pipes.DoubleBendPipe;
import com.melberen.dp.game.logic.pipes.LinearPipe;
import com.melberen.dp.game.logic.pipes.TPipe;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.gameview.painters.DestinationPainter;
import com.melberen.dp.gameview.painters.HelpColorsPainter;
import com.melberen.dp.gameview.painters.ImagePainter;
import com.melberen.dp.gameview.painters.PipePainter;
import com.melberen.dp.gameview.painters.SolutionBubblePainter;
import com.melberen.dp.gameview.painters.SourcePainter;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.ImageResourceManager;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.util.IabHelper;
import com.melberen.dp.util.IabResult;
import com.melberen.dp.util.Inventory;
import com.melberen.dp.util.Purchase;
import com.melberen.dp.utility.media.MediaPlayerUtility;
import com.melberen.iapplibrary.IAppActivity;
import com.melberen.plumberflow.R;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All screens share these fields, so each screen-changing method must leave appStatus, the loop,
 * the music and the timer in the state the next screen expects.
 */
public class MainActivity extends IAppActivity {
	
	/**
	 * Null whenever no level is running: initPuzzleGame sets it and stopGameLoop clears it, which
	 * is why callers check it before reaching the world model.
	 */
	private GameLoop gameLoop;
	
	private IabHelper mHelper;
	/**
	 * Becomes true only after the inventory query finds no unconsumed hint purchases, or after
	 * such leftovers have been consumed; until then buyHints shows the billing-disabled toast.
	 */
	private boolean billingSupported;  // true if we can use billing
	
	/**
	 * Delays the level-completed panel; onDestroy cancels it, after which nothing more can be
	 * scheduled on it.
	 */
	private Timer timer;
	/**
	 * Posted to the main thread by TimerMethod, because the Timer's own thread must not touch
	 * views.
	 */
	private Runnable Timer_Tick;
	
	/**
	 * In-memory copy of the hint count, reloaded from UserManager at each level start and written
	 * back every time it changes.
	 */
	private int nSolutions;
	/**
	 * Mirrors the solution and colour-help toggles; each toggle refuses to open while the other
	 * overlay, or a won level, is active.
	 */
	private boolean inSolution;
	private boolean inHelpColors;
	/**
	 * Set when MSG_WIN arrives and cleared when a level is built or abandoned; TimerTaskM checks
	 * it so that a stale timer shows no panel.
	 */
	private boolean winLevel;
	
	private MediaPlayer bgrGameMusic;
	
	/**
	 * Level clock: totalTime is computed once, on a win, as now minus millisStart minus
	 * totalTimePause. For example, start at 10000 ms, 3000 ms paused and a win at 73000 ms give
	 * 60000 ms, shown as 01:00.
	 */
	private long millisStart, totalTime;
	private long millisStartPause, totalTimePause;
		
	private int level;

	/**
	 * Overwritten by each MSG_SCORE and stored only if it beats the saved best for the level.
	 */
	private int currentScore;
	
	// 0 = music stopped, 1 = music playing
	private short musicStatus;
	
	// 0 root, 10 boxes, 20 box levels, 30 game, 40 instructions, 50 pause,
	// 60 level completed, 70 exit confirm, 80 solution, 90 shop, 130 help colors
	private int appStatus;
	
	/**
	 * Selects the background resources and the first level of the level grid; gameLevelNext moves
	 * it forward when play passes the last level of a box.
	 */
	private short idxBox;
	
	/**
	 * Both overlays are inflated once, on first use, then added to and removed from rlMain as they
	 * are shown and hidden.
	 */
	private RelativeLayout pauseGame;	
	private RelativeLayout exitGameConfirm;
	
	/**
	 * One listener serves every billing callback and turns each one into a handler message.
	 */
	private PurchaseListener mPurchaseFinishedListener;
	
	/**
	 * Payload sent with the latest purchase; purchase and consume results are accepted only when
	 * their payload equals this string.
	 */
	private String lastRandomStr;
	
	private Typeface typeFontFace;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		billingSupported = false;
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    	mHelper = new IabHelper(this, base64EncodedPublicKey);
    	
    	// The listener reaches the activity only through its own MessageHandler, so billing
    	// results are handled on the main thread.
    	mPurchaseFinishedListener = new PurchaseListener(new MessageHandler(this));
    	try {
	    	// Setup runs asynchronously; on success an inventory query starts, and its result
	    	// comes back as MSG_ENDINVENTORY. If setup or the query throws, the exception is
	    	// swallowed and billingSupported stays false.
	    	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess() && mHelper.ismSetupDone()) {
						try {
							mHelper.queryInventoryAsync(false, 
							mPurchaseFinishedListener);
						} catch (Exception e) {}
					}
				}
			});
    	}
    	catch(Exception e) {
    	}
		
		inSolution = false;
		inHelpColors = false;
		
		appStatus = Constants.APP_STATUS_WAITING;
		
		// The window feature is requested here, before loadBoxes calls setContentView; the
		// platform refuses a feature request made after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		  		
		typeFontFace = Typeface.createFromAsset(getAssets(), "sunday_comics.otf");
		
		timer = new Timer();
		Timer_Tick = new TimerTaskM();
		
		// inizializzo manager
		UserManager.getInstance(getApplicationContext());
		SoundManager sm = SoundManager.getInstance();
		sm.initSounds(this);
		sm.loadSounds();
		
		createBgrGameMusic();
		musicStatus = Constants.NO_PLAYING;
		
		// A zero last date marks a first launch. Stamping the current time makes manageHints see
		// zero elapsed days, so nothing is granted on the first run.
		if(UserManager.getInstance().getLastDate() == 0){
			UserManager.getInstance().setLastDate((new Date()).getTime());
		}
		
		// gestisco i suggerimenti
		manageHints();
		
		// Always opens on the box grid.
		loadBoxes();
	}
	
	@Override
	public void onDestroy() {
        // The helper is disposed and nulled so that onActivityResult stops forwarding to it. The
        // loop thread is then stopped, the timer cancelled and the player released, before super.
        if (mHelper != null) 
        try {
			mHelper.dispose();
		} catch (Exception e) {
		}
        mHelper = null;
        stopGameLoop();
        timer.cancel();
        if (bgrGameMusic != null)
        	bgrGameMusic.release();
        super.onDestroy();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// handleActivityResult returns false for requests that are not billing results; those fall
		// through to the superclass.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * obj is the Object[]{result, inventory} built by PurchaseListener. Hint purchases still
	 * owned, that is bought but never consumed, are all consumed together; that call ends in
	 * multipleConsumeFinished, which enables billing. With nothing left over, billing is enabled
	 * at once. A failed query or a bad payload leaves billing disabled.
	 */
	public void inventoryFinished (Object obj) {
		IabResult result = null;
		Inventory inv = null;
		if(obj != null) {
			try {
				Object arr[] = (Object[])obj;
				result = (IabResult)arr[0];
				inv = (Inventory)arr[1];
			} catch(Exception e) {
				return;
			}
		}
		if(result != null && inv != null && result.isSuccess()) {
			List<Purchase> errors = new ArrayList<Purchase>();
			if(inv.hasPurchase("hintssmall2"))
				errors.add(inv.getPurchase("hintssmall2"));
			if(inv.hasPurchase("hintsbig2"))
				errors.add(inv.getPurchase("hintsbig2"));
			if(errors.size() > 0) {
				try {
					mHelper.consumeAsync(errors, mPurchaseFinishedListener);
					// Both SKUs are erased from the local inventory right after the consume
					// starts; erasing one that is absent is part of the same call sequence.
					inv.erasePurchase("hintssmall2");
					inv.erasePurchase("hintsbig2");
				}
				catch(IllegalStateException ex) {}
			}
			else
				billingSupported = true;
		}
	}
	
	/**
	 * The per-item results in obj are not read; billing is enabled once the batch callback
	 * arrives.
	 */
	public void multipleConsumeFinished(Object obj) {
		//erroneous acquisitions deleted, let the games begin!!!
		
		billingSupported = true;
	}
	
	/**
	 * Hints are credited here, after the consume succeeds, and not when the purchase returns. A
	 * missing result, a failure or a payload that differs from lastRandomStr shows the billing
	 * error toast instead.
	 */
	public void consumeFinished(Object obj) {
		IabResult result = null;
		Purchase purchase = null;
		if(obj != null) {
			try {
				Object arr[] = (Object[])obj;
				result = (IabResult)arr[0];
				purchase = (Purchase)arr[1];
			} catch(Exception e) {
				Toast.makeText(getApplicationContext(), R.string.billingError, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if(result != null && purchase != null && !result.isFailure() && 
				purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().equals(lastRandomStr)) {
			
			// The small SKU adds 10 hints and the big one adds 40; each total is saved and shown
			// in the top bar, if the bar is present.
			if(purchase.getSku().equals("hintssmall2")) {
				nSolutions += 10;
				
				// salvo nel manager
				UserManager.getInstance().setHints(nSolutions);
				
				TextView tvGameBarRightText = (TextView)findViewById(R.id.txtGameBarRight);
				if(tvGameBarRightText != null){				
					tvGameBarRightText.setText(String.valueOf(nSolutions)); 
					tvGameBarRightText.setTypeface(typeFontFace);	
				}	
			}
			else if(purchase.getSku().equals("hintsbig2")) {
				nSolutions += 40;
				
				// salvo nel manager
				UserManager.getInstance().setHints(nSolutions);
				
				TextView tvGameBarRightText = (TextView)findViewById(R.id.txtGameBarRight);
				if(tvGameBarRightText != null){				
					tvGameBarRightText.setText(String.valueOf(nSolutions)); 
					tvGameBarRightText.setTypeface(typeFontFace);	
				}	
			}
			
			// Closes the shop, then reopens the solution view if the world model is not in
			// solution mode, returning the player to the hint they were trying to use. The hint
			// button already flipped inSolution without telling the world model, so it is cleared
			// first.
			exitShop(null);
			
			if(gameLoop != null && gameLoop.getWm() != null && !gameLoop.getWm().isInSolution()) {
				inSolution = false;
				viewHideSolution(null);
			}
		}
		else
			Toast.makeText(getApplicationContext(), R.string.billingError, Toast.LENGTH_SHORT).show();
	}	

	/**
	 * A successful purchase whose payload matches is consumed straight away, so the same SKU can
	 * be bought again; the credit comes later, in consumeFinished.
	 */
	public void purchaseFinished (Object obj) {
		IabResult result = null;
		Purchase purchase = null;
		if(obj != null) {
			try {
				Object arr[] = (Object[])obj;
				result = (IabResult)arr[0];
				purchase = (Purchase)arr[1];
			} catch(Exception e) {
				Toast.makeText(getApplicationContext(), R.string.billingError, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if(result != null && purchase != null && !result.isFailure() && 
				purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().equals(lastRandomStr)) {
			try {
				mHelper.consumeAsync(purchase, mPurchaseFinishedListener);
			} catch(Exception e) {}
		}
		else
			if(result.getResponse() != 1) // differente da annullato
				Toast.makeText(getApplicationContext(), R.string.billingError, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A purchase starts only when billing has been enabled and no other billing request is
	 * running. Fifty SecureRandom bytes, each from nextInt(0xFF) and so 0 to 254, are turned into
	 * the payload string. The request code is drawn from 1 to 10000.
	 */
	public void buyHints (String typeHint) {
		if(billingSupported) {
			if(mHelper!= null && !mHelper.isAsyncInProgress()) {
				Random r = new SecureRandom();
				
				trackPageView("/open_market_for_item_" + typeHint);
				
				byte vrb[] = new byte[50];
				for(int i = 0; i < vrb.length; i++)
					vrb[i] = (byte) r.nextInt(0xFF);
				
				lastRandomStr = new String(vrb);
	
				try {
		        	mHelper.launchPurchaseFlow(this, typeHint, r.nextInt(10000)+1, 
			   	    	      	   mPurchaseFinishedListener, lastRandomStr);
				} 
				catch (Exception e) {
				}
			}
			else
				Toast.makeText(getApplicationContext(), R.string.billingInProgress, Toast.LENGTH_SHORT).show();
		}
		else
			Toast.makeText(getApplicationContext(), R.string.billingDisabled, Toast.LENGTH_SHORT).show();
	}
	
	//****************************************************************************
	
	// gestiamo l'aggiunta di solution ad ogni giorno
	// sse sono minori di tre
	
	private void manageHints(){
		// Daily refill, run only while hints are below MAX_N_HINTS and only when the count is zero
		// or the switch flag is set. An uncapped grant sets the flag. A grant that hits the cap
		// clears it, so no further refill happens until the player runs out. For example, 1 hint
		// after 2 days gives 1 + 2*DELTA_N_HINTS, limited to MAX_N_HINTS.
		int currHints = UserManager.getInstance().getHints();
		
		if(currHints < Constants.MAX_N_HINTS){
			long currDate = (new Date()).getTime();
			long lastDate = UserManager.getInstance().getLastDate();
			// Whole days by integer division of the milliseconds (86400000 per day): 1.5 days
			// counts as 1. lastDate moves only when hints are granted, so partial days build up
			// until then, and each grant discards the leftover fraction.
			int daysDiff = (int)((currDate - lastDate) / 86400000L);
			
			if((lastDate > 0) && (daysDiff > 0) && (currHints == 0 || UserManager.getInstance().isSwitchHints())){				
				int newHints = currHints + Constants.DELTA_N_HINTS * daysDiff;
				if(newHints > Constants.MAX_N_HINTS){
					newHints = Constants.MAX_N_HINTS;
					UserManager.getInstance().setSwitchHints(false);
				}
				else
					UserManager.getInstance().setSwitchHints(true);
				
				UserManager.getInstance().setHints(newHints);
				UserManager.getInstance().setLastDate(currDate);
			}
		}		
	}
	
	/**
	 * Created at most once. MediaPlayer.create returns null when it fails, hence the guard before
	 * setLooping.
	 */
	private void createBgrGameMusic(){
		if(bgrGameMusic == null){
			bgrGameMusic = MediaPlayer.create(getApplicationContext(), R.raw.fondo_loop);
			if(bgrGameMusic != null)
				bgrGameMusic.setLooping(true);
		}
	}
	
	/**
	 * Each call inflates a new choose_box layout, so the adapter and click listener are attached
	 * to the new grid.
	 */
	private void loadBoxes(){
		appStatus = Constants.APP_STATUS_BOXES;
		
		setContentView(R.layout.choose_box);
		
		GridView boxGridView = (GridView)findViewById(R.id.boxGridView);
		
		// bindare le box		
		if(boxGridView.getAdapter() == null)
			boxGridView.setAdapter(new BoxAdapter(this, getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight(), 
					typeFontFace));
		
		boxGridView.setClickable(true);
		
		// bindare il listener
		if(boxGridView.getOnItemClickListener() == null)
			boxGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             
				public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
	            	// The cell at index N_BOXES, past the last box, ignores clicks; a locked box
	            	// only shows a toast.
	            	if(position != Constants.N_BOXES){
	            		if(!UserManager.getInstance().isBoxBlocked(position)){
				     		idxBox = (short)position;
				    		
				    		// carico i livelli
				    		loadBoxLevels();	    		
						    
						    SoundManager.getInstance().playSound("sound_pulsante", 1);
	            		}
	            		else
	            			Toast.makeText(getApplicationContext(), R.string.boxLocked, Toast.LENGTH_SHORT).show();
					}
	            }
	        });
		
		boxGridView.invalidateViews();
	}
	

	/**
	 * Shows the levels of box idxBox. If the grid already has a LevelAdapter, it is pointed at the
	 * new box instead of being rebuilt.
	 */
	private void loadBoxLevels(){
		appStatus = Constants.APP_STATUS_LEVELS;		
		
		setContentView(R.layout.choose_level);
		
		GridView levelsGridView = (GridView)findViewById(R.id.levelsGridView);
		
		// bindare i livelli		
		if(levelsGridView.getAdapter() == null)
			levelsGridView.setAdapter(new LevelAdapter(idxBox, getApplicationContext(), 
					getWindowManager().getDefaultDisplay().getWidth() - 16, 
					typeFontFace));
		else
			((LevelAdapter)levelsGridView.getAdapter()).setIdxBox(idxBox);				
		
		// bindare il listener
		if(levelsGridView.getOnItemClickListener() == null)
			levelsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	           
					// The grid has 7 columns. Only cells in an even row, in an even position, and
					// within the first getBoxMaxLevels()/2 rows hold levels; the other cells are
					// spacers. For example, with 16 levels per box, position 16 is row 2, column
					// 2, so box 0 gives level (2/2)*4 + 2/2 = 5.
					int numRiga = position / 7;
					
					if(!((numRiga >= (DataManager.getInstance().getBoxMaxLevels() / 2)) || (numRiga % 2 != 0)
							|| (position % 2 != 0))){										
						int tmpLevel =  (idxBox * DataManager.getInstance().getBoxMaxLevels()) + 
								(numRiga / 2) * 4 + (position - (numRiga * 7)) / 2; 
				  		
						// verifico se è accessibile
						if(!UserManager.getInstance().isLevelBlocked(tmpLevel)){
							// Music is started and musicStatus set to 1 before the game layout
							// appears, so onPause and onResume will stop and restart it.
							SoundManager.getInstance().playSound("sound_pulsante", 1);
							
							// faccio partire la musica
					        MediaPlayerUtility.start(bgrGameMusic);
					        musicStatus = Constants.GAME_PLAYING;
					        
							level = tmpLevel;
							
							// The main layout must be in place before initPuzzleGame, which looks
							// up the bar, the game view and the overlays in it.
							setContentView(R.layout.main);	 
							
							// entro nella view
					        initPuzzleGame();
						}
				    }
	            }
	        });
		
		levelsGridView.invalidateViews();
	}
	
	
	protected void onPause(){
		// The level timer and loop pause only while a level exists, and the timer only if the pause
		// panel or exit confirm has not stopped it already. Music is stopped only if a level
		// started it (musicStatus 1).
		if (gameLoop != null){
			if (appStatus != Constants.APP_STATUS_PAUSE && appStatus != Constants.APP_STATUS_EXITGAME_CONFIRM)
				stopLevelTime();
			// The loop is paused in every status, even when the level timer was already stopped by
			// the pause panel or the exit confirm.
			gameLoop.loopPause();
		}

		if(musicStatus == Constants.GAME_PLAYING)
			MediaPlayerUtility.stop(bgrGameMusic);			
		
		super.onPause();
	}
	
	/**
	 * The mirror of onPause: the level time is resumed only in the statuses where onPause stopped
	 * it. The pause panel and the exit confirm resume it through their own buttons.
	 */
	protected void onResume(){
		if (gameLoop != null){
			if (appStatus != Constants.APP_STATUS_PAUSE && appStatus != Constants.APP_STATUS_EXITGAME_CONFIRM)
				resumeLevelTime();
			gameLoop.loopResume();
		}

		if(musicStatus == Constants.GAME_PLAYING)
			MediaPlayerUtility.start(bgrGameMusic);
		
		super.onResume();
	}	
	
	/**
	 * Runs on the main thread after the delay set in startTimerLevelCompleted. It fades in the
	 * completed panel, then scales in the pipe and three buttons, each after its own
	 * integer-resource offset, so they appear one after another.
	 */
	private class TimerTaskM implements Runnable {
		public void run() {			
			// A level left or replaced during the delay shows no panel.
			if(!winLevel)
				return;
			
			// check rate
		    checkRate();

		    SoundManager.getInstance().playSound("sound_popup_finelivello", 1);
            
		    // set stato livello completato
		    appStatus = Constants.APP_STATUS_LEVELCOMPLETED;
		    
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.RLLevelCompleted);
			rl.setVisibility(View.VISIBLE);
	    	rl.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));	    	
		    	    	
	    	// setto il testo
	    	TextView tvTime = (TextView)findViewById(R.id.time);
	    	tvTime.setTypeface(typeFontFace);
	    	// Shows totalTime as it was frozen in winLevel.
	    	tvTime.setText(getString(R.string.time) + getLevelTime());
	    	
	    	// animo!!!
	    	Animation scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
	    	scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_fadein_duration));
	    	ImageView lcPipe = (ImageView)findViewById(R.id.levelcompleted_pipe);
	    	if(lcPipe != null)
	    		lcPipe.startAnimation(scalein);
	    	
	    	scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
	    	scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_btn1_offset));
	    	ImageView btn = (ImageView)findViewById(R.id.levelcompleted_levels);
	    	if(btn != null)
	    		btn.startAnimation(scalein);	    	
	    	
	    	scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
	    	scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_btn2_offset));
	    	ImageView btn1 = (ImageView)findViewById(R.id.levelcompleted_share);
	    	if(btn1 != null)
	    		btn1.startAnimation(scalein);
	    	
	    	scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
	    	scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_btn3_offset));
	    	ImageView btn2 = (ImageView)findViewById(R.id.levelcompleted_next);
	    	if(btn2 != null)
	    		btn2.startAnimation(scalein);
		}
	}  
	
	/**
	 * findViewById returns null when the current layout has no such panel, so the call does
	 * nothing outside the game screen.
	 */
	private void hideLevelCompleted(){
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.RLLevelCompleted);
		
		if(rl != null){ 
			rl.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds a level from scratch. Any running loop is stopped first so that two threads never
	 * drive views at once. Painters are then mapped to object classes, the previous sprite cache
	 * is emptied, and the background, four solution bubbles, colour help and level objects are
	 * registered. The new GameLoop starts last, once the world model is complete.
	 */
	private void initPuzzleGame() {		
		stopGameLoop();
		
		appStatus = Constants.APP_STATUS_GAME;		
		
		ImageResourceManager.getInstance(this.getApplicationContext());	
				
		// The world model reports wins, scores and hint use through this handler.
		WorldModel wm = new WorldModel(new MessageHandler(this));
		
		System.gc();
		
		winLevel = false;	
		
		hideLevelCompleted();		
		
		hideShop();
		
		// recupero e distribuisco i suggerimenti disponibili
		nSolutions = UserManager.getInstance().getHints();
		
		// setto il tempo
		resetLevelTime();
		
		// setto l'aiuto disponibile
		TextView tvGameBarRightText = (TextView)findViewById(R.id.txtGameBarRight);
		tvGameBarRightText.setText(String.valueOf(nSolutions)); 
		tvGameBarRightText.setTypeface(typeFontFace);
		
		// setto il titolo
		TextView tvLevel = (TextView)findViewById(R.id.level);
		tvLevel.setTypeface(typeFontFace);
		tvLevel.setText(getString(R.string.level)+(level+1));
		
		// inizializzo la view		
		GameView gv2 = (GameView)findViewById(R.id.gameView2);		
		
		// associo i painters al gameobject
		gv2.registerPainterForClass(StaticImage.class, new ImagePainter());
		gv2.registerPainterForClass(Destination.class, new DestinationPainter());
		gv2.registerPainterForClass(Source.class, new SourcePainter());
		gv2.registerPainterForClass(SolutionBubble.class, new SolutionBubblePainter());
		gv2.registerPainterForClass(HelpColors.class, new HelpColorsPainter());
		
		// One PipePainter instance serves all six pipe classes.
		PipePainter pp = new PipePainter();
		gv2.registerPainterForClass(BendPipe.class, pp);
		gv2.registerPainterForClass(CrossOverPipe.class, pp);
		gv2.registerPainterForClass(CrossPipe.class, pp);
		gv2.registerPainterForClass(DoubleBendPipe.class, pp);
		gv2.registerPainterForClass(LinearPipe.class, pp);
		gv2.registerPainterForClass(TPipe.class, pp);
		
		// associo i touch events
		gv2.registerEventsForCategory("EVENT_CATEGORY_MAIN");
		
		gv2.setHandler(new MessageHandler(this));
		
		wm.registerGameView(gv2);

		// rilascio la cache degli sprites del livello precedente
		ImageResourceManager.getInstance().emptyCache();
		
		// background
		StaticImage si = new StaticImage(Constants.boxbackground[idxBox], "CACHE_BGR");
		si.setSize(1, 1);
		si.setPosz(-10);
		si.setId("BGR");
		wm.registerGameObject(si);
		
		// solution bubbles
		SolutionBubble sb = new SolutionBubble((short) 0, R.drawable.bubble1, 
					"CACHE_SOLBUBBLE1");
		sb.setPosz(10);
		sb.setId("SOLBUBBLE1");
		wm.registerGameObject(sb);
		sb = new SolutionBubble((short) 1, R.drawable.bubble1, 
				"CACHE_SOLBUBBLE1");
		sb.setPosz(10);
		sb.setId("SOLBUBBLE2");
		wm.registerGameObject(sb);
		sb = new SolutionBubble((short) 2, R.drawable.bubble1, 
				"CACHE_SOLBUBBLE1");
		sb.setPosz(10);
		sb.setId("SOLBUBBLE3");
		wm.registerGameObject(sb);
		sb = new SolutionBubble((short) 3, R.drawable.bubble1, 
				"CACHE_SOLBUBBLE1");
		sb.setPosz(10);
		sb.setId("SOLBUBBLE4");
		wm.registerGameObject(sb);
		
		// helpcolors
		HelpColors hc = new HelpColors(R.drawable.help_colors, "HELP_COLORS");
		hc.setSize(1, 1);
		hc.setPosz(10);
		hc.setId("HELPCOLORS");
		wm.registerGameObject(hc);
		
		// inizializzo contatore punteggio!
		currentScore = 0;			
		
		// loggo inizio livello
		trackPageView("/load_puzzle_level_" + DataManager.getInstance().getLevelAtIndex(level));

		// carico il livello
		loadLevel(DataManager.getInstance().getLevelAtIndex(level), wm);		
		
        // check presenza instructions
        int instructionsLayout = DataManager.getInstance().getInstructions(level);
        
        // getInstructions returns -1 when a level has none. Instructions are shown only once per
        // level. While they are shown, appStatus is INSTRUCTIONS, which onBackPressed has no case
        // for.
        if(instructionsLayout != -1 && !UserManager.getInstance().hasSeenInstructions(level)){
        	appStatus = Constants.APP_STATUS_INSTRUCTIONS;
        	
        	// aggiungo il layout
	        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rlMain);
	        LayoutInflater inflater = this.getLayoutInflater();
	        View viewInstructions = inflater.inflate(instructionsLayout, null); 
	        	        
	        rl_main.addView(viewInstructions, new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
	        
	        // faccio partire le animazioni
	        startInstructionsAnimation(level);
        }
        
        // set background box sull'admob
        LinearLayout admob = (LinearLayout)findViewById(R.id.admob);
        if(admob != null)
        	admob.setBackgroundResource(Constants.boxbackgroundAdmob[idxBox]);

        // set background box in basso
        ImageView bottomStretch = (ImageView)findViewById(R.id.bottom_stretch);
        if(bottomStretch != null)
        	bottomStretch.setImageResource(Constants.boxbackgroundBottom[idxBox]);
        
        // faccio partire la risorsa!
		gameLoop = new GameLoop(wm); 
		
		gameLoop.start();
	}
	
	private void startInstructionsAnimation(int level){
	}
	
	
	/**
	 * Leaves a level for the level grid of the same box; music and the loop stop and musicStatus
	 * goes to 0, so onResume will not restart the music.
	 */
	public void screenLevelCompletedLevels(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		// fermo la musica
		MediaPlayerUtility.stop(bgrGameMusic);
		stopGameLoop();
		musicStatus = Constants.NO_PLAYING;
		
		hideLevelCompleted();
		
		loadBoxLevels();
	}

	public void screenLevelCompletedShare(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		String text = getString(R.string.puzzle_modalita) + 
				getString(R.string.puzzle_levelsolved);		
		// The regex escapes the braces and replaces the {LEV} token with the 1-based level number.
		text = text.replaceAll("\\{LEV\\}", String.valueOf(level+1));
		
		Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
	    sendIntent.setType("text/plain");
	    startActivity(sendIntent);  
	}
	
	/**
	 * After the last level of the game, Next behaves like the Levels button.
	 */
	public void screenLevelCompletedNext(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		if(level < DataManager.getInstance().getMaxLevels()-1){
			hideLevelCompleted();
			gameLevelNext(v);
		}
		else{
			screenLevelCompletedLevels(v);
		}		
	}	
	
	/**
	 * Moving past a box's last level advances the box. For example, with 16 levels per box, level
	 * 15 in box 0 gives 16 == 16*1, so idxBox becomes 1 and level 16 starts. Music keeps playing.
	 */
	public void gameLevelNext(View v){		
		if(level + 1 == DataManager.getInstance().getBoxMaxLevels()*(idxBox + 1))
			idxBox++;
		
		level++;
		
		initPuzzleGame();
	}
	
	public void exitGameConfirmNo(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		// Adds the time spent on the confirm screen to the paused total.
		resumeLevelTime();
		
		appStatus = Constants.APP_STATUS_GAME;
		RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rlMain);

		rl_main.removeView(exitGameConfirm);
	}
	
	public void exitGameConfirmYes(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		// winLevel is cleared so that a panel timer still pending returns without showing
		// anything.
		resetLevelTime();
		stopGameLoop();
		MediaPlayerUtility.stop(bgrGameMusic);
		musicStatus = Constants.NO_PLAYING;
		winLevel = false;
		
		RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rlMain);
		rl_main.removeView(exitGameConfirm);
		
		loadBoxLevels();
	}	
	
	/**
	 * Shows the exit confirm over the game and freezes the level time. The overlay is removed
	 * before being added again; if addView still throws because the overlay belongs to another
	 * parent, it is detached from that parent and added once more.
	 */
	private void exitGameConfirm(){
		stopLevelTime();
		
		appStatus = Constants.APP_STATUS_EXITGAME_CONFIRM;
		
		LayoutInflater inflater = this.getLayoutInflater();
		if(exitGameConfirm == null){
			exitGameConfirm = (RelativeLayout) inflater.inflate(R.layout.exitgame_confirm, null); 
		}
		
		TextView tvTitle = (TextView)exitGameConfirm.findViewById(R.id.tvTitle);		
    	tvTitle.setTypeface(typeFontFace);
    	
        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rlMain);                
        
        rl_main.removeView(exitGameConfirm);
        
        try {
	        rl_main.addView(exitGameConfirm, new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
        } catch(IllegalStateException e) {
        	if(exitGameConfirm.getParent() != null) {
        		((RelativeLayout)exitGameConfirm.getParent()).removeView(exitGameConfirm);
        		rl_main.addView(exitGameConfirm, new RelativeLayout.LayoutParams(
        		        RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
        	}
        }
        
        // The ad view exists only in some layouts, so a fresh request is made only when it is
        // found.
        AdView adView = (AdView)findViewById(R.id.adViewMRect);
        if(adView != null)
        	adView.loadAd(new AdRequest());
	}
	
	/**
	 * Toggles the colour-help overlay, greying out or restoring the pause and hint buttons, the
	 * level title and the backgrounds. It is blocked during a win or the solution view.
	 * MSG_ENDHELPCOLORS calls it to close the overlay, and it assumes a running gameLoop.
	 */
	public void helpColors(View v){
		if(!winLevel && !inSolution){
			SoundManager.getInstance().playSound("sound_pulsante", 1);
			
			ImageView gameBarLeftPause = (ImageView)findViewById(R.id.gameBarLeftPause);
			ImageView gameBarRight = (ImageView)findViewById(R.id.gameBarRight);
			TextView txtGameBarRight = (TextView)findViewById(R.id.txtGameBarRight);			
			TextView tvLevel = (TextView)findViewById(R.id.level);			
			RelativeLayout bar = (RelativeLayout)findViewById(R.id.bar);
			RelativeLayout rlSubMain = (RelativeLayout)findViewById(R.id.rlSubMain);
			
	        if(!inHelpColors){
	        	appStatus = Constants.APP_STATUS_HELPCOLORS;
	        	
	        	gameBarLeftPause.setImageResource(R.drawable.pause_disabled);
	        	gameBarRight.setImageResource(R.drawable.puls_hint_disabled);
	        	txtGameBarRight.setTextColor(0xFF828282);
	        	tvLevel.setTextColor(0xFF9E9E9E);
	        	bar.setBackgroundResource(R.drawable.top_back_disabled);
	        	rlSubMain.setBackgroundResource(R.drawable.toptop_back_disabled);
	        }
	        else{
	        	appStatus = Constants.APP_STATUS_GAME;
				
				gameBarLeftPause.setImageResource(R.drawable.pause);
				gameBarRight.setImageResource(R.drawable.puls_hint);
				txtGameBarRight.setTextColor(0xFFFFFFFF);				
				tvLevel.setTextColor(0xFFFFFFFF);				
				bar.setBackgroundResource(R.drawable.top_back);
	        	rlSubMain.setBackgroundResource(R.drawable.toptop_back);
	        }
	                
	        inHelpColors = !inHelpColors;
	        
	        gameLoop.getWm().setInHelpColors(inHelpColors);
		}
	}	
	
	/**
	 * Opens the pause panel only during plain play. The audio icon is set from the saved setting
	 * each time, and the panel is re-attached the same way as the exit confirm.
	 */
	public void pauseGame(View v){
		if(!winLevel && !inSolution && !inHelpColors){
			SoundManager.getInstance().playSound("sound_pulsante", 1);
			
			stopLevelTime();
			appStatus = Constants.APP_STATUS_PAUSE;
			
			LayoutInflater inflater = this.getLayoutInflater();
			if(pauseGame == null){
				pauseGame = (RelativeLayout) inflater.inflate(R.layout.pause, null); 
			}
			
			ImageView pauseAudio = (ImageView)pauseGame.findViewById(R.id.pauseAudio);
			if(UserManager.getInstance().isAudio()){
				pauseAudio.setImageResource(R.drawable.pause_audio_on);
			}
			else
				pauseAudio.setImageResource(R.drawable.pause_audio_off);			
			
	        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rlMain);                
	        
	        rl_main.removeView(pauseGame);
	        
	        try {
		        rl_main.addView(pauseGame, new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
	        } catch(IllegalStateException e) {
	        	if(pauseGame.getParent() != null) {
	        		((RelativeLayout)pauseGame.getParent()).removeView(pauseGame);
	        		rl_main.addView(pauseGame, new RelativeLayout.LayoutParams(
	        		        RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
	        	}
	        }
		}
	}
	
	/**
	 * Changes the saved audio setting and the music together; musicStatus is left as it is, so
	 * onPause and onResume still follow the level's music state.
	 */
	public void pauseAudio(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);		
		
		ImageView pauseAudio = (ImageView)findViewById(R.id.pauseAudio);
		
		if(UserManager.getInstance().isAudio()){
			UserManager.getInstance().setAudio(false);
			pauseAudio.setImageResource(R.drawable.pause_audio_off);
			MediaPlayerUtility.stop(bgrGameMusic);
		}
		else{
			UserManager.getInstance().setAudio(true);
			pauseAudio.setImageResource(R.drawable.pause_audio_on);	
			MediaPlayerUtility.start(bgrGameMusic);
		}
	}
	
	/**
	 * Ends the activity; onDestroy then disposes billing, cancels the timer and releases the
	 * player.
	 */
	public void pauseHome(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		resetLevelTime();
		
		appStatus = Constants.APP_STATUS_WAITING;
		
        stopGameLoop();
		
		RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rlMain);
		rl_main.removeView(pauseGame);
		
		finish();
	}
	
	public void pauseLevels(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);	
		
		resetLevelTime();
		
		appStatus = Constants.APP_STATUS_LEVELS;
		stopGameLoop();
		MediaPlayerUtility.stop(bgrGameMusic);
		musicStatus = Constants.NO_PLAYING;
		
		RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rlMain);
		rl_main.removeView(pauseGame);
		
		loadBoxLevels();
	}

	/**
	 * Restarts the same level; initPuzzleGame stops the old loop and resets the clock again.
	 */
	public void pauseReset(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);		
		
		resetLevelTime();
		
		appStatus = Constants.APP_STATUS_GAME;

		RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rlMain);
		rl_main.removeView(pauseGame);
		
		initPuzzleGame();
	}

	public void pauseResume(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		resumeLevelTime();
		
		appStatus = Constants.APP_STATUS_GAME;

		RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rlMain);
		rl_main.removeView(pauseGame);
	}	
	
	/**
	 * Toggles the solution view. If it opens with zero stored hints, the shop opens instead and
	 * the world model is not told, yet inSolution still flips. Closing the shop then finds the
	 * model not in solution mode and calls this again, which flips inSolution back and restores
	 * the bar.
	 */
	public void viewHideSolution(View v){
		boolean hideBubbles = false;
		
		if(!winLevel && !inHelpColors){
			SoundManager.getInstance().playSound("sound_pulsante", 1);
			
			ImageView gameBarRight = (ImageView)findViewById(R.id.gameBarRight);
			ImageView gameBarLeftPause = (ImageView)findViewById(R.id.gameBarLeftPause);
			ImageView gameBarLeftHelp = (ImageView)findViewById(R.id.gameBarLeftHelp);
			TextView tvLevel = (TextView)findViewById(R.id.level);			
			RelativeLayout bar = (RelativeLayout)findViewById(R.id.bar);
			RelativeLayout rlSubMain = (RelativeLayout)findViewById(R.id.rlSubMain);
			
	        if(!inSolution){
	        	appStatus = Constants.APP_STATUS_SOLUTION;
	        	
	        	gameBarLeftPause.setImageResource(R.drawable.pause_disabled);
	        	gameBarLeftHelp.setImageResource(R.drawable.help_disabled);
				tvLevel.setTextColor(0xFF9E9E9E);
				bar.setBackgroundResource(R.drawable.top_back_disabled);
	        	rlSubMain.setBackgroundResource(R.drawable.toptop_back_disabled);
				gameBarRight.setImageResource(R.drawable.puls_hint_on);	 
				
				// solution aperta
        		if(UserManager.getInstance().getHints() == 0){
        			viewShop();
        			hideBubbles = true;
        		}
		
	        }
	        else{
	        	appStatus = Constants.APP_STATUS_GAME;
				
	        	gameBarLeftPause.setImageResource(R.drawable.pause);
				gameBarLeftHelp.setImageResource(R.drawable.help);
				tvLevel.setTextColor(0xFFFFFFFF);				
				bar.setBackgroundResource(R.drawable.top_back);
				rlSubMain.setBackgroundResource(R.drawable.toptop_back);
		
				gameBarRight.setImageResource(R.drawable.puls_hint);
	        
	        }
	                
	        inSolution = !inSolution;
	        
	        if(!hideBubbles)
	        	gameLoop.getWm().setInSolution(inSolution);
		}
	}
	
	/**
	 * Also reached via MSG_NOHINTS. The shop opens on top of solution mode, and exitShop returns
	 * to that status.
	 */
	private void viewShop(){
		SoundManager.getInstance().playSound("sound_pulsante", 1);
		
		appStatus = Constants.APP_STATUS_SHOP;
			
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.RLShop);
		rl.setVisibility(View.VISIBLE);
	    
	    TextView shop_title = (TextView)findViewById(R.id.shop_title);
	    shop_title.setText(getString(R.string.shop_title));
	    shop_title.setTypeface(typeFontFace);
	    
	    TextView shop_descr = (TextView)findViewById(R.id.shop_descr);
	    shop_descr.setText(getString(R.string.shop_descr));
	    shop_descr.setTypeface(typeFontFace);
	    
	    TextView shop_yes_20 = (TextView)findViewById(R.id.shop_yes_20);
	    shop_yes_20.setTypeface(typeFontFace);
	    
	    TextView shop_yes_80 = (TextView)findViewById(R.id.shop_yes_80);
	    shop_yes_80.setTypeface(typeFontFace);
	}
	
	/**
	 * Only hides the panel; callers decide afterwards whether solution mode should close as well.
	 */
	public void exitShop(View v){
		appStatus = Constants.APP_STATUS_SOLUTION;
		hideShop();
	}
	
	private void hideShop(){
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.RLShop);
		
		if(rl != null){ 
			rl.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The tapped view, compared by identity with the two shop buttons, chooses the SKU; any other
	 * view buys nothing.
	 */
	public void shopYes(View v){
		TextView shop_yes_20 = (TextView)findViewById(R.id.shop_yes_20);
	    TextView shop_yes_80 = (TextView)findViewById(R.id.shop_yes_80);
		
		SoundManager.getInstance().playSound("sound_pulsante", 1);	
		
		if(v == shop_yes_20)
			buyHints("hintssmall2");
		else if(v == shop_yes_80)
			buyHints("hintsbig2");
	}
	
	public void shopNo(View v){
		SoundManager.getInstance().playSound("sound_pulsante", 1);		
	    
	    exitShop(null);
	    
	    if(gameLoop != null && gameLoop.getWm() != null && !gameLoop.getWm().isInSolution()) {
			viewHideSolution(v);
		}
	}	
	
	/**
	 * Empty click handler, so a tap on a view bound to it has no effect.
	 */
	public void blockUnderview(View v){}
	
	//****************************************************************************
	
	
	
	//GAMELOGIC
	
	private void loadLevel(String level[], WorldModel wm) {
		// level[0] is the grid: each row takes 29 characters and each cell takes 4, namely a lock
		// flag ('L' means locked), a pipe type digit, a rotation digit times 90 degrees, and a
		// colour index into COLORS_BITS. For example, row 1, column 2 starts at 29 + 8 = 37, and a
		// cell "L231" is a locked type-2 pipe at 270 degrees with colour 1.
		byte confB[] = level[0].getBytes();
		// carico la griglia
		for(int row = 0; row < Constants.N_ROWS; row++) {
			for(int col = 0; col < Constants.N_COLS; col++) {
				int pos = (row * 29) + (col * 4);

				boolean lk = false;
				if(confB[pos] == 'L')
					lk = true;
				int tipoPipe = confB[pos+1] - '0';
				short rot = (short) ((confB[pos+2] - '0') * 90);
				
				AbstractPipe tmp = null;
				// A type digit that matches no case leaves tmp null, and that cell stays empty.
				switch(tipoPipe) {
					case AbstractPipe.T_PIPE:
						tmp = new TPipe();
						break;
					case AbstractPipe.DOUBLE_BEND_PIPE:
						tmp = new DoubleBendPipe();
						break;
					case AbstractPipe.BEND_PIPE:
						tmp = new BendPipe();
						break;
					case AbstractPipe.LINEAR_PIPE:
						tmp = new LinearPipe();
						break;
					case AbstractPipe.CROSS_OVER_PIPE:
						tmp = new CrossOverPipe();
						break;
					case AbstractPipe.CROSS_PIPE:
						tmp = new CrossPipe();
						break;
				}
				
				if(tmp != null) {
					tmp.setPosition(col, row);	
					tmp.setLocked(lk);
					tmp.setStaticRotation(rot);
					// The cell's rotation is stored both as its static and as its current
					// rotation.
					tmp.setCurrentRotation(rot);
					for(int rgb = 0; rgb < 3; rgb++)
						tmp.setCheckpointColorComponent(Constants.COLORS_BITS[confB[pos+3] - '0'][rgb], rgb);
					wm.addPipeToGrid(tmp);
					wm.registerGameObject(tmp);
				}				
			}
		}
		
		// level[1] and level[2] hold one digit per destination or source slot; '0' leaves the slot
		// empty, and any other digit gives that value to the object at slot i.
		confB = level[1].getBytes();
		for(short i = 0; i < Constants.N_DESTINATIONS; i++){
			if(confB[i] != '0'){
				Destination tmp = new Destination((short)(confB[i] - '0'), i);
				wm.addDestination(tmp);
				wm.registerGameObject(tmp);
			}
		}
		
		confB = level[2].getBytes();
		for(short i = 0; i < Constants.N_SOURCES; i++){
			if(confB[i] != '0'){
				Source tmp = new Source((short)(confB[i] - '0'), i);
				wm.addSource(tmp);
				wm.registerGameObject(tmp);
			}
		}
		
		// level[3] must hold at least 56 digits; they are copied into the world model's solution
		// array.
		confB = level[3].getBytes();
		for(short i = 0; i < 56; i++){
			wm.solutionArray[i] = (short)(confB[i] - '0');
		}
		
		wm.setFirstRun(true);
	}
	
	
	
	
	
	//WINDOW LOGIC
	
	@Override
	public void onBackPressed() {
		// Back closes whatever is on top: an overlay is closed, the game asks for confirmation,
		// the level grid returns to the boxes and the box grid finishes the activity. The shop
		// case repeats shopNo without its click sound.
		switch(appStatus) {	
			case Constants.APP_STATUS_HELPCOLORS:
				helpColors(null);
				break;
			case Constants.APP_STATUS_SOLUTION:
				viewHideSolution(null);
				break;
			case Constants.APP_STATUS_GAME:
				exitGameConfirm();
				break;
			case Constants.APP_STATUS_LEVELS:
				loadBoxes();
				break;
			case Constants.APP_STATUS_EXITGAME_CONFIRM:
				exitGameConfirmNo(null);
				break;
			case Constants.APP_STATUS_BOXES:
				finish();
				break;
			case Constants.APP_STATUS_PAUSE:				
				pauseResume(null);
				break;
			case Constants.APP_STATUS_SHOP:
				exitShop(null);
				if(gameLoop != null && gameLoop.getWm() != null && !gameLoop.getWm().isInSolution())
					viewHideSolution(null);
				break;
		}
	}
	
	/**
	 * Hidden when MSG_S_CREATED arrives, revealing the game view beneath the placeholder.
	 */
	private void setPlaceHolderVisibility(boolean visible) {
		RelativeLayout iv = (RelativeLayout)findViewById(R.id.gameView2PlaceHolder);
		if(iv != null) {
			iv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			iv.postInvalidate();
		}
	}
	
	
	
	
	
	//BACKEND LOGIC
	
	private void updateScore(int score) {
		currentScore = score;
	}
	
	/**
	 * Runs on MSG_DECHINTS: one hint is used, then shown and saved.
	 */
	private void updateCountSolution() {
		nSolutions--;
		TextView tvGameBarRightText = (TextView)findViewById(R.id.txtGameBarRight);
		tvGameBarRightText.setText(String.valueOf(nSolutions)); 
		tvGameBarRightText.setTypeface(typeFontFace);
		
		// salvo nel manager
		UserManager.getInstance().setHints(nSolutions);
	}
	
	/**
	 * totalTime is frozen before the delayed panel reads it through getLevelTime, and progress is
	 * saved before the panel is scheduled.
	 */
	private void winLevel() {
		SoundManager.getInstance().playSound("sound_vittoria", 1);
		winLevel = true;
		
		// save time
		totalTime = SystemClock.elapsedRealtime() - millisStart - totalTimePause;

		// save level completed
		saveLevelCompleted();		
		
	    // mostrare popup vittoria
	    startTimerLevelCompleted();
	    
	    trackPageView("/completed_puzzle_level_" + DataManager.getInstance().getLevelAtIndex(level) + "_in_" + getLevelTime());
	}
	
	/**
	 * Progress only moves forward, and a score replaces the stored one only when it is higher.
	 */
	private void saveLevelCompleted(){
		if(level > UserManager.getInstance().getLastLevelCompleted()){
			// salvo nel manager
			UserManager.getInstance().setLastLevelCompleted(level);			
		}
		
		if(currentScore > UserManager.getInstance().getScore(level))
			UserManager.getInstance().setScore(level, currentScore);
	}
	
	private void startTimerLevelCompleted() {
		// The task runs on the Timer's thread after TIMER_LEVELCOMPLETED ms and only hands
		// Timer_Tick to the main thread.
		timer.schedule(new TimerTask() {
			public void run() {
				TimerMethod();
			}
		}, Constants.TIMER_LEVELCOMPLETED);		
	}
	
	private void TimerMethod() {	
		this.runOnUiThread(Timer_Tick);
	}
	
	/**
	 * Zeroes the clock at level start, restart or abandon; a pause began earlier is forgotten.
	 */
	private void resetLevelTime() {
		millisStart = SystemClock.elapsedRealtime();
		totalTime = 0;	
		millisStartPause = 0;
		totalTimePause = 0;		
	}
	
	private void stopLevelTime() {
		millisStartPause = SystemClock.elapsedRealtime();
	}
	
	/**
	 * Adds the length of the pause just ended: stopped at 20000 ms and resumed at 26000 ms adds
	 * 6000 ms.
	 */
	private void resumeLevelTime() {
		totalTimePause += SystemClock.elapsedRealtime() - millisStartPause;
	}

	/**
	 * Minutes and seconds: 125000 ms gives 125 s, shown as "02:05"; minutes are not capped at 99.
	 */
	private String getLevelTime(){
		return String.format("%02d:%02d", 
				    (int)(totalTime/1000/60),
				    (int)(totalTime/1000%60));
	}
	
	
	
	
	
	//BACKEND HELPERS
	
	public static class MessageHandler extends Handler {
		/**
		 * A weak reference, so messages still queued do not keep the activity in memory.
		 */
		private final WeakReference<MainActivity> activity;
		
		public MessageHandler(MainActivity activity) {
			super();
			this.activity = new WeakReference<MainActivity>(activity);
		}

        @Override
		public void handleMessage(Message message) {
			switch(message.what) {
				case Constants.MSG_WIN: // level won
					// The solution view is closed before the win so that the bar is back to normal
					// when the completed panel appears.
					if(activity.get().inSolution)
						activity.get().viewHideSolution(null);
					activity.get().winLevel();
					break;
				case Constants.MSG_SCORE: // score update
					activity.get().updateScore((Integer)message.obj);
					break;
				case Constants.MSG_ENDSOLUTION: // hide solution
					activity.get().viewHideSolution(null);
					break;
				case Constants.MSG_DECHINTS: // solution used
					activity.get().updateCountSolution();
					break;
				case Constants.MSG_NOHINTS: // show shop
					activity.get().viewShop();
					break;
				case Constants.MSG_S_CREATED: // hide placeholder
					activity.get().setPlaceHolderVisibility(false);
					break;
				case Constants.MSG_ENDHELPCOLORS: // hide help colors
					activity.get().helpColors(null);
					break;
				case Constants.MSG_ENDPURCHASE: // purchase finished
					activity.get().purchaseFinished(message.obj);
					break;
				case Constants.MSG_ENDCONSUME: // consume finished
					activity.get().consumeFinished(message.obj);
					break;
				case Constants.MSG_ENDINVENTORY: // inventory query finished
					activity.get().inventoryFinished(message.obj);
					break;
				case Constants.MSG_ENDMULCONSUME: // multiple consume finished
					activity.get().multipleConsumeFinished(message.obj);
					break;
			}
		}
	}
	
	/**
	 * Turns each billing callback into a message with an Object[] payload: result first for
	 * purchase, consume and inventory, but purchases first for the multi-consume case, whose
	 * payload is not read.
	 */
	public class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnConsumeFinishedListener, 
		IabHelper.QueryInventoryFinishedListener, IabHelper.OnConsumeMultiFinishedListener {
		private Handler handler;
		
		public PurchaseListener(Handler handler) {
			super();
			this.handler = handler;
		}
	
		/**
		 * The message is taken from the handler's pool and queued on the handler's thread.
		 */
		private void sendMessage(int what, Object obj) {
			Message message = handler.obtainMessage(what, obj);
			handler.sendMessage(message);
		}
		
	    public void onIabPurchaseFinished(IabResult result, Purchase info) {
	    	// arrivato purchase
	    	sendMessage(Constants.MSG_ENDPURCHASE, new Object[] {result, info});
	    }
	    
	    public void onConsumeFinished(Purchase purchase, IabResult result) {
	    	// arrivato consume
	    	sendMessage(Constants.MSG_ENDCONSUME, new Object[] {result, purchase});
	    }
	    
	    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
	    	// arrivati pacchetti da eliminare
	    	sendMessage(Constants.MSG_ENDINVENTORY, new Object[] {result, inv});
	    }
	    
	    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
	    	sendMessage(Constants.MSG_ENDMULCONSUME, new Object[] {purchases, results});
	    }
	}
	
	/**
	 * Logs native heap figures with two decimals. The runtime figures are divided by 1048576 in
	 * integer arithmetic before being wrapped, so they show whole megabytes only.
	 */
	public static void logHeap() {
		Double allocated = (double)Debug.getNativeHeapAllocatedSize() / 1048576.0;
		Double available = (double)Debug.getNativeHeapSize() / 1048576.0;
		Double free = (double)Debug.getNativeHeapFreeSize() / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.e("gettings", "debug. =================================");
		Log.e("gettings", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
		Log.e("gettings", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
	}
	
	/**
	 * Asks the loop to stop, then joins it in 500 ms steps, at most 20 times (about 10 seconds),
	 * while its world model is still set. The reference is dropped afterwards in every case.
	 */
	private void stopGameLoop() {
		if (gameLoop != null) {
			gameLoop.setStop();	
			    	
			try {
				int maxLoop = 20;

				while(gameLoop != null && gameLoop.getWm() != null && maxLoop-- > 0){
					gameLoop.join(500);
				}
			} catch (InterruptedException e) {}

			gameLoop = null;
		}
	}
}
