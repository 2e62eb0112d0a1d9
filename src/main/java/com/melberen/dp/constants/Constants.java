/*
 * Holds the fixed values the game reads by name: screen status codes, message codes, timer and
 * animation step counts, grid sizes, preference keys, sound names and in-app item codes. It also
 * keeps tables of drawable resource ids, one frame sequence per row, where the row index is a
 * color. Rows 1 to 6 of every frame table run red, yellow, blue, orange, magenta, green, the same
 * order as COLORS entries 1 to 6. Row 0 is a one-element filler, so a color index reaches its row
 * with no offset. COLORS and COLORS_BITS share one index across their 8 entries.
 */
package com.melberen.dp.constants;

import android.graphics.Color;

import com.melberen.plumberflow.R;

/**
 * Every member is static, so the class is only used by name. Primitive and String fields with
 * constant initializers are compile-time constants that javac copies into each class reading them.
 * A changed value therefore reaches those classes only when they are recompiled. The arrays are
 * final references only: their elements can still be written, and any such write is seen by every
 * reader.
 */
public class Constants{
		
	/**
	 * Declared short rather than int, so a variable meant to hold one of these two values has to
	 * be short or a wider type.
	 */
	public static final short NO_PLAYING=0; 
	public static final short GAME_PLAYING=1; 
	
	/**
	 * Screen status codes spaced by 10 from 0 to 130, each distinct. Declaration order is not
	 * numeric order: APP_STATUS_PAUSE (50) is listed after APP_STATUS_LEVELCOMPLETED (60). A new
	 * status should take a value not listed yet, such as 140, so it cannot collide with an
	 * existing one.
	 */
	public static final int APP_STATUS_WAITING=0; 
	public static final int APP_STATUS_BOXES=10; 
	public static final int APP_STATUS_LEVELS=20; 
	public static final int APP_STATUS_GAME=30; 
	public static final int APP_STATUS_INSTRUCTIONS=40; 
	public static final int APP_STATUS_LEVELCOMPLETED=60;
	public static final int APP_STATUS_PAUSE=50;
	public static final int APP_STATUS_EXITGAME_CONFIRM=70;
	public static final int APP_STATUS_SOLUTION=80;
	public static final int APP_STATUS_SHOP=90;
	public static final int APP_STATUS_TIMEBOXES=100;
	public static final int APP_STATUS_TIMEGAME=110;
	public static final int APP_STATUS_TIMEMODE_LEVELCOMPLETED=120;
	public static final int APP_STATUS_HELPCOLORS=130;
	
	/**
	 * Three switches fixed at false. Because they are compile-time constants, an if statement
	 * testing one has its body left out by javac while the switch is off. Turning one on therefore
	 * costs nothing until enabled, but needs a rebuild of the classes that read it.
	 */
	public static final boolean SHOW_FPS = false;
	public static final boolean SHOW_MEM = false;
	public static final boolean SHOW_UPS = false;
	
	
	/**
	 * N_BOXES is 20, the length of each of the three box background tables at the end of the class
	 * (7 + 7 + 6 entries each). N_TIMEBOXES is a separate count of 5.
	 */
	public static final int N_BOXES=20;
	public static final int N_TIMEBOXES=5;


	public static final int BOX_ROW_HEIGHT=60;
	
	public static final double REDUCED_TOLERANCE=0.85;
	public static final double MAX_SCALE_BUMP=0.5;
	public static final String AUDIO="audio";

	
	/**
	 * Font file names both end in .otf. FONT_FACE_ARIAL sits further down among the preference
	 * keys, but it is a second font file name, not a key.
	 */
	public static final String FONT_FACE="sunday_comics.otf";
	
