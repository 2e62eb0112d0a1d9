/*
 * Draws each Source as a half-tile-wide bar segment around the grid: positions 0 to 7 run up the
 * left edge from the bottom, 8 to 14 run along the top, and 15 onward run down the right edge.
 * Each position gets a cached rectangle and a paint tinted with its colour, both made on the first
 * draw. Top segments are drawn rotated 90 degrees and right segments 180, by swapping the canvas
 * matrix inside a save/restore pair.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.Drawable;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.Source;

@SuppressWarnings("UnusedDeclaration")
public class SourcePainter extends Painter {
    private Matrix matrix;
    private double verticalPos;
    private double tileSize;
    private Rect[] rectCache;
    private Paint[] pCache;


    public SourcePainter()
    {
        super();
        enabled=true;
        rectCache=new Rect[Constants.N_SOURCES];
        pCache=new Paint[Constants.N_SOURCES];
    }



    @Override
    public void draw(GameObject obj, Canvas canvas, boolean reduced) {
        if (tileSize==0)
        {
            tileSize=canvas.getWidth()/8;

            double totalTilesHeight=tileSize*8;
            double topSourcesHeight=tileSize/2;

            // Bottom of the lowest left segment: 850 for a tile of 100.
            verticalPos=totalTilesHeight+topSourcesHeight;
        }

        Source tmp=(Source)obj;

        if (matrix==null)
            matrix=new Matrix();
        else
            matrix.reset();


        if (rectCache[tmp.getPosition()]==null)
        {
            pCache[tmp.getPosition()]=new Paint();
            // Multiplying by the source colour and adding nothing tints the image.
            pCache[tmp.getPosition()].setColorFilter(new LightingColorFilter(Constants.COLORS[tmp.getColor()], 0x00000000));

            Rect r=new Rect();
            // Example with a tile of 100: position 0 spans y 750 to 850 and position 7 spans y 50
            // to 150.
            if (tmp.getPosition()<8) {
                //linker Balken
                r.set(0,
                        (int)(((verticalPos-(tmp.getPosition()*tileSize)-tileSize)+(reduced?-tileSize/4:0))),
                        (int)tileSize/2,
                        (int)(reduced?-tileSize/4:0)+(int)(verticalPos-(tmp.getPosition()*tileSize)));
            }
            else if (tmp.getPosition()<15)
            {
                //oberer Balken
                int tmpPosition=(tmp.getPosition()-8);

                int x1=(int)(tileSize/2+(tmpPosition*tileSize));
                int y1=(int)(reduced?-tileSize/2:0);
                int x2=(int)(tileSize/2+(tmpPosition*tileSize)+tileSize);
                int y2=(int)(tileSize/2);

                int w=(int)(tileSize/2);
                int h=(int)tileSize;

                // The rectangle is laid out upright, half a tile wide and one tile high, centred
                // on the top cell, and the 90 degree rotation turns it to cover that cell.
                // Example: a tile of 100 and position 8 give 75,-25 to 125,75, which rotates onto
                // 50,0 to 150,50.
                r.set((x1+x2-w)/2, (y1+y2-h)/2, (x1+x2+w)/2, (y1+y2+h)/2);

            }
            else
            {
                //rechter Balken
                int tmpPosition=(tmp.getPosition()-7-8);

                // Example: position 15 spans y 50 to 150 along the right edge.
                r.set((int)(canvas.getWidth()-(tileSize/2)),
                        (int)(tileSize/2+(tmpPosition*tileSize))+(int)(reduced?-tileSize/4:0),
                        canvas.getWidth(),
                        (int)(reduced?-tileSize/4:0)+(int)(tileSize/2+(tmpPosition*tileSize)+tileSize));
            }
            rectCache[tmp.getPosition()]=r;
        }

        if (tmp.getPosition()>=8 && tmp.getPosition()<15)
            matrix.setRotate(90, rectCache[tmp.getPosition()].centerX(), rectCache[tmp.getPosition()].centerY());
        else if (tmp.getPosition()>=15)
            matrix.setRotate(180, rectCache[tmp.getPosition()].centerX(), rectCache[tmp.getPosition()].centerY());

        canvas.save();

        // setMatrix replaces the canvas matrix, so left segments draw with the identity from the
        // reset above; restore brings the previous matrix back.
        canvas.setMatrix(matrix);

        canvas.drawBitmap(((Drawable) obj).getImage(rectCache[tmp.getPosition()].width(), rectCache[tmp.getPosition()].height()), null, rectCache[tmp.getPosition()], pCache[tmp.getPosition()]);

        canvas.restore();
    }
}
