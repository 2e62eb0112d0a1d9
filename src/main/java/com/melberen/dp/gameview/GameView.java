/*
 * Hosts the game surface: drawObjects locks the canvas, clears it, hands each object to the
 * painter registered for its runtime class and posts the frame. The surface callbacks set a flag
 * that gates both drawing and touch forwarding, and surfaceCreated sends a message to the handler,
 * so setHandler must run before the surface appears. Touch-down events reach the event queue only
 * while a category is registered. onMeasure caps the height at ten eighths of the width.
 */
package com.melberen.dp.gameview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.gameview.painters.Painter;

import java.util.HashMap;
import java.util.Vector;

/**This custom view is the main view for the game. It reacts to user-touch events and forwards these events to the event queue
 under the registered category. It also registers the Painters for the diverse GameObject Classes of this game and chooses the appropriate
 Painter for every GameObject passed to its drawObjects method. Finally, if the available height is less than 17/16 of the width,
 it sets a variable for reducing the height in all Painters.*/
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private HashMap<Class<? extends GameObject>, Painter> painters;
    private String eventCategory;
    /**
     * True between surfaceCreated and surfaceDestroyed; drawing and touch forwarding are skipped
     * while it is false.
     */
    private boolean surfaceExists;
    private Handler handler;
    /**
     * Decided only once, on the first canvas drawObjects obtains; testReduced stays true until
     * that check has run.
     */
    private boolean reduced;
    private boolean testReduced;

    public void setHandler(Handler mainHandler) {
        handler=mainHandler;
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customGameView(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customGameView(context);
    }

    public GameView(Context context) {
        super(context);
        customGameView(context);
    }

    private void customGameView(Context context)
    {
        holder=getHolder();
        holder.addCallback(this);
        painters=new HashMap<Class<? extends GameObject>, Painter>();
        surfaceExists=false;
        reduced=false;
        testReduced=true;
    }

    public void registerPainterForClass (Class<? extends GameObject> objectClass, Painter painter)
    {
        painters.put(objectClass, painter);
    }

    public void unregisterPainters ()
    {
        painters.clear();
    }

    public void registerEventsForCategory (String category)
    {
        eventCategory=category;
    }

    public void unregisterEvents ()
    {
        eventCategory=null;
    }

    public void drawObjects (Vector<GameObject> objs)
    {
        if (surfaceExists) {
            // lockCanvas can return null when the surface is not ready, and the frame is then
            // dropped.
            Canvas c = holder.lockCanvas(null);

            if (c != null) {
                if (testReduced) {
                    testReduced=false;
                    // Example: an 800x840 canvas gives 1.05, which is below 1.0625, so reduced
                    // becomes true and is passed to every painter.
                    if (((float)c.getHeight()/(float)c.getWidth())<17.f/16.f)
                        reduced=true;
                }

                // Clearing to transparent removes the previous frame before objects are drawn in
                // vector order.
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


                for (GameObject go : objs) {
                    // The lookup uses the exact runtime class, so a subclass needs its own entry;
                    // a painter whose enabled flag is false is skipped.
                    Painter tmp=painters.get(go.getClass());
                    if (tmp.enabled)
                        tmp.draw(go, c, reduced);
                }

                holder.unlockCanvasAndPost(c);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceExists=true;

        Message message = handler.obtainMessage(Constants.MSG_S_CREATED);
        handler.sendMessage(message);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceExists=false;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (eventCategory!=null && surfaceExists) {
            if (event.getAction()==android.view.MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is queued, together with the view's current width and height.
                EventQ.getInstance().newEvent(eventCategory, event, getWidth(), getHeight());
            }
        }
        // Returning true for every event keeps the view receiving the rest of each gesture, even
        // when nothing is queued.
        return true;
    }

    /**
     * Returns the live map, so changes made through it affect drawing.
     */
    public HashMap<Class<? extends GameObject>, Painter> getPainters ()
    {
        return painters;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightMeasureSpec!=0) {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);


            // Example: a width of 803 gives 803/8*10 = 1000 after integer division; with 1200
            // available the height becomes exactly 1000, while with 900 the original spec is kept.
            int newHeightMeasureSpec=MeasureSpec.makeMeasureSpec(sizeWidth/8*10, MeasureSpec.EXACTLY);
            int newSizeHeight=MeasureSpec.getSize(newHeightMeasureSpec);
            if (newSizeHeight<sizeHeight) {
                heightMeasureSpec=newHeightMeasureSpec;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