	/*
	 * ANIMAZIONI
	 */
	public static final int UPS = 40; 
	public static final int SPEED_ANIM = 2;
	public static final int ANIM_COLOR_STEPS = 17;
	public static final int ANIM_SOLBUBBLE_STEPS=25;
	public static final int ANIM_ROTATION_STEPS=4;
	/**
	 * These counts equal the row lengths of the frame tables below. D is 16, as in oca_drinking. S
	 * and S2 are 21, as in oca_shaking and oca_shaking2. W is 12, as in oca_waiting. Nothing in
	 * this class ties a table to its count, so changing a table's row length leaves the matching
	 * value here as it was.
	 */
	public static final int ANIM_DEST_STEPS_D = 16;
	public static final int ANIM_DEST_STEPS_S = 21;
	public static final int ANIM_DEST_STEPS_S2 = 21;
	public static final int ANIM_DEST_STEPS_W = 12;
	public static final int ANIM_SHAKING_THRESHOLD = 7;
	public static final int ANIM_SHAKING2_THRESHOLD = 7;
	/**
	 * MSG_SCORE takes value 1, the only gap in the MSG_ codes further down (0 and 2 to 10). MSG,
	 * also declared there, holds 1 as well. The two cannot both be case labels in one switch, and
	 * a comparison by value cannot tell them apart.
	 */
	public static final int MSG_SCORE=1;
	public static final int N_DESTINATIONS=7;
	public static final int N_SOURCES=23;
	
	/**
	 * The grid is 7 columns by 8 rows, 56 cells in all.
	 */
	public static final int N_COLS=7;
	public static final int N_ROWS=8;
	

	
	public static final int N_SOLUTIONBUBBLES=4;
	
	public static final String EVENT_CATEGORY_MAIN="EVENT_CATEGORY_MAIN";
	public static final String PREFS_NAME="prefsFile";
	
	/*
	 * KEYS PREFS
	 */
	public static final String LAST_LEVEL_COMPLETED="lastLevel";
	/**
	 * Per the section heading, these are preference keys. The string, not the field name, is what
	 * gets stored: N_HINTS stands for "nsolutions" and LAST_LEVEL_COMPLETED for "lastLevel".
	 * Changing a string leaves any value saved under the old string out of reach of the new one.
	 */
	public static final String LAST_DATE="lastDate";
	public static final String N_HINTS="nsolutions";
	public static final String SWITCH_HINTS="switch_hints";
	public static final String FONT_FACE_ARIAL="arial.otf";
	
	
	
	/**
	 * Sound names for single events. The numbered ones come in three families of three (goccia,
	 * tubo, shaking, each 0 to 2), and their declaration order has no meaning.
	 */
	public static final String SOUND_MATCHDRAGO="sound_matchdrago";
	public static final String SOUND_UNMATCHDRAGO="sound_unmatchdrago";
	public static final String SOUND_GOCCIA_0="sound_goccia_0";
	public static final String SOUND_GOCCIA_1="sound_goccia_1";
	public static final String SOUND_TUBO_0="sound_tubo_0";
	public static final String SOUND_TUBO_1="sound_tubo_1";
	public static final String SOUND_GOCCIA_2="sound_goccia_2";
	public static final String SOUND_TUBO_2="sound_tubo_2";
	public static final String SOUND_SHAKING_0="sound_shaking_0";
	public static final String SOUND_SHAKING_1="sound_shaking_1";
	public static final String SOUND_SHAKING_2="sound_shaking_2";

	public static final String SOUND_POPUP_FINELIVELLO="sound_popup_finelivello";
	public static final String SOUND_POPUP_TIMER_FINELIVELLO="sound_popup_timer_finelivello";
	
	/**
	 * Each prefix plus a digit rebuilds a numbered name above. For example, SOUND_GOCCIA_PREFIX +
	 * 1 gives "sound_goccia_1", the same string as SOUND_GOCCIA_1. Likewise SOUND_SHAKING_PREFIX +
	 * 2 equals SOUND_SHAKING_2. A digit of 3 would give a name with no matching constant here.
	 */
	public static final String SOUND_GOCCIA_PREFIX="sound_goccia_";
	public static final String SOUND_TUBO_PREFIX="sound_tubo_";
	public static final String SOUND_SHAKING_PREFIX="sound_shaking_";
	public static final String SOUND_VITTORIA="sound_vittoria";
	public static final String SOUND_PULSANTE="sound_pulsante";


	
	/**
	 * Together with MSG_SCORE, the MSG_ names cover 0 to 10 once each, so the next unused MSG_
	 * value is 11.
	 */
	public static final int MSG_WIN=0; 
	public static final int MSG_ENDSOLUTION=2; 
	public static final int MSG_DECHINTS=3; 
	public static final int MSG_NOHINTS=4; 
	public static final int MSG_S_CREATED=5; 
	public static final int MSG_ENDHELPCOLORS=6; 
	public static final int MSG_ENDPURCHASE=7; 
	public static final int MSG_ENDCONSUME=8; 
	public static final int MSG_ENDINVENTORY=9; 
	public static final int MSG_ENDMULCONSUME=10; 
	
	

	
	
