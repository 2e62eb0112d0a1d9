/*
 * Draws each Destination as a bitmap frame in a row of one-tile-wide slots below the eight-tile
 * grid, reaching down to the canvas bottom. The layout comes from the first canvas seen and each
 * slot's rectangle is cached by position, so neither follows later size changes. The frame table
 * is picked by status and the reduced flag, then indexed by color and current frame; the image is
 * stretched to the slot and mirrored horizontally when spin is 1.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.managers.ImageResourceManager;

@SuppressWarnings("UnusedDeclaration")
public class DestinationPainter extends Painter {
    /**
     * Created on first use and reset before each draw, so no transform carries over between
     * objects.
     */
    @SuppressWarnings("UnusedDeclaration")
    private Matrix matrix;
    /**
     * Top of the slot row; 0 also means the layout has not been computed yet.
     */
    private double verticalPos;
    private double width;
    private double horizontalPos;
    /**
     * Holds one rectangle per destination position, so positions must lie in 0..N_DESTINATIONS-1.
     */
    private Rect[] rectCache;
    private Paint paint;

    public DestinationPainter()
    {
        super();
        enabled=true;
        rectCache=new Rect[Constants.N_DESTINATIONS];
        paint=new Paint();
    }

    @Override
    public void draw(GameObject obj, Canvas canvas, boolean reduced) {
        if (obj!=null && canvas!=null && obj instanceof Destination) {
            int[][] tmpVectorImages;

            if (verticalPos==0)
            {
                // The division is done in integers before widening: a width of 805 gives a tile of
                // 100.
                double tileSize=canvas.getWidth()/8;

                double totalTilesHeight=tileSize*8;
                double topSourcesHeight=tileSize/2;

                // Example: a tile of 100 gives 800 + 50 = 850, or 825 when reduced.
                verticalPos=totalTilesHeight+topSourcesHeight+(reduced?-tileSize/4:0);

                width=tileSize;
                horizontalPos=tileSize/2;
            }


            Destination tmp=(Destination)obj;

            if (matrix == null) {
                matrix=new Matrix();
            } else {
                matrix.reset();
            }


            if (rectCache[tmp.getPosition()]==null)
            {
                // The bottom edge simplifies to the canvas height; with a tile of 100, position 2
                // spans x 250 to 350.
                rectCache[tmp.getPosition()]=new Rect((int)(horizontalPos+(tmp.getPosition()*width)), (int)verticalPos,
                        (int)(horizontalPos+(tmp.getPosition()*width)+width), (int)(verticalPos+(canvas.getHeight()-verticalPos)));
            }



            if (tmp.getStatus()==Destination.DEST_STATUS_WAITING)
            {
                if (reduced)
                    tmpVectorImages=Constants.oca_waiting_r;
                else
                    tmpVectorImages=Constants.oca_waiting;
            }
            else if (tmp.getStatus()==Destination.DEST_STATUS_SHAKING)
            {
                if (reduced)
                    tmpVectorImages=Constants.oca_shaking_r;
                else
                    tmpVectorImages=Constants.oca_shaking;
            }
            else if (tmp.getStatus()==Destination.DEST_STATUS_SHAKING2)
            {
                if (reduced)
                    tmpVectorImages=Constants.oca_shaking2_r;
                else
                    tmpVectorImages=Constants.oca_shaking2;
            }
            else
            {
                if (reduced)
                    tmpVectorImages=Constants.oca_drinking_r;
                else
                    tmpVectorImages=Constants.oca_drinking;
            }

            // Frames past the end of this color's table are not drawn.
            if (tmp.getIdxFrameCurrent()<tmpVectorImages[tmp.getColor()].length) {

                Bitmap tmpDest=ImageResourceManager.getInstance().getDestinationImage(rectCache[tmp.getPosition()].width(), rectCache[tmp.getPosition()].height(), tmp.getColor(), tmp.getIdxFrameCurrent(), tmpVectorImages, tmp.getStatus());

                matrix.setRectToRect(new RectF(0, 0, tmpDest.getWidth(), tmpDest.getHeight()),
                        new RectF(rectCache[tmp.getPosition()]),
                        Matrix.ScaleToFit.FILL);



                if (tmp.getSpin()==1) {

                    // Mirroring about the left edge maps the span left..left+w onto left-w..left,
                    // and the translate by w moves it back into the slot.
                    matrix.postScale(-1,1, rectCache[tmp.getPosition()].left, rectCache[tmp.getPosition()].top);
                    matrix.postTranslate(rectCache[tmp.getPosition()].width(), 0);
                }


                canvas.drawBitmap(tmpDest, matrix, paint);
            }

        }
    }
}
