/*
 * An image button that, when isColor is set, also draws a color circle over its image on every
 * draw pass. Outside dialogs the circle uses the fill and border colors of MainActivity's current
 * text, read through workPanel, and is drawn at the size8dp radius with a size1dp stroke border.
 * In dialogs it is a borderless size16dp circle in the color set through setColor.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class sButton extends android.support.v7.widget.AppCompatImageView {

    Paint paint, bordPaint;
    boolean isColor = false;
    boolean isDialog = false;
    int alpha = 0, red = 0, green = 0, blue = 0, color = 0;
    int bordColor = 0;
    Context context;


    public sButton(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Only this constructor stores the context and creates both paints, which onDraw uses whenever
     * isColor is true.
     */
    public sButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setScaleType(ScaleType.FIT_CENTER);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bordPaint.setStyle(Paint.Style.STROKE);
        bordPaint.setStrokeWidth(getResources().getDimension(R.dimen.size1dp));
    }

    public sButton(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor()
    {
        return this.color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Calling invalidate inside onDraw schedules another draw after each pass, so the colors
        // read from MainActivity keep being refreshed.
        invalidate();
        if(isColor) {
            // The integer division happens before the float conversion, so a width of 41 gives
            // 20.0, not 20.5.
            float halfWidth = getWidth()/2;
            float halfHeight = getHeight()/2;
            if(!isDialog) {
                // The context must be a MainActivity for this cast; when textNumber is -1, the
                // previously stored color and bordColor are kept.
                if(((MainActivity)context).textNumber != -1) {
                    color = ((MainActivity) context).workPanel.getTextColor(((MainActivity) context).textNumber);
                    bordColor = ((MainActivity)context).workPanel.getBordColor(((MainActivity) context).textNumber);
                }
                paint.setColor(color);
                bordPaint.setColor(bordColor);
                canvas.drawCircle(halfWidth, halfHeight, this.getResources().getDimension(R.dimen.size8dp), paint);
                canvas.drawCircle(halfWidth,halfHeight,this.getResources().getDimension(R.dimen.size8dp) , bordPaint);
            }
            else {
                paint.setColor(color);
                canvas.drawCircle(halfWidth,halfHeight,this.getResources().getDimension(R.dimen.size16dp) , paint);
            }
        }
    }
}