	/**
	 * Holds 1, the same value as MSG_SCORE (see the note there).
	 */
	public static final int MSG=1; 
	/**
	 * TIMER_TIMEMODEEND and TIMER_INTERVAL are both 500, and TIMER_LEVELCOMPLETED is 2000, four
	 * times as long.
	 */
	public static final int TIMER_TIMEMODEEND=500;
	public static final int TIMER_INTERVAL=500;
	public static final int TIMER_LEVELCOMPLETED=2000;
	public static final boolean TIMER_RUNATSTART=true;
	/**
	 * These four strings start with a slash and end with an underscore, so appending a number
	 * gives a path-like string. For example, PUZZLE_LOAD_LEVEL + 12 gives "/load_puzzle_level_12".
	 */
	public static final String PUZZLE_BUY_HINT="/open_market_for_item_";
	public static final String PUZZLE_LOAD_LEVEL="/load_puzzle_level_";
	public static final String PUZZLE_LEVEL_COMPLETED="/completed_puzzle_level_";
	public static final String TIME_PLAY_BOX="/play_time_box_";
	/**
	 * Prefixes ending in an underscore. For example, LEVEL_SCORE + 3 gives "score_3", so each
	 * appended level number yields its own distinct string.
	 */
	public static final String LEVEL_SCORE="score_";
	public static final String LEVEL_INSTRUCTIONS="instructions_";
	public static final String TM_BEST_LEVEL="tm_bestlevel_";
	public static final int K_SCORE=10;
	/**
	 * Both false. Like the SHOW_ switches, they are compile-time constants, so flipping one for
	 * testing needs a rebuild of the classes that read it.
	 */
	public static final boolean DEBUG_UNBLOCK_LEVELS=false;
	public static final boolean DEBUG_ALWAYS_SHOW_INSTRUCTIONS=false;
	
	/**
	 * The digits in these field names do not match the hint counts. The constants ending in _20
	 * pair "hintssmall2" with 10 hints, and those ending in _80 pair "hintsbig2" with 40, so the
	 * bigger item grants four times as many hints as the smaller. The item code strings are
	 * identifiers as they stand and are not derived from the counts.
	 */
	public static final String INAPP_CODE_20="hintssmall2";
	public static final String INAPP_CODE_80="hintsbig2";
	public static final int INAPP_N_HINTS_20=10;	
	public static final int INAPP_N_HINTS_80=40;	
	
	public static final int MAX_N_HINTS=3;	
	public static final int START_N_HINTS=20;
	

	public static final int DELTA_N_HINTS=2;
	
