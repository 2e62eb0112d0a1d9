/*
 * Runs the timed game mode: a grid of time boxes is shown first, and picking one starts a TimeMode
 * countdown of (position+1)*60000 ms, then loads puzzle levels one after another into a fresh
 * WorldModel and GameLoop until the countdown finishes. A MessageHandler given to the world model
 * and the game view reports wins, finished loading and the end of help colours, while TimeMode
 * reports ticks and its end through the TimerListener callbacks. appStatus, winLevel and
 * inHelpColors are shared by the button handlers, the lifecycle methods and the back key to decide
 * which overlay is open and whether the countdown runs. A won level loads the next one after a
 * delay on one Timer, and the end of time shows the results panel after a delay on the other; both
 * hand their work to the UI thread through runOnUiThread.
 */
package com.melberen.dp;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.melberen.dp.adapters.TimeBoxAdapter;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.GameLoop;
import com.melberen.dp.game.WorldModel;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.HelpColors;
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
import com.melberen.dp.gameview.painters.SourcePainter;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.ImageResourceManager;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.timemode.TimeMode;
import com.melberen.dp.timemode.TimerListener;
import com.melberen.dp.utility.media.MediaPlayerUtility;
import com.melberen.iapplibrary.IAppActivity;
import com.melberen.plumberflow.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityTimer extends IAppActivity implements TimerListener{
	
	/**
	 * Thread that drives the current level; replaced for each level and set to null by
	 * stopGameLoop, so null means no level is running.
	 */
	private GameLoop gameLoop;
	/**
	 * Pause overlay, inflated on the first pause and then reused, being removed from and added
	 * back to rlMain each time.
	 */
	private RelativeLayout pauseGame;
	/**
	 * Exit confirmation overlay, inflated once and reused in the same way as pauseGame.
	 */
	private RelativeLayout exitGameConfirm;
	/**
	 * Schedules the delayed load of the next level after a win; cancelled only in onDestroy.
	 */
	private Timer timer;
	/**
	 * Schedules the delayed results panel once the countdown ends; cancelled only in onDestroy.
	 */
	private Timer timerEndGame;
	/**
	 * Countdown and level sequence for the chosen box; rebuilt by initTimer on each start or
	 * restart.
	 */
	private TimeMode timeMode;
	/**
	 * Index passed to DataManager.getTimeLevelAtIndex, taken from timeMode.next() for each new
	 * level.
	 */
	private int level;
	/**
	 * One of the Constants.APP_STATUS_* values; the back key, onResume and the level-loading
	 * guards all branch on it.
	 */
	private int appStatus;
	/**
	 * Grid position of the chosen box, 0-based: it sets the countdown length, the share text and
	 * the key for the stored best level.
	 */
	private short idxBox;
	/**
	 * Set between a win and the delayed load of the next level; while it is set, pause and help
	 * colours are ignored, and clearing it cancels that pending load.
	 */
	private boolean winLevel;
	/**
	 * GAME_PLAYING only while a box is being played, so the lifecycle methods restart the music
	 * only then.
	 */
	private short musicStatus;
	private MediaPlayer bgrGameMusic;
	/**
	 * Whether the help colours layer is shown; flipped by helpColors and copied to the world
	 * model.
	 */
	private boolean inHelpColors;
	private Typeface typeFontFace;
	private Typeface typeFontFaceArial;
	/**
	 * Passes messages from the world model and game view to this activity; it keeps the activity
	 * through a WeakReference, so the handler alone does not keep the activity reachable.
	 */
	public static class MessageHandler extends Handler {
        private final WeakReference<MainActivityTimer> activity;

        public MessageHandler(MainActivityTimer a) {
        	activity = new WeakReference<MainActivityTimer>(a);
        }

        @Override
        public void handleMessage(Message msg) {
        	// Message codes other than the three below are ignored.
        	switch (msg.what) {
	   	         case Constants.MSG_WIN: //level won
	   	        	 activity.get().winLevel();
	   				 break;
	   	         
	   	         case Constants.MSG_S_CREATED: //loading finished
	   	        	 activity.get().setPlaceHolderVisibility(false);
	   	        	 break;
	   	         
	   	         case Constants.MSG_ENDHELPCOLORS: //help colors
	   	        	 activity.get().helpColors(null);
	  				 break;
        	}
        }
	}
	
	/**
	 * requestWindowFeature must run before any setContentView, which is why it comes before
	 * loadBoxes; the timers and their Runnables are created here so later scheduling and onDestroy
	 * can rely on them.
	 */
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appStatus = Constants.APP_STATUS_WAITING;
        inHelpColors=false;
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        // Both fonts are loaded once and reused for every label the activity sets up later.
        typeFontFace = Typeface.createFromAsset(getAssets(), "sunday_comics.otf");
        typeFontFaceArial = Typeface.createFromAsset(getAssets(), "arial.otf");
        
        // Each Timer has its own reusable Runnable that does the UI part on the main thread.
        timer=new Timer();
        Timer_Tick = new TimerTaskM();
        timerEndGame=new Timer();
        Timer_TickEG = new TimerTaskEG();
        
        //load singletons
        UserManager.getInstance(getApplicationContext());
        // The sound pool is set up before any button can call playSound.
        SoundManager sm = SoundManager.getInstance();
		sm.initSounds(this);
		sm.loadSounds();
		
		//background music
		createBgrGameMusic();
		// The music is created but not started; it starts only when a box is picked.
		musicStatus=Constants.NO_PLAYING;
		
        //init box
        loadBoxes();
    }
	
	/**
	 * Creates the looping background player at most once; if MediaPlayer.create returns null the
	 * field stays null and is checked again on the next call.
	 */
	private void createBgrGameMusic(){
    	if (bgrGameMusic==null) {
			bgrGameMusic = MediaPlayer.create(getApplicationContext(), R.raw.fondo_loop);
			if (bgrGameMusic!=null) bgrGameMusic.setLooping(true);
    	}
    }
	
	/**
	 * Shows the box chooser and sets appStatus to TIMEBOXES so the back key finishes the activity
	 * from here.
	 */
	private void loadBoxes(){
		appStatus = Constants.APP_STATUS_TIMEBOXES;
		setContentView(R.layout.choose_timebox);
	    GridView timeBoxGridView = (GridView)findViewById(R.id.timeBoxGridView);
	    // setContentView builds a new grid each time, so the adapter, sized to the display width
	    // and height, and the click listener are attached when the view has none.
	    if (timeBoxGridView.getAdapter() == null) {
	    	timeBoxGridView.setAdapter(new TimeBoxAdapter(this, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), typeFontFace));
	    }
	    
	    timeBoxGridView.setClickable(true);
	    if (timeBoxGridView.getOnItemClickListener() == null) {
	    	timeBoxGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
		        public void onItemClick(AdapterView<?> parent, View v,
		                        int position, long id)
		        {
		        	SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
		        	
		        	// The grid position becomes idxBox, e.g. position 2 gives a 180000 ms
		        	// countdown from initTimer.
		        	idxBox= (short) position;
		        	
		        	// The game layout must be in place before initTimeGame looks up its views, and
		        	// initTimer must run first because initTimeGame asks timeMode for the next
		        	// level.
		        	setContentView(R.layout.timemain);
		        	MediaPlayerUtility.start(bgrGameMusic);
		        	musicStatus=Constants.GAME_PLAYING;
		        	initTimer();
					initTimeGame();
		        	
		        	// Page path carries the box index, e.g. "/play_time_box_0" for the first box.
		        	trackPageView("/play_time_box_"+idxBox);
		        }
		    });//end AdapterView
	    }
	    timeBoxGridView.invalidateViews();
	}
	
	/**
	 * Stops the game thread, cancels both timers so no delayed task reaches the finished activity,
	 * and releases the music player.
	 */
	@Override
	protected void onDestroy(){
		stopGameLoop();
		timer.cancel();
		timerEndGame.cancel();
		if (bgrGameMusic!=null) bgrGameMusic.release();
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		// gameLoop is null while the box chooser is shown, so only a running level is paused and
		// its countdown held.
		if (gameLoop!=null) {
			gameLoop.loopPause();
			timeMode.toggle(true);
		}
		
		// Music is stopped only if the game had started it, keeping musicStatus as the record of
		// what onResume should restart.
		if (musicStatus==Constants.GAME_PLAYING) MediaPlayerUtility.stop(bgrGameMusic);
        super.onPause();
	}
	
	/**
	 * The loop itself always resumes; only the countdown depends on which overlay is open.
	 */
	@Override
	protected void onResume(){
		if (gameLoop!=null) {
			gameLoop.loopResume();
			//timer stays paused while help colors, the pause panel or the exit confirm is shown
			if (appStatus!=Constants.APP_STATUS_HELPCOLORS && appStatus!=Constants.APP_STATUS_PAUSE && appStatus!=Constants.APP_STATUS_EXITGAME_CONFIRM) timeMode.toggle(false);
		}
		
        if (musicStatus==Constants.GAME_PLAYING) MediaPlayerUtility.start(bgrGameMusic);
        super.onResume();
	}
	
	//----- BoxCompleted------------------------------------------------------------
	private void hideBoxCompleted(){
		// The completed panel exists only in the game layout, hence the null check.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.RLLevelCompleted);
		if (rl!=null) rl.setVisibility(View.INVISIBLE);
	}
	//----- END BoxCompleted------------------------------------------------------------
	
	//----- GAME AREA------------------------------------------------------------
	private void initTimer(){
		timeMode = new TimeMode();
		// Passes this activity as the TimerListener; the length grows by 60000 ms per box, e.g.
		// idxBox 0 gives 60000 and idxBox 4 gives 300000.
		timeMode.start(this, (idxBox+1)*60000);
	}
	
	/**
	 * Builds and starts one level: takes the next index from timeMode, stops the previous loop,
	 * creates a new WorldModel, registers painters and common objects on the game view, loads the
	 * level data and starts a new GameLoop.
	 */
	private void initTimeGame(){
		//no new level once the game has ended
		if (appStatus!=Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED) {
			// timeMode.next() advances the sequence; its current index feeds the solved count
			// shown below and on the results panel.
			level=timeMode.next();
			// The old loop must be stopped before a new WorldModel is registered with the same
			// game view.
			stopGameLoop();
			
			appStatus = Constants.APP_STATUS_GAME;
			
			ImageResourceManager.getInstance(getApplicationContext());
			// The world model gets its own MessageHandler so a win it detects reaches winLevel on
			// this activity.
			WorldModel wm = new WorldModel(new MessageHandler(this));
			System.gc();
			// Clearing winLevel here re-enables pause and help colours for the new level.
			winLevel=false;
			hideBoxCompleted();
			
			//label (solvedLevel - bestLevel)
			TextView tvSolved = (TextView) findViewById(R.id.solved);
			tvSolved.setTypeface(typeFontFace);
			tvSolved.setText(getString(R.string.solved)+ timeMode.getTimeModeLevelsCurrentIndex());
    	    TextView tvBest = (TextView) findViewById(R.id.best);
    	    tvBest.setTypeface(typeFontFace);
    	    tvBest.setText(getString(R.string.best)+UserManager.getInstance().getBestLevel(idxBox));
    	    
    	    TextView txtGameBarRight = (TextView) findViewById(R.id.txtGameBarRight);
    	    txtGameBarRight.setTypeface(typeFontFaceArial);
			
			//register gameview painters
			GameView gv2 = (GameView) findViewById(R.id.gameView2);
			// Painters are chosen by object class; all six pipe classes share one PipePainter
			// instance.
			gv2.registerPainterForClass(StaticImage.class, new ImagePainter());
			gv2.registerPainterForClass(Destination.class, new DestinationPainter());
			gv2.registerPainterForClass(Source.class, new SourcePainter());
			gv2.registerPainterForClass(HelpColors.class, new HelpColorsPainter());
			PipePainter pp = new PipePainter();
			gv2.registerPainterForClass(BendPipe.class, pp);
			gv2.registerPainterForClass(CrossOverPipe.class, pp);
			gv2.registerPainterForClass(CrossPipe.class, pp);
			gv2.registerPainterForClass(DoubleBendPipe.class, pp);
			gv2.registerPainterForClass(LinearPipe.class, pp);
			gv2.registerPainterForClass(TPipe.class, pp);
			
			//register events for "main category"
			gv2.registerEventsForCategory("EVENT_CATEGORY_MAIN");
			
			//registers handler
			gv2.setHandler(new MessageHandler(this));
			
			//register gv into world model for screen<->model touching comunications 
			wm.registerGameView(gv2);
			
			//add some common object
			StaticImage background = new StaticImage(R.drawable.background, "CACHE_BGR");
			// Size 1.0 by 1.0 with posz -10 places the background behind the pipes.
			background.setSize(1.0, 1.0);
			background.setPosz(-10);
			background.setId("BGR");
			wm.registerGameObject(background);
			
			HelpColors hc = new HelpColors(R.drawable.help_colors, "CACHE_HELPCOLORS");
			hc.setSize(1.0, 1.0);
			// posz 10 places the help colours image above the other objects.
			hc.setPosz(10);
			hc.setId("HELPCOLORS");
			wm.registerGameObject(hc);
			
			//loadLevel
			loadLevel(DataManager.getInstance().getTimeLevelAtIndex(level), wm);
			
			// The loop starts only after every object and the level data are registered in the
			// world model.
			gameLoop = new GameLoop(wm);
			gameLoop.start();
		}
	}
	
	/**
	 * Leaves the current game for the box chooser: stops the countdown, clears winLevel so a
	 * pending next-level tick does nothing, stops the music and the loop, then rebuilds the grid.
	 */
	private void goToBoxes(){
    	timeMode.stop();
		appStatus = Constants.APP_STATUS_TIMEBOXES;
		winLevel=false;

    	MediaPlayerUtility.stop(bgrGameMusic);
    	musicStatus=Constants.NO_PLAYING;
    	stopGameLoop();
    	
		loadBoxes();
	}
	
	/**
	 * Restarts the same box from the first level with a new TimeMode.
	 */
	private void goToStart(){
		timeMode.stop();
    	// Setting GAME here lets initTimeGame pass its guard even after the countdown ended and
    	// set TIMEMODE_LEVELCOMPLETED.
    	appStatus = Constants.APP_STATUS_GAME;

    	initTimer();
		initTimeGame();
	}
	
	//level completed button
	public void screenLevelCompletedShare(View view){
		// Builds the share text from three string templates by replacing {MOD}, {SOL} and {BES},
		// then hands it to any app accepting ACTION_SEND plain text.
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	
		String text = getString(R.string.timemode_modalita)+getString(R.string.timemode_solved)+
				getString(R.string.timemode_best);
		// The box length uses the singular word only for the first box: idxBox 0 gives "1 " plus
		// minuto, idxBox 2 gives "3 " plus minuti.
		text = text.replaceAll("\\{MOD\\}", (idxBox+1)+ " "+((idxBox==0)?getString(R.string.minuto):getString(R.string.minuti)));
		text = text.replaceAll("\\{SOL\\}", String.valueOf(timeMode.getTimeModeLevelsCurrentIndex()));
		text = text.replaceAll("\\{BES\\}", String.valueOf(UserManager.getInstance().getBestLevel(idxBox)));
		
    	Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
	}
	
	/**
	 * Repeat hides the results panel and restarts the same box.
	 */
	public void screenLevelCompletedRepeat(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	
    	hideBoxCompleted();
    	goToStart();
	}
	
	public void screenLevelCompletedNext(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	
    	// goToBoxes also calls stopGameLoop; the second call finds gameLoop null and does nothing.
    	stopGameLoop();
    	hideBoxCompleted();
    	goToBoxes();
	}
	
	
	//exit---
	public void exitGameConfirmNo(View view){
		// Closing the exit confirmation lets the countdown run again and returns to the GAME
		// state.
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	timeMode.toggle(false);
    	appStatus = Constants.APP_STATUS_GAME;
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlMain.removeView(exitGameConfirm);
	}
	
	/**
	 * Confirming the exit removes the overlay and returns to the box chooser.
	 */
	public void exitGameConfirmYes(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlMain.removeView(exitGameConfirm);
    	
		goToBoxes();
	}
	
	/**
	 * Holds the countdown, records the EXITGAME_CONFIRM state so back and onResume treat it as
	 * open, and lays the confirmation overlay over rlMain.
	 */
	private void exitGameConfirm(){
		timeMode.toggle(true);
		appStatus = Constants.APP_STATUS_EXITGAME_CONFIRM;
		
		//inflate layout
    	LayoutInflater inflater = getLayoutInflater();
    	// The layout is inflated with no parent so it can be attached to rlMain below.
    	if (exitGameConfirm==null) exitGameConfirm= (RelativeLayout) inflater.inflate(R.layout.exitgame_confirm, null);
    	
    	//set font
    	TextView tvTitle = (TextView) exitGameConfirm.findViewById(R.id.tvTitle);
    	tvTitle.setTypeface(typeFontFace);
    	
    	//add underlayer to main activity
    	RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
    	// Removing first keeps the overlay from being added twice when it is still attached.
    	rlMain.removeView(exitGameConfirm);
    	
    	//show layer
    	 try {
    		   // addView throws IllegalStateException if the view already has a parent; the catch
    		   // detaches it from that parent and adds it again.
    		   rlMain.addView(exitGameConfirm, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT)); 
    		} catch (IllegalStateException ise) {
    		   if (exitGameConfirm.getParent() != null) {
    		      ((RelativeLayout)exitGameConfirm.getParent()).removeView(exitGameConfirm);
    		      rlMain.addView(exitGameConfirm, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT)); 
    		   }
    	 }
    	 
    	// An ad is requested only if the current layout has the adViewMRect view.
    	AdView adView = (AdView)findViewById(R.id.adViewMRect);
    	if (adView!=null) adView.loadAd(new AdRequest());
	}
	//end exit---
	
	//help colors---
	public void helpColors(View view){
		// Toggles the help colours layer; it is reached from the button, the back key and the
		// MSG_ENDHELPCOLORS message, and does nothing between a win and the next level.
		if (!winLevel){
			SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
	    	
	    	ImageView gameBarLeftPause = (ImageView) findViewById(R.id.gameBarLeftPause);
	    	TextView tvSolved = (TextView) findViewById(R.id.solved);
		    TextView tvBest = (TextView) findViewById(R.id.best);
		    TextView tvTime = (TextView) findViewById(R.id.txtGameBarRight);
			RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
			RelativeLayout rlSubMain = (RelativeLayout) findViewById(R.id.rlSubMain);
	    	
			// Turning help on holds the countdown and switches the bar to its disabled images and
			// text colour; turning it off reverses each change with white text and resumes the
			// countdown.
			if (!inHelpColors) {
				appStatus = Constants.APP_STATUS_HELPCOLORS;
				timeMode.toggle(true);
				
				gameBarLeftPause.setImageResource(R.drawable.pause_disabled);
				tvSolved.setTextColor(0xFF9E9E9E);
				tvBest.setTextColor(0xFF9E9E9E);
				tvTime.setTextColor(0xFF9E9E9E);
				bar.setBackgroundResource(R.drawable.top_back_disabled);
				rlSubMain.setBackgroundResource(R.drawable.toptop_back_disabled);
			}else{
				appStatus = Constants.APP_STATUS_GAME;
				timeMode.toggle(false);
				
				gameBarLeftPause.setImageResource(R.drawable.pause);
				tvSolved.setTextColor(0xFFFFFFFF);
				tvBest.setTextColor(0xFFFFFFFF);
				tvTime.setTextColor(0xFFFFFFFF);
				bar.setBackgroundResource(R.drawable.top_back);
				rlSubMain.setBackgroundResource(R.drawable.toptop_back);
		    	
			}
			
			// The flag flips after the views change and is then passed to the world model through
			// the running loop.
			inHelpColors=!inHelpColors;
	    	gameLoop.getWm().setInHelpColors(inHelpColors);
		}
	}
	//end help colors---
	
	//pause game---
	public void pauseGame(View view){
		// Pause opens only when no win is pending, it is not already paused and help colours are
		// closed.
		if (!winLevel && appStatus!=Constants.APP_STATUS_PAUSE && !inHelpColors) {
	    	SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
			
		    timeMode.toggle(true);
	    	appStatus = Constants.APP_STATUS_PAUSE;
	    	
			//inflate layout
	    	LayoutInflater inflater = getLayoutInflater();
	    	// The overlay is inflated once and reused; its audio icon is refreshed from the stored
	    	// setting on each opening.
	    	if (pauseGame==null) pauseGame = (RelativeLayout) inflater.inflate(R.layout.pause, null);
	    	
	    	//set button audio settings
			ImageView pauseAudio = (ImageView) pauseGame.findViewById(R.id.pauseAudio);
			if (UserManager.getInstance().isAudio()) { 
				pauseAudio.setImageResource(R.drawable.pause_audio_on);
			}else{
				pauseAudio.setImageResource(R.drawable.pause_audio_off);
			}
	    	
	    	//add underlayer to main activity
	    	RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
	    	// Same detach-then-add sequence as the exit confirmation, with the same
	    	// IllegalStateException recovery.
	    	rlMain.removeView(pauseGame);
	    	
	    	//show layer
	    	 try {
	    		   rlMain.addView(pauseGame, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT)); 
	    		} catch (IllegalStateException ise) {
	    		   if (pauseGame.getParent() != null) {
	    		      ((RelativeLayout)pauseGame.getParent()).removeView(pauseGame);
	    		      rlMain.addView(pauseGame, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT)); 
	    		   }
	    	 }
		}//if
	}
	
	/**
	 * Flips the stored audio setting, updates the icon and starts or stops the music to match;
	 * musicStatus is left unchanged.
	 */
	public void pauseAudio(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	
		ImageView pauseAudio = (ImageView) findViewById(R.id.pauseAudio);
		if (UserManager.getInstance().isAudio()) {
			UserManager.getInstance().setAudio(false);
			pauseAudio.setImageResource(R.drawable.pause_audio_off);
			MediaPlayerUtility.stop(bgrGameMusic);
		}else{
			UserManager.getInstance().setAudio(true);
			pauseAudio.setImageResource(R.drawable.pause_audio_on);
			MediaPlayerUtility.start(bgrGameMusic);
		}	
	}
	
	/**
	 * Stops the countdown and loop, then finishes the activity.
	 */
	public void pauseHome(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	timeMode.stop();
    	appStatus = Constants.APP_STATUS_WAITING;
    	stopGameLoop();
    	
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlMain.removeView(pauseGame);
    	
		finish();
	}
	
	/**
	 * Removes the pause overlay and returns to the box chooser.
	 */
	public void pauseLevels(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlMain.removeView(pauseGame);

		goToBoxes();
	}
	
	/**
	 * Removes the pause overlay and restarts the box from its first level.
	 */
	public void pauseReset(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
    	
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlMain.removeView(pauseGame);
		
		goToStart();
	}
	
	/**
	 * Lets the countdown run again and removes the pause overlay.
	 */
	public void pauseResume(View view){
		SoundManager.getInstance().playSound("sound_pulsante", 1.0F);
		timeMode.toggle(false);
    	appStatus = Constants.APP_STATUS_GAME;
    	
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlMain.removeView(pauseGame);
	}
	
	//underview
	public void blockUnderview(View view){}
	
	//load level data per model
	private void loadLevel(String[] level, WorldModel wm){
		//tubi
		int pos,tipoPipe;
		short rot;
		// level[0] holds the pipe grid as characters: each cell has four bytes at r*29+c*4, e.g.
		// row 1, column 2 reads bytes 37 to 40.
		byte[] confB = level[0].getBytes();
		for (int r = 0; r < Constants.N_ROWS; r++) {
			for (int c = 0; c < Constants.N_COLS; c++) {
				pos = r*29+c*4;
				// First byte: 'L' locks the pipe, any other character leaves it unlocked.
				boolean lk = confB[pos]=='L'?true:false;
				// Second byte is a digit giving the pipe type code compared with the AbstractPipe
				// constants below.
				tipoPipe = confB[pos+1]-'0';
				// Third byte is a digit scaled by 90, e.g. '3' gives 270.
				rot = (short) ((confB[pos+2]-'0')*90);
				
				//pipe type code
				AbstractPipe tmp = null;
				// A type digit that matches no case leaves tmp null, and that cell gets no pipe.
				switch (tipoPipe) {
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
				
				// resto configuration
				if (tmp!=null){
					tmp.setPosition(c, r);
					tmp.setLocked(lk);
					// The level's rotation is stored both as the static and the current rotation.
					tmp.setStaticRotation(rot);
					tmp.setCurrentRotation(rot);
					for (int i = 0; i < 3; i++) {
						// Fourth byte is a digit indexing Constants.COLORS_BITS; its three
						// components are copied one by one.
						tmp.setCheckpointColorComponent(Constants.COLORS_BITS[confB[pos+3]-'0'][i],i);
					}
					
					// Each pipe goes into the grid and into the registered objects the game view
					// paints.
					wm.addPipeToGrid(tmp);
					wm.registerGameObject(tmp);
				}
    		}
		}
		
		//destinations
		confB = level[1].getBytes();
		// level[1] holds one digit per destination slot; '0' leaves the slot empty, any other
		// digit gives its value and the slot index to a new Destination.
		for (short c = 0; c < Constants.N_DESTINATIONS; c++) {
			if (confB[c]!='0'){
				Destination tmp = new Destination((short)(confB[c]-'0'),c);
				wm.addDestination(tmp);
				wm.registerGameObject(tmp);
			}
		}
		
		//sources
		confB = level[2].getBytes();
		// level[2] is read the same way for the sources.
		for (short r = 0; r < Constants.N_SOURCES; r++) {
			if (confB[r]!='0'){
				Source tmp = new Source((short)(confB[r]-'0'),r);
				wm.addSource(tmp);
				wm.registerGameObject(tmp);
			}
		}
		
		//solution
		confB = level[3].getBytes();
		// level[3] supplies 56 digits, each stored as its numeric value in the world model's
		// solution array.
		for (short r = 0; r < 56; r++) {
			wm.solutionArray[r] = (short) (confB[r]-'0');
		}

		// Marked as first run only after the whole level is loaded.
		wm.setFirstRun(true);
	}
	//----- END GAME AREA------------------------------------------------------------
	
	@Override
	public void onBackPressed() {
		// States not listed here, such as TIMEMODE_LEVELCOMPLETED and WAITING, make the back key
		// do nothing.
		switch (appStatus) {
		  case Constants.APP_STATUS_TIMEBOXES: //boxes
		    finish();
			break;
			
		  case Constants.APP_STATUS_GAME: //playing
		  case Constants.APP_STATUS_TIMEGAME: 
		    exitGameConfirm();
		    break;
			
		  case Constants.APP_STATUS_PAUSE: //paused
			pauseResume(null);
			break;
			
		  case Constants.APP_STATUS_EXITGAME_CONFIRM: //exit confirm
			exitGameConfirmNo(null);
			break;
			
		  case Constants.APP_STATUS_HELPCOLORS: //help colors
			helpColors(null);
			break;
		}
	}
	
	/**
	 * Called with false when MSG_S_CREATED arrives, hiding the placeholder over the game view.
	 */
	private void setPlaceHolderVisibility(boolean visible){
		RelativeLayout iv = (RelativeLayout) findViewById(R.id.gameView2PlaceHolder);
		if (iv!=null)iv.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
	}
	
	/**
	 * A win after the countdown ended is ignored; otherwise the win sound plays and the next level
	 * is scheduled.
	 */
	private void winLevel(){
		if (appStatus!=Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED){
			SoundManager.getInstance().playSound("sound_vittoria", 1.0F);
			
			winLevel=true;
			startTimerNextLevel();
		}
	}
	
	/**
	 * Formats milliseconds as minutes and seconds, e.g. 125000 gives "02:05" and 0 gives "00:00".
	 */
	private void updateLabelTimer(long millis){
		String time = String.format("%02d:%02d", 
				(int)(millis / 1000 / 60),(int)(millis / 1000 % 60));
    	TextView btnBar = (TextView) findViewById(R.id.txtGameBarRight);
    	btnBar.setText(time);
	}
	
	//timer X new level---------------------
	private Runnable Timer_Tick;
	/**
	 * Each win schedules a new one-shot TimerTask on the shared timer.
	 */
	private void startTimerNextLevel(){
		timer.schedule(new TimerTask() {
		     @Override
		     public void run() {
		    	 TimerMethod();
		     }
		},Constants.TIMER_LEVELCOMPLETED); //once, after 2000 ms
	}
	
	/**
	 * Timer_Tick must be set in onCreate before this first runs.
	 */
	private void TimerMethod()
	{
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.

	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Loads the next level on the UI thread.
	 */
	private class TimerTaskM implements Runnable{
        public void run() {
        	//no level once the won game has been left or started again
        	if (winLevel) initTimeGame();
        }
    }
	//end timer X new level---------------------

	
	//----- EndGame-----------------------------------------------------------
	private Runnable Timer_TickEG;
	
	/**
	 * Setting TIMEMODE_LEVELCOMPLETED right away blocks further wins and level loads before the
	 * results panel appears.
	 */
	private void startTimerEndGame(){
		appStatus = Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED;
		timerEndGame.schedule(new TimerTask() {
		     @Override
		     public void run() {
		    	 TimerMethodEG();
		     }
		},Constants.TIMER_TIMEMODEEND); //once, after 500 ms
	}
	
	/**
	 * Same hand-off to the UI thread as TimerMethod, using Timer_TickEG.
	 */
	private void TimerMethodEG()
	{
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.

	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    this.runOnUiThread(Timer_TickEG);
	}

	/**
	 * Builds the results panel: plays the end sound, fades the panel in, fills the solved and best
	 * labels, saves a new best and staggers the entry animations.
	 */
	private class TimerTaskEG implements Runnable{
        public void run() {
        	checkRate();
        	
        	//sound
        	SoundManager.getInstance().playSound("sound_popup_timer_finelivello", 1.0F);
    		
        	//showCompleted
        	RelativeLayout rl = (RelativeLayout) findViewById(R.id.RLLevelCompleted);
        	// This view is looked up without a null check, so it must exist in the current layout
        	// when the countdown ends.
        	rl.setVisibility(View.VISIBLE);
        	Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
    		rl.startAnimation(fadeIn);
        	
        	//set values level
    	    TextView tvSolved = (TextView) findViewById(R.id.lcsolved);
    	    tvSolved.setTypeface(typeFontFace);
    	    tvSolved.setText(getString(R.string.lcsolved)+ timeMode.getTimeModeLevelsCurrentIndex());
    	    TextView tvBest = (TextView) findViewById(R.id.lcbest);
    	    tvBest.setTypeface(typeFontFace);
    	    
    	    int tmpBestLevel=UserManager.getInstance().getBestLevel(idxBox);
    	    // Only a strictly higher count is a record: with a stored best of 5, solving 7 shows
    	    // newRecord and saves 7, while solving 5 shows the old best of 5.
    	    if (timeMode.getTimeModeLevelsCurrentIndex()<=tmpBestLevel){//non ho record
    	    	tvBest.setText(getString(R.string.lcbest)+tmpBestLevel);
    	    }else{//ho record
    	    	tvBest.setText(getString(R.string.newRecord));
    	    	UserManager.getInstance().setBestLevel(idxBox,timeMode.getTimeModeLevelsCurrentIndex());
    	    }
    	    
    	    //pipe/img (pochi millisecondi dopo)
    	    Animation scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
    	    // The pipe image starts scaling after the fade-in duration read from resources.
    	    scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_fadein_duration));
    	    ImageView lcPipe = (ImageView) findViewById(R.id.levelcompleted_pipe);
    	    if (lcPipe!=null)lcPipe.startAnimation(scalein);
    	    
    	    //buttons (pochi millisecondi dopo)x3, increasing offset
    	    scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
    	    // The three buttons use increasing offsets from resources so they appear one after
    	    // another.
    	    scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_btn1_offset));
    	    ImageView btn = (ImageView) findViewById(R.id.levelcompleted_repeat);
    	    if (btn!=null)btn.startAnimation(scalein);
    	    
    	    scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
    	    scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_btn2_offset));
    	    ImageView btn1 = (ImageView) findViewById(R.id.levelcompleted_share);
    	    if (btn1!=null)btn1.startAnimation(scalein);
    	    
    	    scalein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalein);
    	    scalein.setStartOffset(getResources().getInteger(R.integer.levelcompleted_btn3_offset));
    	    ImageView btn2 = (ImageView) findViewById(R.id.levelcompleted_next);
    	    if (btn2!=null)btn2.startAnimation(scalein);
        }
    }
	//----- END EndGame-----------------------------------------------------------

	//----- Thread Stuff ------------------------------------------------------------
	private void stopGameLoop(){
		// Asks the loop to stop, then waits in 500 ms joins, at most 20 times, while the loop
		// still has a world model; the field is cleared either way.
		if (gameLoop!=null ) {
			gameLoop.setStop();
			try {
				int i=20;
				while (gameLoop!=null && gameLoop.getWm()!=null && i-->0) {
					gameLoop.join(500);
				}
			} catch (InterruptedException e) {}
			gameLoop=null;
		}
	}
	//----- END Thread Stuff ------------------------------------------------------------
	
	//----- HEAP ------------------------------------------------------------
		public static void logHeap() {
			// Native heap figures are converted from bytes to megabytes by dividing by 1048576.
			Double allocated = Double.valueOf(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
			Double available = Double.valueOf(Debug.getNativeHeapSize()) / 1048576.0;
			Double free = Double.valueOf(Debug.getNativeHeapFreeSize()) / 1048576.0;
			
			// Values print with exactly two decimal places.
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);

			Log.e("gettings","debug. =================================");
			Log.e("gettings","debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
			Log.e("gettings","debug.memory: allocated: " + df.format(Double.valueOf(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of " + df.format(Double.valueOf(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(Double.valueOf(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");
		}//END HEAP ------------------------------------------------------------
		
		/**
		 * TimeMode calls this through the listener given in initTimer; the label shows the
		 * remaining time.
		 */
		@Override
		public void timerTick(long millis) {
			updateLabelTimer(millis);
		}

		/**
		 * Shows 00:00 and starts the delayed results panel.
		 */
		@Override
		public void timerFinish() {
			updateLabelTimer(0);
			startTimerEndGame();
		}
}
