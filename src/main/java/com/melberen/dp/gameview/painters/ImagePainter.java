/*
 * Draws any Drawable object as its bitmap stretched into a rectangle whose position and size are
 * fractions of the canvas width and height.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.game.logic.Drawable;
import com.melberen.dp.game.logic.GameObject;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class ImagePainter extends Painter {
    private Paint paint;
    private HashMap<String, Rect> rectCache;

    public ImagePainter()
    {
        super();
        enabled=true;
        paint=new Paint();
        rectCache=new HashMap<String, Rect>();
    }

    @Override
    public void draw(GameObject obj, Canvas canvas, boolean reduced) {
        int w;
        int h;

        if (obj!=null && canvas!=null && obj instanceof Drawable) {
            // The rectangle is cached by object id on the first draw, so later moves or resizes of
            // that object do not change where it appears. Example: posx 0.25 and sizex 0.5 on an
            // 800-wide canvas give left 200 and right 600.
            if (!rectCache.containsKey(obj.getId()))
                rectCache.put(obj.getId(), new Rect((int)(obj.getPosx()*canvas.getWidth()), (int)(obj.getPosy()*canvas.getHeight()), (int)((obj.getPosx()+obj.getSizex())*canvas.getWidth()), (int)((obj.getPosy()+obj.getSizey())*canvas.getHeight())));

            w=(int)(obj.getSizex()*canvas.getWidth());
            h=(int)(obj.getSizey()*canvas.getHeight());
            if (w>0 && h>0)
                canvas.drawBitmap(((Drawable)obj).getImage(w, h), null, rectCache.get(obj.getId()), paint);
        }
    }

}
