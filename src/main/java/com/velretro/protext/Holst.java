/*
 * Draws the working canvas: a view filled with one colour whose size is fitted once to the
 * pattern's aspect ratio, after which MainActivity's work panel paints its content on top. Until
 * the view reaches the fitted size it keeps invalidating itself. On the first draw at that size it
 * records its Y position and asks the work panel to create a new text. The context must be a
 * MainActivity.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Holst extends View {
    Context context;
    float WIDTH = 0f;
    float HEIGHT = 0f;
    float Wwidth = 0f;
    float Wheight = 0f;
    float startY = 0f;
    int drawnWidth = 0;
    int drawnHeight = 0;
    /**
     * Pattern units per screen pixel after fitting.
     */
    float scale = 0f;
    int color = getResources().getColor(R.color.defoltHolstColor);
    boolean isStart = true;
    Bitmap image = null;

    Matrix matrix;
    Canvas canvas;
    Paint paint;

    boolean needsLayout = true;

    public float getStartY(){
        return startY;
    }

    public int getColor(){
        return  color;
    }

    public Holst(Context context) {
        super(context);
        this.context=context;
    }

    public Holst(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        matrix = new Matrix();
        startY = getY();
        invalidate();
    }

    public void setColor(int c){
        color = c;
        invalidate();
    }

    /**
     * needsLayout is not reset here, so the view is resized only on the first draw with a nonzero
     * pattern.
     */
    public void newPattern(int x, int y){
        WIDTH = x;
        HEIGHT = y;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (isStart){
            invalidate();
        }

        // fit the pattern's aspect ratio into the view once
        if ((getWidth()>0) && HEIGHT!=0 && WIDTH!=0 && needsLayout){
            needsLayout = false;

            if (HEIGHT != 0f && WIDTH != 0f) {
                float newWidth;
                float newHeight;
                // Example: pattern 1000x500 in an 800x1200 view gives 0.5 < 1.5, so the width
                // fills: 800x400 and scale 1.25.
                if (HEIGHT/WIDTH < (getHeight()+0d)/(getWidth()+0d)) {
                    newWidth = getWidth();
                    newHeight = HEIGHT * (getWidth() / WIDTH);
                    scale = HEIGHT/newHeight;
                } else {
                    newHeight = getHeight();
                    newWidth = WIDTH * (getHeight() / HEIGHT);
                    scale = WIDTH/newWidth;
                    matrix.postScale(scale,scale);
                }

                if (Wwidth==0) Wwidth = getWidth();
                if (Wheight==0) Wheight = getHeight();

                getLayoutParams().width = (int) newWidth;
                getLayoutParams().height = (int) newHeight;

                drawnWidth = (int) newWidth;
                drawnHeight = (int) newHeight;
                requestLayout();
            }
        }
        // Without a pattern the view's own size becomes the pattern, so the next draw fits the
        // view to itself.
        if (HEIGHT == 0f && WIDTH == 0f){
            HEIGHT = getHeight();
            WIDTH = getWidth();
        }
        canvas.drawColor(color);

        // Holds only once the requested layout has taken effect; isStart makes this run at most
        // once.
        if (getWidth()==drawnWidth && getHeight()==drawnHeight && isStart){
            startY = getY();
            ((MainActivity)context).workPanel.newText();
            isStart = false;
        }

        ((MainActivity)context).workPanel.paint(canvas, color);

        if (((MainActivity)context).styleBord.mode == -1){
            ((MainActivity)context).layers.invalidate();
        }
    }


}
