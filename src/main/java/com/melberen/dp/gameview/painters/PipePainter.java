/*
 * Draws each pipe tile. For every path of the pipe it composes a scale about the path's centre
 * with a translation to the tile's cell and a rotation about the cell centre. Cells are cached per
 * grid column and row, and the tile size is fixed by the first canvas drawn on. The object is cast
 * without a type check, so only AbstractPipe instances can be passed to it.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.PipePath;

@SuppressWarnings("FieldCanBeLocal")
public class PipePainter extends Painter {
    private Paint paint;
    private Matrix translateMatrix;
    private Matrix scaleMatrix;
    private Matrix combinedMatrix;
    private Rect[][] rectCache;

    private double tileSize;


    public PipePainter()
    {
        super();
        enabled=true;

        paint=new Paint();
        // Bitmap filtering smooths the scaled and rotated images.
        paint.setFilterBitmap(true);

        translateMatrix=new Matrix();
        scaleMatrix=new Matrix();
        combinedMatrix=new Matrix();

        rectCache=new Rect[Constants.N_COLS][Constants.N_ROWS];
    }

    @Override
    public void draw(GameObject obj, Canvas canvas, boolean reduced) {
        if (tileSize==0)
        {
            tileSize=canvas.getWidth()/8;
        }

        AbstractPipe tmp=(AbstractPipe)obj;

        // Positions are truncated to grid indices, so they must lie within N_COLS and N_ROWS.
        // Example: posx 2 and posy 3 with a tile of 100 give the cell 250,350 to 350,450.
        if (rectCache[(int)tmp.getPosx()][(int)tmp.getPosy()]==null)
        {
            rectCache[(int)tmp.getPosx()][(int)tmp.getPosy()] = new Rect(
                    (int) (tmp.getPosx()*tileSize+tileSize/2),
                    (int) (tmp.getPosy()*tileSize+tileSize/2),
                    (int) (tmp.getPosx()*tileSize+tileSize/2+tileSize),
                    (int) (tmp.getPosy()*tileSize+tileSize/2+tileSize));

        }

        //translating and rotating
        translateMatrix.setTranslate(rectCache[(int)tmp.getPosx()][(int)tmp.getPosy()].left,rectCache[(int)tmp.getPosx()][(int)tmp.getPosy()].top);
        translateMatrix.postRotate(tmp.getCurrentRotation(), rectCache[(int)tmp.getPosx()][(int)tmp.getPosy()].centerX(),rectCache[(int)tmp.getPosx()][(int)tmp.getPosy()].centerY());


        for (PipePath pp: tmp.getPaths())
        {
            paint.setColorFilter(pp.getLcf());
            scaleMatrix.setScale((float) pp.getCurrentScaleX(), (float) pp.getCurrentScaleY(), (float) (pp.getsCenterx() * rectCache[(int) tmp.getPosx()][(int) tmp.getPosy()].width()), (float) (pp.getsCentery() * rectCache[(int) tmp.getPosx()][(int) tmp.getPosy()].height()));

            // setConcat applies the scale first, in bitmap space, and then the translate and
            // rotate.
            combinedMatrix.setConcat(translateMatrix, scaleMatrix);

            if (reduced) {
                // The reduced layout lifts every path by a quarter tile.
                combinedMatrix.postTranslate(0, (float) (-tileSize / 4));
            }

            Bitmap tmpBitmap = pp.getImage((int) tileSize, (int) tileSize);
            if (tmpBitmap!=null) {
                canvas.drawBitmap(tmpBitmap, combinedMatrix, paint);
            }
        }
    }
}