	/**
	 * Row 0 is new int[1], a single element 0. 0 is not a valid Android resource id, so color
	 * index 0 has no frame to draw. Rows 1 to 6 hold the same 12 frames per color in order, 0001
	 * to 0012. Any frame index from 0 to 11 is valid in every colored row.
	 */
	public static final int[][] oca_waiting={
		new int[1],
		{
		R.drawable.red_bocca0001,
		R.drawable.red_bocca0002,
		R.drawable.red_bocca0003,
		R.drawable.red_bocca0004,
		R.drawable.red_bocca0005,
		R.drawable.red_bocca0006,
		R.drawable.red_bocca0007,
		R.drawable.red_bocca0008,
		R.drawable.red_bocca0009,
		R.drawable.red_bocca0010,
		R.drawable.red_bocca0011,
		R.drawable.red_bocca0012
		},
		{
		R.drawable.yellow_bocca0001,
		R.drawable.yellow_bocca0002,
		R.drawable.yellow_bocca0003,
		R.drawable.yellow_bocca0004,
		R.drawable.yellow_bocca0005,
		R.drawable.yellow_bocca0006,
		R.drawable.yellow_bocca0007,
		R.drawable.yellow_bocca0008,
		R.drawable.yellow_bocca0009,
		R.drawable.yellow_bocca0010,
		R.drawable.yellow_bocca0011,
		R.drawable.yellow_bocca0012
		},
		{
		R.drawable.blu_bocca0001,
		R.drawable.blu_bocca0002,
		R.drawable.blu_bocca0003,
		R.drawable.blu_bocca0004,
		R.drawable.blu_bocca0005,
		R.drawable.blu_bocca0006,
		R.drawable.blu_bocca0007,
		R.drawable.blu_bocca0008,
		R.drawable.blu_bocca0009,
		R.drawable.blu_bocca0010,
		R.drawable.blu_bocca0011,
		R.drawable.blu_bocca0012
		},
		{
		R.drawable.orange_bocca0001,
		R.drawable.orange_bocca0002,
		R.drawable.orange_bocca0003,
		R.drawable.orange_bocca0004,
		R.drawable.orange_bocca0005,
		R.drawable.orange_bocca0006,
		R.drawable.orange_bocca0007,
		R.drawable.orange_bocca0008,
		R.drawable.orange_bocca0009,
		R.drawable.orange_bocca0010,
		R.drawable.orange_bocca0011,
		R.drawable.orange_bocca0012
		},
		{
		R.drawable.magenta_bocca0001,
		R.drawable.magenta_bocca0002,
		R.drawable.magenta_bocca0003,
		R.drawable.magenta_bocca0004,
		R.drawable.magenta_bocca0005,
		R.drawable.magenta_bocca0006,
		R.drawable.magenta_bocca0007,
		R.drawable.magenta_bocca0008,
		R.drawable.magenta_bocca0009,
		R.drawable.magenta_bocca0010,
		R.drawable.magenta_bocca0011,
		R.drawable.magenta_bocca0012
		},
		{
		R.drawable.green_bocca0001,
		R.drawable.green_bocca0002,
		R.drawable.green_bocca0003,
		R.drawable.green_bocca0004,
		R.drawable.green_bocca0005,
		R.drawable.green_bocca0006,
		R.drawable.green_bocca0007,
		R.drawable.green_bocca0008,
		R.drawable.green_bocca0009,
		R.drawable.green_bocca0010,
		R.drawable.green_bocca0011,
		R.drawable.green_bocca0012
		}
	};
	
	/**
	 * 21 frames per row: 0012 up to 0014, then frame 0015 held for 15 steps, then back through
	 * 0014 to 0012. The sequence thus starts and ends on frame 0012, which is also the last frame
	 * of oca_waiting. The comma after the last element of a row is legal in Java and adds no
	 * element, so each row stays at 21.
	 */
	public static final int[][] oca_shaking={
		new int[1],
		{
		R.drawable.red_bocca0012,
		R.drawable.red_bocca0013,
		R.drawable.red_bocca0014,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0014,
		R.drawable.red_bocca0013,
		R.drawable.red_bocca0012,
		},
		{
		R.drawable.yellow_bocca0012,
		R.drawable.yellow_bocca0013,
		R.drawable.yellow_bocca0014,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,		
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,	
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0014,
		R.drawable.yellow_bocca0013,
		R.drawable.yellow_bocca0012,		
		},
		{
		R.drawable.blu_bocca0012,
		R.drawable.blu_bocca0013,
		R.drawable.blu_bocca0014,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0014,
		R.drawable.blu_bocca0013,
		R.drawable.blu_bocca0012,
		},
		{
		R.drawable.orange_bocca0012,
		R.drawable.orange_bocca0013,
		R.drawable.orange_bocca0014,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0014,
		R.drawable.orange_bocca0013,
		R.drawable.orange_bocca0012,
		},
		{
		R.drawable.magenta_bocca0012,
		R.drawable.magenta_bocca0013,
		R.drawable.magenta_bocca0014,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0014,
		R.drawable.magenta_bocca0013,
		R.drawable.magenta_bocca0012,
		},
		{
		R.drawable.green_bocca0012,
		R.drawable.green_bocca0013,
		R.drawable.green_bocca0014,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0014,
		R.drawable.green_bocca0013,
		R.drawable.green_bocca0012,
		}
	};
	/**
	 * Holds the same entries as oca_shaking, row for row, but is a separate array object. Writing
	 * an element of one table therefore does not change the other, and the two can be edited
	 * apart.
	 */
	public static final int[][] oca_shaking2={
		new int[1],
		{
		R.drawable.red_bocca0012,
		R.drawable.red_bocca0013,
		R.drawable.red_bocca0014,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0015,
		R.drawable.red_bocca0014,
		R.drawable.red_bocca0013,
		R.drawable.red_bocca0012,
		},
		{
		R.drawable.yellow_bocca0012,
		R.drawable.yellow_bocca0013,
		R.drawable.yellow_bocca0014,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,		
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,	
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0015,
		R.drawable.yellow_bocca0014,
		R.drawable.yellow_bocca0013,
		R.drawable.yellow_bocca0012,		
		},
		{
		R.drawable.blu_bocca0012,
		R.drawable.blu_bocca0013,
		R.drawable.blu_bocca0014,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0015,
		R.drawable.blu_bocca0014,
		R.drawable.blu_bocca0013,
		R.drawable.blu_bocca0012,
		},
		{
		R.drawable.orange_bocca0012,
		R.drawable.orange_bocca0013,
		R.drawable.orange_bocca0014,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0015,
		R.drawable.orange_bocca0014,
		R.drawable.orange_bocca0013,
		R.drawable.orange_bocca0012,
		},
		{
		R.drawable.magenta_bocca0012,
		R.drawable.magenta_bocca0013,
		R.drawable.magenta_bocca0014,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0015,
		R.drawable.magenta_bocca0014,
		R.drawable.magenta_bocca0013,
		R.drawable.magenta_bocca0012,
		},
		{
		R.drawable.green_bocca0012,
		R.drawable.green_bocca0013,
		R.drawable.green_bocca0014,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0015,
		R.drawable.green_bocca0014,
		R.drawable.green_bocca0013,
		R.drawable.green_bocca0012,
		}
	};
	
