/*
 * Draws visible SolutionBubble objects as bitmaps in stacked bands seven tiles wide and two tiles
 * high, starting half a tile from the top-left corner, with each bubble's alpha applied. The tile
 * size and each band's rectangle are fixed at the first draw.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.Drawable;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.SolutionBubble;

@SuppressWarnings("UnusedDeclaration")
public class SolutionBubblePainter extends Painter {
    private double tileSize;
    private Rect[] rectCache;
    private Paint paint;

    public SolutionBubblePainter()
    {
        super();
        enabled=true;
        // Indexed by bubble position, so positions must lie in 0..N_SOLUTIONBUBBLES-1.
        rectCache=new Rect[Constants.N_SOLUTIONBUBBLES];
        paint=new Paint();
    }

    @Override
    public void draw(GameObject obj, Canvas canvas, boolean reduced) {
        if (obj!=null && canvas!=null && obj instanceof SolutionBubble) {
            if (((SolutionBubble) obj).isVisible()) {
                if (tileSize == 0)
                    tileSize = canvas.getWidth() / 8;


                SolutionBubble tmp = (SolutionBubble) obj;

                if (rectCache[tmp.getPosition()] == null) {
                    Rect r = new Rect();

                    int delta = (int)(tileSize/2);
                    // The cast binds before the multiply, so the tile is truncated first.
                    int w = (int)tileSize*7;
                    int h = (int)tileSize*2;

                    // Example: a tile of 100 and position 1 give 50,250 to 750,450; reduced moves
                    // both edges up by 25.
                    r.set(delta,
                            delta + (tmp.getPosition() * h) + (reduced ? (int)-tileSize/4 : 0),
                            delta + w,
                            delta + (tmp.getPosition() * h) + h + (reduced ? (int)-tileSize/4 : 0));

                    rectCache[tmp.getPosition()] = r;
                }

                // Alpha is set on the shared paint before each draw because all bubbles use that
                // one paint.
                paint.setAlpha(tmp.getAlpha());

                canvas.drawBitmap(((Drawable) obj).getImage(rectCache[tmp.getPosition()].width(), rectCache[tmp.getPosition()].height()), null, rectCache[tmp.getPosition()], paint);

            }
        }
    }
}
