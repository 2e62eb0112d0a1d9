/*
 * Lays out children like a RelativeLayout but applies the same height cap as GameView: when a
 * nonzero height spec allows more than width/8*10 pixels, the height is forced to exactly that
 * value.
 */
package com.melberen.dp.gameview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@SuppressWarnings("UnusedDeclaration")
public class GameViewPlaceHolder extends RelativeLayout {

    public GameViewPlaceHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameViewPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameViewPlaceHolder(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 is UNSPECIFIED with size 0 and is passed on unchanged.
        if (heightMeasureSpec!=0) {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);


            // Example: a width of 400 caps the height at 500.
            int newHeightMeasureSpec=MeasureSpec.makeMeasureSpec(sizeWidth/8*10, MeasureSpec.EXACTLY);
            int newSizeHeight=MeasureSpec.getSize(newHeightMeasureSpec);
            if (newSizeHeight<sizeHeight) {
                heightMeasureSpec = newHeightMeasureSpec;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
