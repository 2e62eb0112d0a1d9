/*
 * Holds the state of a pipe-rotation puzzle: a grid of pipes, the sources that feed color into it,
 * the destinations below it, the drawable objects and the running animations. updateWorld, called
 * repeatedly from the loop thread, applies any mode switch requested through setInSolution or
 * setInHelpColors, drains taps from EventQ, steps animations and sorts objects by z. After a
 * rotation animation ends, or on a first run, it floods color from the sources through the pipes,
 * checks the win rules and posts score and win messages to the handler. displayWorld then hands
 * the object list to every registered view.
 */
package com.melberen.dp.game;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.animations.DestinationAnimation;
import com.melberen.dp.game.animations.GameAnimation;
import com.melberen.dp.game.animations.PipeBumpAnimation;
import com.melberen.dp.game.animations.PipeRotateAnimation;
import com.melberen.dp.game.animations.SolutionBubbleAnimation;
import com.melberen.dp.game.events.Event;
import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.HelpColors;
import com.melberen.dp.game.logic.PipePath;
import com.melberen.dp.game.logic.SolutionBubble;
import com.melberen.dp.game.logic.Source;
import com.melberen.dp.game.logic.ZMobile;
import com.melberen.dp.game.utility.GameObjectZComparator;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class WorldModel {

	/**
	 * Number of paths carrying one or two of the three color bits, times K_SCORE, recomputed on
	 * each win check and posted as MSG_SCORE.
	 */
	private int score;

	private Vector<GameObject> gos;
	private Vector<GameView> gvs;
	private Vector<GameAnimation> gas;
	/**
	 * Indexed [column][row]; each pipe is stored at the cell given by its own position.
	 */
	private AbstractPipe [][] grid; 
	private Destination [] destinations;
	private Source [] sources;
	private Random rand;

	/**
	 * Indexed by source position, 23 entries like sourceDir. Each x is passed to colorCells as the
	 * row and each y as the column, so source 0 starts at row 7, column 0.
	 */
	private Point [] sourceNear = {new Point(7,0), new Point(6,0), new Point(5,0), new Point(4,0), new Point(3,0), new Point(2,0), new Point(1,0), new Point(0,0), new Point(0,0), new Point(0,1), new Point(0,2), new Point(0,3), new Point(0,4), new Point(0,5), new Point(0,6), new Point(0,6), new Point(1,6), new Point(2,6), new Point(3,6), new Point(4,6), new Point(5,6), new Point(6,6), new Point(7,6)};
	/**
	 * The direction a pipe's rotated link must match for the color of the source with the same
	 * index to enter its cell.
	 */
	private short [] sourceDir = {270,270,270,270,270,270,270,270,0,0,0,0,0,0,0,90,90,90,90,90,90,90,90};
	
	
	/**
	 * Each entry times 90 is a target rotation in degrees; bubble b reads 14 entries starting at
	 * b*14, one per cell of rows 2b and 2b+1.
	 */
	public int[] solutionArray;
	
	private boolean levelWin;
	private Handler handler;
	private float pTileSize;
	
	/**
	 * The flag without "requested" is the mode in effect; the requested flag is written by the UI
	 * and applied at the next update.
	 */
	private boolean inSolution, requestedInSolution;
	
	private boolean inHelpColors, requestedInHelpColors;
	
	/**
	 * Events beyond this count stay in the queue for later updates.
	 */
	private final int MAX_EVENTS_PER_UPDATE = 20;
	
	/**
	 * Cleared at the start of each update and set when a rotation animation finishes during it,
	 * which triggers recoloring.
	 */
	private boolean endRotation;
	
	/**
	 * Lets one update color the grid and check for a win before any pipe has been turned.
	 */
	private boolean firstRun;
	
	public WorldModel(Handler handler){
		
		gvs = new Vector<GameView>();
		gos = new Vector<GameObject>();
		gas = new Vector<GameAnimation>();

		grid = new AbstractPipe[Constants.N_COLS][Constants.N_ROWS];
		
		destinations = new Destination[Constants.N_DESTINATIONS];
		sources = new Source[Constants.N_SOURCES];

		solutionArray = new int[56];
		
		levelWin = false;
		this.handler = handler;
		
		rand = new Random();

		
	}
	
	
	
	
	
	public void registerGameView(GameView gv){

		if (gv!=null)
			gvs.add(gv);

	}
	
	public void unregisterGameViews(){

		
			gvs.clear();

	}
	
	
	public void registerGameObject(GameObject go){

		if (go!=null)
			gos.add(go);

	}
	
	public void unregisterGameObjects(){

		
			gos.clear();

	}
	
	
	public void updateWorld(){

		endRotation = false;
		
		// Runs first so that only the objects raised by setColors during this update sort above
		// the others.
		resetZ();
		manageHelpColors();
		manageSolution();
		
		manageEvents();
		
		manageAnimations();
		
		// An exception thrown while sorting is ignored and the update carries on.
		try{Collections.sort(gos, GameObjectZComparator.getInstance());}
		catch(Exception e){}
		
		
		// Coloring and win checks stop once the level is won, and otherwise run only when a turn
		// has just settled or on the first run.
		if (!levelWin && (endRotation || firstRun)){
			colorPipesRecursive();
			
			if (checkWinCondition()){
				levelWin = true;
				startWinAnimation();
				Message message = handler.obtainMessage(Constants.MSG_WIN);
				handler.sendMessage(message);
				
			}
			
			firstRun = false;
		}
		
		
		
		//random shaking of waiting destinations
	
		if (!levelWin)
		for (int dest=0;dest < destinations.length;dest++){
			
			// Only a waiting destination resting on frame 11 may start shaking.
			if (destinations[dest]!=null &&
				destinations[dest].getStatus() == Destination.DEST_STATUS_WAITING &&
				destinations[dest].getIdxFrameCurrent() == 11
			){
				// With a threshold T each update has a T/10000 chance; if that misses, a second
				// independent draw is tested against the second threshold, and r % 3 picks one of
				// three sounds.
				int r = rand.nextInt(10000);
				if (r<Constants.ANIM_SHAKING_THRESHOLD){
					int s = r % 3;
					SoundManager.getInstance().playSound("sound_shaking_"+s,1f);
					destinations[dest].setStatus(Destination.DEST_STATUS_SHAKING);
					destinations[dest].setIdxFrameCurrent(0);
					gas.add(new DestinationAnimation(destinations[dest], 20, 20,false));
				}else{
					r = rand.nextInt(10000);
					if (r<Constants.ANIM_SHAKING2_THRESHOLD){
						int s = r % 3;
						SoundManager.getInstance().playSound("sound_shaking_"+s,1f);
						destinations[dest].setStatus(Destination.DEST_STATUS_SHAKING2);
						destinations[dest].setIdxFrameCurrent(0);
						gas.add(new DestinationAnimation(destinations[dest], 20, 20,false));
					}
				}
				
			}
		
		}
	}
	
	
	
	
	
	/**
	 * Only waiting destinations on frame 0 start drinking here; the others start when their
	 * current animation ends in manageAnimations.
	 */
	private void startWinAnimation() {
		
	for (int dest=0;dest < destinations.length;dest++){
			
			if (destinations[dest]!=null &&
				destinations[dest].getStatus() == Destination.DEST_STATUS_WAITING &&
				destinations[dest].getIdxFrameCurrent() == 0
			){
				destinations[dest].setStatus(Destination.DEST_STATUS_DRINKING);
				gas.add(new DestinationAnimation(destinations[dest], 0, 15,true));
											
			}
		}
		
		
	}

	
	
	
	
	
	
	public void displayWorld(){

			for(GameView gv: gvs)
				gv.drawObjects(gos);
		
		
	}
	
	
	/**
	 * A null class stops every animation; otherwise only animations of exactly that class match,
	 * not subclasses.
	 */
	private void stopAnimations(Class<? extends GameAnimation> c){
		
	
		Iterator<GameAnimation> i = gas.iterator();
		
		while (i.hasNext()){
			
			GameAnimation ga = i.next();
			
			if (c==null || ga.getClass().equals(c)){
				ga.stop();
				i.remove();
			}
			
	
		}
		
		
	}
	
	
	private void resetZ() {
		
		for (GameObject go: gos){
			
			if (go instanceof ZMobile)
				go.setPosz(0);
			
			
		}
		
		
	}


	/*
	 * Method for managing various events coming from UI
	 */
	private void manageEvents(){
		// Trace: after the 20th event n is 20, so the next dequeue is skipped and no event is
		// taken without being handled.
		int n=0;

			Event e = EventQ.getInstance().dequeue();
			while (e!=null  && n++<MAX_EVENTS_PER_UPDATE){

				if (e.getSource()!=null){

					// Events from other sources, and every event once the level is won, are
					// dropped.
					if (e.getSource().equals("EVENT_CATEGORY_MAIN") && !levelWin){
						computeMainEvent(e);
					}
				}

				e = n<MAX_EVENTS_PER_UPDATE ? EventQ.getInstance().dequeue() : null;

			}

	}


	/*
	 * Method for managing Animation 
	 */
	private void manageAnimations(){

		// New animations are gathered here because adding to gas while iterating it would make the
		// iterator fail.
		Vector<GameAnimation> tmpGas = new Vector<GameAnimation>();
		
		Iterator<GameAnimation> i = this.gas.iterator();
		while (i.hasNext()){
			GameAnimation a = i.next();
			if (!a.step()){
				if (a instanceof PipeRotateAnimation){
					endRotation=true;
				}
				else if (a instanceof DestinationAnimation && levelWin)
				{
					((Destination)a.getObj()).setStatus(Destination.DEST_STATUS_DRINKING);
					// After a win, each destination whose animation ends moves on to drinking,
					// covering the ones startWinAnimation skipped.
					tmpGas.add(new DestinationAnimation((Destination)a.getObj(), 0, 15,true));
					
				}
				i.remove();
			}
		}

		i = tmpGas.iterator();
		while (i.hasNext()){
			GameAnimation a = i.next();
			this.gas.add(a);
		}

	}

	

	public void addPipeToGrid(AbstractPipe pipe){
		// Positions are truncated to int to give the column and the row.
		grid[(int) pipe.getPosx()][(int) pipe.getPosy()] = pipe;
	}
	
	public void addDestination(Destination d){
		// A later destination at the same position replaces the earlier one.
		destinations[d.getPosition()] = d;
	}
	
	public void addSource(Source s){
		sources[s.getPosition()] = s;
	}
	
	
	private void computeMainEvent(Event e) {
		
		
		if (e.getMeAction()==MotionEvent.ACTION_DOWN){
				
			// While help colors are shown, any tap only asks the UI to close them.
			if (inHelpColors){
				Message message = handler.obtainMessage(Constants.MSG_ENDHELPCOLORS);
				handler.sendMessage(message);
			}
			else{
			
				float px=e.getMeX();
				float py=e.getMeY();
	
				// The tile size is taken once, from the first tap's sizex divided by 8, and then
				// reused.
				if (pTileSize==0)
					pTileSize = e.getSizex()/8f;
	
				// The board is offset by half a tile. Example with a 60 px tile: x=100 gives
				// floor(70/60)=1, while x=20 gives floor(-10/60)=-1 and is rejected.
				px-=pTileSize/2f;
				py-=pTileSize/2f;
				
				
				px=(int)FloatMath.floor(px / pTileSize);
				py=(int)FloatMath.floor(py / pTileSize);
				
				// In solution mode a tap on an empty cell is still accepted, since only its row is
				// used.
				if (px>=0 && px<Constants.N_COLS && py>=0 && py<Constants.N_ROWS && (grid[(int) px][(int) py] != null || inSolution)){
	
					//stop all running animations
					stopAnimations(null);
	
					if (inSolution){
	
	
						SolutionBubble bubbleClicked = null;
	
						// Each bubble covers two rows: a tap on row 5 picks bubble 2, which sets
						// rows 4 and 5.
						int idxBubble = (int)FloatMath.floor(py / 2f);
	
						for (GameObject go : gos){
	
							if (go instanceof SolutionBubble && ((SolutionBubble)go).getPosition()==idxBubble){
								bubbleClicked = ((SolutionBubble)go);
								break;
							}	
	
						}
						
						if (bubbleClicked!=null){
								
							if (bubbleClicked.isVisible()){
							
								if (UserManager.getInstance().getHints() > 0){
								
									// Example: bubble 2 reads entries 28 to 41.
									int offset = idxBubble*14;
									for (int i =idxBubble*2;i<=idxBubble*2+1;i++)
										for (int j = 0;j<Constants.N_COLS;j++){
											AbstractPipe tmp = grid[j][i];
											if (tmp!=null && !tmp.isLocked()){
												double newAngle = solutionArray[offset]*90;
						
												// If the target is not past the current rotation,
												// 360 is added so the pipe turns forward: current
												// 270 and target 90 animate to 450.
												gas.add(new PipeRotateAnimation(tmp,newAngle - tmp.getCurrentRotation() <= 0 ? 360+newAngle : newAngle, Constants.ANIM_ROTATION_STEPS)); //rotate animation
												tmp.setStaticRotation((short) newAngle);
											}
											// The offset advances for empty and locked cells too,
											// keeping entries aligned with cells.
											offset++;
										}
									
									SoundManager.getInstance().playSound("sound_goccia_"+(int)(Math.random()*3),1f);
									bubbleClicked.setAlpha(255);
									gas.add(new SolutionBubbleAnimation(bubbleClicked,-255, Constants.ANIM_SOLBUBBLE_STEPS)); //fading animation
										
	
									Message message = handler.obtainMessage(Constants.MSG_DECHINTS);
									handler.sendMessage(message);
								}
								else{
									Message message = handler.obtainMessage(Constants.MSG_NOHINTS);
									handler.sendMessage(message);
								}
							}
							else{
								// Tapping a bubble that is not visible asks the UI to leave
								// solution mode.
								Message message = handler.obtainMessage(Constants.MSG_ENDSOLUTION);
								handler.sendMessage(message);
							}
							
							
						}
						// In solution mode a tap never turns a single pipe.
						return;
					}
	
	
					AbstractPipe tmp = grid[(int) px][(int) py];
	
					if (!tmp.isLocked()){
						// Example: a static rotation of 270 becomes 0, while the animation runs to
						// 360, so it always turns forward by one quarter.
						double newAngle = (tmp.getStaticRotation() + 90) % 360;	
	
						gas.add(new PipeRotateAnimation(tmp,tmp.getStaticRotation() + 90, Constants.ANIM_ROTATION_STEPS)); //rotate animation
						tmp.setStaticRotation((short) newAngle);
						SoundManager.getInstance().playSound("sound_goccia_"+(int)(Math.random()*3),1f);
					}
	
				}
			}//else helpcolors
			
			
		}//MotionEvent.ACTION_DOWN


	}




	/**
	 * Clears every path's static color before a new flood from the sources.
	 */
	private void eraseColors(){

		//erase color from pipes

		for (int row = 0;row < Constants.N_ROWS; row++)
			for (int col = 0; col < Constants.N_COLS; col++){
				AbstractPipe ap = grid[col][row];
				if (ap!=null){
					
					for (int i=0;i<ap.getPaths().length;i++)
						if (ap.getPaths()[i]!=null)
							ap.getPaths()[i].eraseStaticColor();

				}
			}
	}

	
	/**
	 * Recomputes each path's RGB color and returns whether any path's new color differs from the
	 * one currently shown.
	 */
	private boolean setColors(){

		boolean hasAtLeastOneBump = false;
		
		//start a bump animation on every path whose color changed

		for (int row = 0;row < Constants.N_ROWS; row++)
			for (int col = 0; col < Constants.N_COLS; col++){
				
				AbstractPipe ap = grid[col][row];
				if (ap!=null){
					for (int i=0;i<ap.getPaths().length;i++){
						
						boolean animate = false;
						// Allocated per path, so each PipeBumpAnimation carries a single flagged
						// path and its target color.
						boolean [] bumps = new boolean[ap.getPaths().length];
						int [] tvs = new int[ap.getPaths().length];
						
						if (ap.getPaths()[i]!=null){
							
							ap.getPaths()[i].updateStaticRGBColor();

							if (ap.getPaths()[i].getStaticRGBColor()!=ap.getPaths()[i].getCurrentRGBColor()){
								
								bumps[i]=true;
								tvs[i]=ap.getPaths()[i].getStaticRGBColor();
								animate=true;
								
									
							}
						}
						
						if (animate){
							
							gas.add(new PipeBumpAnimation(ap, tvs, bumps, Constants.ANIM_COLOR_STEPS));
							// Raises the pipe so the z sort draws it on top while it bumps.
							ap.setPosz(1);
							
							
							hasAtLeastOneBump = true;
						}
					}
				}
			}
		
		
		return hasAtLeastOneBump;
	}


	
	private int getNColorPipes(){

		//counter for colored pipes

		int nPipes = 0;

		for (int i=0;i<Constants.N_ROWS;i++)
			for (int j=0; j<Constants.N_COLS; j++){

				AbstractPipe ap = grid[j][i];
				if (ap!=null){

					for (int k=0;k<ap.getPaths().length;k++){

						PipePath pp = ap.getPaths()[k];
						
						int tmpColors = 0;
						for (int l=0;l<3;l++){
							if (pp.getStaticColor()[l])
								tmpColors++;
							
							
						}
						
						// Paths with no bit or with all three bits set do not count.
						if (tmpColors>0 && tmpColors<3)
							nPipes++;
					

					}
				}

			}

		return nPipes;
	}


	
	private boolean checkWinCondition() {


		boolean win = true;

		// The score is posted on every check, win or not.
		score = getNColorPipes()*Constants.K_SCORE;
		Message message = handler.obtainMessage(Constants.MSG_SCORE,score);
		handler.sendMessage(message);
		
		for (int dest=0;dest < destinations.length;dest++){

			// Destination d is checked against the cell at column d of row 7.
			int row = 7;
			int col = dest;
		
			boolean goodCell = false; //there is no good cell 
			if(destinations[dest]==null)
				continue;
			// Stays true unless a path in that cell carries exactly the destination's color bits
			// and has a link that points DOWN after rotation.
			boolean newDestinationClose=true;
			
			AbstractPipe ap = grid[col][row];

			if (ap!=null){

				for (int i=0;i<ap.getPaths().length;i++){

					PipePath pp = ap.getPaths()[i];
					if (pp != null){

						boolean [] destBits = Constants.COLORS_BITS[destinations[dest].getColor()];

						boolean colorMatch = true;
						for (int z=0;z<destBits.length;z++){
							if (destBits[z]!=pp.getStaticColorComponent(z)){
								colorMatch = false;
							break;
							}
						}

						if (colorMatch){
							
							for (int j=0;j<pp.getLinks().length;j++){

								// Subtracting 360 once wraps sums below 720, e.g. 180 plus 270
								// gives 450, which becomes 90.
								int rot = pp.getLinks()[j]+ap.getStaticRotation();

								if (rot >= 360)
									rot -= 360;

								if (rot == PipePath.DOWN){
									goodCell = true;					
									newDestinationClose=false;
									break;
								}
							}

							if (goodCell)
								break;

						}

					}

				}

			}
			
			
			
			// Only a change of state stops the destination's earlier animations, plays a match or
			// unmatch sound and starts a new one.
			if (newDestinationClose!=destinations[dest].isStaticClose()){
			
				

				//truncate previous animation
				Iterator<GameAnimation> i = this.gas.iterator();
				while (i.hasNext()){
					GameAnimation ga = i.next();
					if (ga.getObj() == destinations[dest]){
						ga.stop();
						i.remove();
					}
				}
				
				if (newDestinationClose){
					SoundManager.getInstance().playSound("sound_unmatchdrago",1f);
				}else{
					SoundManager.getInstance().playSound("sound_matchdrago",1f);
				}
	
	
				destinations[dest].setStatus(Destination.DEST_STATUS_WAITING);
				destinations[dest].setStaticClose(newDestinationClose);
				gas.add(new DestinationAnimation(destinations[dest], newDestinationClose ? 11 : 0, 11,false));
				
				
			}
			
			
			// Every destination that is present must have a good cell; empty slots are skipped.
			if (win && goodCell)
				win = true;
			else
				win = false;


		}

		// A win also needs every checkpoint to be satisfied.
		if (win && checkCheckPoints()){
			win = true;
		}
		else
			win = false;

	
		
		
		return win;

	}


	/**
	 * A pipe with any checkpoint bit requires each of its non-null paths to have exactly the
	 * checkpoint's bits, and the first mismatch ends the scan with false.
	 */
	private boolean checkCheckPoints() {

		boolean win = true;

		outter:
			for (int row = 0;row < Constants.N_ROWS; row++)
				for (int col = 0; col < Constants.N_COLS; col++){

					AbstractPipe ap = grid[col][row];

					if (ap!=null && (ap.getCheckpointColorComponent(0) || ap.getCheckpointColorComponent(1) || ap.getCheckpointColorComponent(2))){


						for (int i=0;i<3;i++)
							for (int j=0;j<ap.getPaths().length;j++){
					
								if (ap.getPaths()[j]!=null)
									if (ap.getCheckpointColorComponent(i)!=ap.getPaths()[j].getStaticColorComponent(i)){
										win = false;
										break outter;	
									}
							}


					}

				}

		return win;

	}



	/*
	 * Method for color area
	 */
	private void colorPipesRecursive(){

		// Each source's bits are flooded one at a time from its entry cell; setColors then starts
		// the bump animations.
		eraseColors();

		for (int i=0;i<sources.length;i++)
			if (sources[i]!=null){

				boolean [] colorBits = Constants.COLORS_BITS[sources[i].getColor()];

				for (short j=0;j<colorBits.length;j++)
					if (colorBits[j])
						colorCells(sourceNear[i].x,sourceNear[i].y,sourceDir[i],j);

			}
			


		if (setColors()){
			
			
			SoundManager.getInstance().playSound("sound_tubo_"+(int)(Math.random()*3),1f);
			
		}
	
		
	}


	/**
	 * Flood fill for one color bit: the path whose rotated link faces the entry direction gets the
	 * bit, and the flood leaves through each of its other links into the neighboring cell. A path
	 * that already has the bit ends this call, which keeps loops of pipes from recursing forever
	 * and also skips the cell's remaining paths.
	 */
	private void colorCells(int row, int col, int dir, short colorBit){

		AbstractPipe ap = grid[col][row];
		if (ap != null){ 

			for (int j=0;j<ap.getPaths().length;j++)

				if (ap.getPaths()[j]!=null){

					for (int k=0;k<ap.getPaths()[j].getLinks().length;k++){

						int dir1 = ap.getPaths()[j].getLinks()[k] + ap.getStaticRotation();

						if (dir1 >= 360) dir1 -= 360;

						if (dir1 == dir){

							if (ap.getPaths()[j].getStaticColorComponent(colorBit)) 
								return; //already colorized path

							ap.getPaths()[j].setStaticColorComponent(true,colorBit);

							for (int l=0;l<ap.getPaths()[j].getLinks().length;l++){

								if (l!=k){

									int newDir =  ap.getPaths()[j].getLinks()[l] + ap.getStaticRotation();
									if (newDir >= 360) newDir -= 360;
	
									int newRow = row;
									int newCol = col;
	
									switch (newDir){
										case PipePath.UP: newRow--; break;
										case PipePath.RIGHT: newCol++; break;
										case PipePath.DOWN: newRow++; break;
										case PipePath.LEFT: newCol--; break;
									}
	
	
									// Links pointing off the grid are skipped.
									if (newRow<0 || newRow>=Constants.N_ROWS || newCol < 0 || newCol >=Constants.N_COLS) continue;

								
									// Flips the direction by 180 degrees, so the neighbor is
									// entered through its link facing back toward this cell.
									newDir+=180;
									if (newDir >= 360) newDir-=360;
	
									colorCells(newRow,newCol,newDir,colorBit);
								}
								
							}

						}


					}

				}
		}
	}




	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}





	/**
	 * Clearing the flag lets taps, coloring and win checks run again.
	 */
	public void setLevelWin(boolean levelWin) {
		this.levelWin = levelWin;
	}





	/**
	 * 
	 * Method for managing solution , it change inSolution var
	 */
	private void manageSolution() {
		
		// Applies a requested change once; the requested flag is then set equal to the mode in
		// effect.
		if (inSolution != requestedInSolution){
			manageSolution(requestedInSolution);
			requestedInSolution=inSolution;
		}
		
		
	
	}

	
	public boolean isInSolution() {
		return inSolution;
	}





	/**
	 * Only records the request; the loop thread applies it at its next update.
	 */
	public void setInSolution(boolean inSolution) {
		this.requestedInSolution = inSolution;
	}





	/**
	 * Stops bubble fades still running, then fades every bubble in from alpha 0 when entering, or
	 * out from 255 when leaving without hiding it.
	 */
	private void manageSolution(boolean inSolution) {
		
		
		this.inSolution = inSolution;
		
		stopAnimations(SolutionBubbleAnimation.class);
		
		for (GameObject go : gos){
			
			if (go instanceof SolutionBubble){
				if (inSolution){
					((SolutionBubble) go).setVisible(true);
					((SolutionBubble) go).setAlpha(0);
					gas.add(new SolutionBubbleAnimation((SolutionBubble) go,255, Constants.ANIM_SOLBUBBLE_STEPS)); //fading animation
				}
				else{
					((SolutionBubble) go).setAlpha(255);
					gas.add(new SolutionBubbleAnimation((SolutionBubble) go,-255, Constants.ANIM_SOLBUBBLE_STEPS)); //fading animation
				}
			}
			
		}
		
		
	}
	
	

	private void manageHelpColors() {
		
		if (inHelpColors != requestedInHelpColors){
			manageHelpColors(requestedInHelpColors);
			requestedInHelpColors = inHelpColors;
		}
		
		
	}





	public void setInHelpColors(boolean inHelpColors) {
		this.requestedInHelpColors = inHelpColors;
	}





	/**
	 * Shows or hides each HelpColors object directly, without animation.
	 */
	private void manageHelpColors(boolean inHelpColors) {
		
		this.inHelpColors = inHelpColors;
		
		for (GameObject go : gos){
			
			if (go instanceof HelpColors){
				
				if (inHelpColors){
					((HelpColors) go).setVisible(true);
				}
				else{
					((HelpColors) go).setVisible(false);
				}
				
				
			}
			
		}
		
		
	}


}
