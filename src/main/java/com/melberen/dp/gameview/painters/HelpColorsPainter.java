/*
 * Draws a HelpColors object with the ImagePainter logic only while it reports itself visible; null
 * input or any other object type draws nothing.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;

import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.HelpColors;

public class HelpColorsPainter extends ImagePainter {

    public HelpColorsPainter()
    {
        super();
        enabled=true;
    }

    @Override
    public void draw(GameObject obj, Canvas canvas, boolean reduced) {
        if (obj!=null && canvas!=null && obj instanceof HelpColors) {
            if (((HelpColors)obj).isVisible())
                super.draw(obj, canvas, reduced);
        }
    }
}