	/**
	 * 16 frames per row, played backward from 0032 down to 0017. Frame index 0 is 0032 and index
	 * 15 is 0017, so stepping forward through the row counts the image number down.
	 */
	public static final int[][] oca_drinking={
		new int[1],
		{
		R.drawable.red_bocca0032,
		R.drawable.red_bocca0031,
		R.drawable.red_bocca0030,
		R.drawable.red_bocca0029,
		R.drawable.red_bocca0028,
		R.drawable.red_bocca0027,
		R.drawable.red_bocca0026,
		R.drawable.red_bocca0025,
		R.drawable.red_bocca0024,
		R.drawable.red_bocca0023,
		R.drawable.red_bocca0022,
		R.drawable.red_bocca0021,
		R.drawable.red_bocca0020,
		R.drawable.red_bocca0019,
		R.drawable.red_bocca0018,
		R.drawable.red_bocca0017		
		},
		{
		R.drawable.yellow_bocca0032,
		R.drawable.yellow_bocca0031,
		R.drawable.yellow_bocca0030,
		R.drawable.yellow_bocca0029,
		R.drawable.yellow_bocca0028,
		R.drawable.yellow_bocca0027,
		R.drawable.yellow_bocca0026,
		R.drawable.yellow_bocca0025,
		R.drawable.yellow_bocca0024,
		R.drawable.yellow_bocca0023,
		R.drawable.yellow_bocca0022,
		R.drawable.yellow_bocca0021,
		R.drawable.yellow_bocca0020,
		R.drawable.yellow_bocca0019,
		R.drawable.yellow_bocca0018,
		R.drawable.yellow_bocca0017		
		},
		{
		R.drawable.blu_bocca0032,
		R.drawable.blu_bocca0031,
		R.drawable.blu_bocca0030,
		R.drawable.blu_bocca0029,
		R.drawable.blu_bocca0028,
		R.drawable.blu_bocca0027,
		R.drawable.blu_bocca0026,
		R.drawable.blu_bocca0025,
		R.drawable.blu_bocca0024,
		R.drawable.blu_bocca0023,
		R.drawable.blu_bocca0022,
		R.drawable.blu_bocca0021,
		R.drawable.blu_bocca0020,
		R.drawable.blu_bocca0019,
		R.drawable.blu_bocca0018,
		R.drawable.blu_bocca0017		
		},
		{
		R.drawable.orange_bocca0032,
		R.drawable.orange_bocca0031,
		R.drawable.orange_bocca0030,
		R.drawable.orange_bocca0029,
		R.drawable.orange_bocca0028,
		R.drawable.orange_bocca0027,
		R.drawable.orange_bocca0026,
		R.drawable.orange_bocca0025,
		R.drawable.orange_bocca0024,
		R.drawable.orange_bocca0023,
		R.drawable.orange_bocca0022,
		R.drawable.orange_bocca0021,
		R.drawable.orange_bocca0020,
		R.drawable.orange_bocca0019,
		R.drawable.orange_bocca0018,
		R.drawable.orange_bocca0017		
		},
		{
		R.drawable.magenta_bocca0032,
		R.drawable.magenta_bocca0031,
		R.drawable.magenta_bocca0030,
		R.drawable.magenta_bocca0029,
		R.drawable.magenta_bocca0028,
		R.drawable.magenta_bocca0027,
		R.drawable.magenta_bocca0026,
		R.drawable.magenta_bocca0025,
		R.drawable.magenta_bocca0024,
		R.drawable.magenta_bocca0023,
		R.drawable.magenta_bocca0022,
		R.drawable.magenta_bocca0021,
		R.drawable.magenta_bocca0020,
		R.drawable.magenta_bocca0019,
		R.drawable.magenta_bocca0018,
		R.drawable.magenta_bocca0017		
		},
		{
		R.drawable.green_bocca0032,
		R.drawable.green_bocca0031,
		R.drawable.green_bocca0030,
		R.drawable.green_bocca0029,
		R.drawable.green_bocca0028,
		R.drawable.green_bocca0027,
		R.drawable.green_bocca0026,
		R.drawable.green_bocca0025,
		R.drawable.green_bocca0024,
		R.drawable.green_bocca0023,
		R.drawable.green_bocca0022,
		R.drawable.green_bocca0021,
		R.drawable.green_bocca0020,
		R.drawable.green_bocca0019,
		R.drawable.green_bocca0018,
		R.drawable.green_bocca0017		
		}
	};
	/**
	 * Counterpart of oca_waiting with the same 12-frame rows, but every frame in a row is the
	 * color's single still image 0001. For example, the red row is red0001 twelve times, so
	 * stepping through it shows no motion. Because the lengths match, any frame index valid in
	 * oca_waiting is also valid here.
	 */
	public static final int[][] oca_waiting_r={
		new int[1],
		{
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001
		},
		{
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001
		},
		{
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001
		},
		{
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001
		},
		{
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001
		},
		{
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001
		}
	};
	
