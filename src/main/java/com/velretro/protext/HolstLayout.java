/*
 * Shows a square thumbnail that, besides its image, can draw a white rectangle with a pattern's
 * aspect ratio centred inside an 8dp margin. setWidth makes the view square, the pattern size
 * setters feed the rectangle, and setIcon switches the rectangle off.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HolstLayout extends AppCompatImageView {
    Paint paint;
    Context context;
    int pWidth = 0;
    int pHeight = 0;

    Bitmap icon = null;
    boolean isImage = true;

    public HolstLayout(Context context) {
        super(context);
    }

    public HolstLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    /**
     * Width and height both take the value, giving a square; the centring in onDraw relies on
     * this.
     */
    public void setWidth(int width){
        getLayoutParams().width = width;
        getLayoutParams().height = width;
    }

    public void setIcon(Bitmap bitmap){
        icon = bitmap;
        isImage = false;
    }

    public void setPatternWidth(int width){
        pWidth = width;
    }

    public void setPatternHeight(int height){
        pHeight = height;
    }

    public HolstLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float pad = getResources().getDimension(R.dimen.size8dp);

        float hText = getHeight()-pad*2;

        if (isImage && pHeight!=0 && pWidth!=0){
            float params[] = new float[2];
            // Integer division gives 0 exactly when the height is smaller than the width: a
            // pattern 1920 wide and 1080 high gives a rectangle hText wide and 0.5625 times hText
            // high.
            if (pHeight / pWidth == 0){ // высота картинки короче
                params[0] = pHeight * hText / pWidth;
                params[1]  = hText;
            } else {
                params[1] = pWidth * hText / pHeight;
                params[0]  = hText;
            }

            // Both offsets use the height because the view is square; params[1] is the rectangle's
            // width, params[0] its height.
            int x = (int)((getHeight()-params[1])*0.5);
            int y = (int)((getHeight()-params[0])*0.5);
            canvas.drawRect(x,y,x+params[1],y+params[0],paint);
        }
    }
}