	/**
	 * Still-image counterpart of oca_shaking with 21 entries per row. Its 0-to-20 index range
	 * matches the animated table.
	 */
	public static final int[][] oca_shaking_r={
		new int[1],
		{
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		},
		{
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,		
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,	
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,		
		},
		{
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		},
		{
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		},
		{
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		},
		{
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		}
	};
	/**
	 * Still-image counterpart of oca_shaking2, again 21 entries per row. It is a separate array
	 * from oca_shaking_r even though every entry is equal.
	 */
	public static final int[][] oca_shaking2_r={
		new int[1],
		{
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		},
		{
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,		
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,	
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,		
		},
		{
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		},
		{
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		},
		{
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		},
		{
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		}
	};
	
	/**
	 * Still-image counterpart of oca_drinking with 16 entries per row, so indices 0 to 15 stay in
	 * range as in the animated table.
	 */
	public static final int[][] oca_drinking_r={
		new int[1],
		{
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001,
		R.drawable.red0001
		},
		{
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001,
		R.drawable.yellow0001
		},
		{
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001,
		R.drawable.blu0001
		},
		{
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001,
		R.drawable.orange0001
		},
		{
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001,
		R.drawable.magenta0001
		},
		{
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001,
		R.drawable.green0001
		}
	};
	
	/**
	 * Eight rows of three flags, one row per COLORS entry. Row 0 (new boolean[3], all false) goes
	 * with white. Rows 1 to 3 set one flag each (red, yellow, blue), and row 7 sets all three and
	 * goes with grey. Rows 4 to 6 each combine two single-flag rows. Row 4 is rows 1 and 2, and
	 * COLORS[4] is orange. Row 5 is rows 1 and 3 (magenta). Row 6 is rows 2 and 3 (green).
	 */
	public static final boolean[][] COLORS_BITS={
		new boolean[3],
		{true,false,false},
		{false,true,false},
		{false,false,true},
		{true,true,false},
		{true,false,true},
		{false,true,true},
		{true,true,true}
	};
	
	/**
	 * Color.rgb packs each entry into an opaque ARGB int. For example, Color.rgb(0, 140, 255)
	 * gives 0xFF008CFF. Index order matches COLORS_BITS and, for entries 1 to 6, the row order of
	 * the frame tables.
	 */
	public static final int[] COLORS={
		Color.rgb(255, 255, 255), // bianco
		Color.rgb(255, 0, 0), // rosso
		Color.rgb(255, 255, 0), // giallo
		Color.rgb(0, 140, 255), // blu
		Color.rgb(255, 153, 0), // arancione
		Color.rgb(255, 0, 255), // magenta
		Color.rgb(0, 255, 0), // verde
		Color.rgb(127, 127, 127), //grigio 
	};
	
	/**
	 * One background per index for 20 entries, the value of N_BOXES. The seven images repeat in a
	 * fixed cycle, so entry i equals entry i % 7. For example, entry 15 is background1c, like
	 * entry 1.
	 */
	public static final int[] boxbackground={
		R.drawable.background,
		R.drawable.background1c,
		R.drawable.background2,
		R.drawable.background2d,
		R.drawable.background3,
		R.drawable.background3b,
		R.drawable.background5c,

		R.drawable.background,
		R.drawable.background1c,
		R.drawable.background2,
		R.drawable.background2d,
		R.drawable.background3,
		R.drawable.background3b,
		R.drawable.background5c,
		

		R.drawable.background,
		R.drawable.background1c,
		R.drawable.background2,
		R.drawable.background2d,
		R.drawable.background3,
		R.drawable.background3b,
	};
	
	/**
	 * Also 20 entries (7 + 7 + 6), but not a repeating cycle like boxbackground. Entry 0 is
	 * bottom_stretch4 while entry 7 is bottom_stretch3, so each index has to be read on its own.
	 */
	public static final int[] boxbackgroundBottom={
		R.drawable.bottom_stretch4,
		R.drawable.bottom_stretch2,
		R.drawable.bottom_stretch3,
		R.drawable.bottom_stretch2,
		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch2,
		
		R.drawable.bottom_stretch3,
		R.drawable.bottom_stretch2,
		R.drawable.bottom_stretch4,
		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch2,
		R.drawable.bottom_stretch3,
		R.drawable.bottom_stretch2,
		

		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch2,
		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch,
		R.drawable.bottom_stretch2
	};
	
	/**
	 * Follows boxbackgroundBottom entry for entry. At each index, this table's image carries the
	 * same digit as the bottom image there, or no digit where that one has none. For example,
	 * index 2 pairs admob_back3 with bottom_stretch3 and index 4 pairs admob_back with
	 * bottom_stretch. Keeping the two tables in step by index preserves that pairing.
	 */
	public static final int[] boxbackgroundAdmob={
		R.drawable.admob_back4,
		R.drawable.admob_back2,
		R.drawable.admob_back3,
		R.drawable.admob_back2,
		R.drawable.admob_back,
		R.drawable.admob_back,
		R.drawable.admob_back2,
		
		R.drawable.admob_back3,
		R.drawable.admob_back2,
		R.drawable.admob_back4,
		R.drawable.admob_back,
		R.drawable.admob_back2,
		R.drawable.admob_back3,
		R.drawable.admob_back2,

		R.drawable.admob_back,
		R.drawable.admob_back,
		R.drawable.admob_back2,
		R.drawable.admob_back,
		R.drawable.admob_back,
		R.drawable.admob_back2
	};
	
	/**
	 * Eight string parts numbered 0 to 7, the last members of the class. Nothing in this class
	 * reads or joins them.
	 */
	public static final String KEY_PART_0="LICENSE_KEY_PART_0_PLACEHOLDER";
	public static final String KEY_PART_1="LICENSE_KEY_PART_1_PLACEHOLDER";
	public static final String KEY_PART_2="LICENSE_KEY_PART_2_PLACEHOLDER";
	public static final String KEY_PART_3="LICENSE_KEY_PART_3_PLACEHOLDER";
	public static final String KEY_PART_4="LICENSE_KEY_PART_4_PLACEHOLDER";
	public static final String KEY_PART_5="LICENSE_KEY_PART_5_PLACEHOLDER";
	public static final String KEY_PART_6="LICENSE_KEY_PART_6_PLACEHOLDER";
	public static final String KEY_PART_7="LICENSE_KEY_PART_7_PLACEHOLDER";
}
