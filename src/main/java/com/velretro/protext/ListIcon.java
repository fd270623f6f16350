/*
 * Draws a small preview of an image's proportions: a grey outline fitted into a square of the
 * view's height, with the image from ImageBox scaled to that height drawn inside. bitmap() reads
 * the size from ImageBox.bitmap and makes the scaled copy. rotate() turns both the size and the
 * copy by 90 degrees per call. setWidth and setHeight let the size be given without an image.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ListIcon extends View {
    Paint paint;
    Paint paintBord;
    Paint textPaint;
    Matrix matrix;
    Matrix matrix1;
    private int width = 0;
    private int height = 0;
    Bitmap iconBitmap = null;
    /**
     * Quarter turns done so far, 0 to 3.
     */
    int rotate = 0;
    Context context;


    public ListIcon(Context context) {
        super(context);
    }

    public ListIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paintBord = new Paint();
        paintBord.setTextSize(20);
        paintBord.setStyle(Paint.Style.STROKE);
        paintBord.setStrokeWidth(getResources().getDimension(R.dimen.size2dp));
        paintBord.setColor(getResources().getColor(R.color.lite_gray2));
        textPaint = new Paint();
        textPaint.setTextSize(20);
        textPaint.setColor(Color.BLACK);
        matrix = new Matrix();
        matrix1 = new Matrix();
        this.context=context;
    }

    public void setWidth(int w){
        width = w;
        invalidate();
    }

    public void setHeight(int h){
        height = h;
       invalidate();
    }

    /**
     * When ImageBox.bitmap is set, bitmap() must already have built iconBitmap. Each call rotates
     * the current copy again, so four calls bring it back to its start.
     */
    public void rotate(){
        rotate++;
        if (rotate==4) rotate = 0;
        int k = width;
        width = height;
        height = k;

        if (ImageBox.bitmap!= null) {
            matrix1.setRotate(90);
            iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(),matrix1, true);
        }

        invalidate();
    }

    public int getRotate(){
        return rotate;
    }

    public void bitmap(){
        float scale = 0;
        height = ImageBox.bitmap.getHeight();
        width = ImageBox.bitmap.getWidth();
        // Integer division is 0 when the image is wider than tall, and the longer side is then
        // scaled to the view's height; 400x200 into a view 100 high gives scale 0.25.
        if (height/width == 0){ // высота картинки короче
            scale = (float)getHeight()/ (float)(width);
        } else {
            scale = (float)getHeight()/ (float)(height);
        }

        if (ImageBox.bitmap!= null) {
            matrix.setScale(scale,scale);
            iconBitmap = Bitmap.createBitmap(ImageBox.bitmap, 0, 0, ImageBox.bitmap.getWidth(), ImageBox.bitmap.getHeight(),matrix, true);
        }
            invalidate();
    }

    public ListIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (height != 0 && width != 0){
            int params[] = new int[2];
            // params[0] is the frame width, params[1] its height: 400x200 in a view 100 high gives
            // 100x50 at x 0, y 25.
            if (height/width == 0){ // высота картинки короче
                params[0] = getHeight();
                params[1]  = getHeight() * (height) / width;
            } else {
                params[1] = getHeight();
                params[0]  = getHeight() * (width) / height;
            }
            int x = (int)((getHeight()-params[0])*0.5);
            int y = (int)((getHeight()-params[1])*0.5);
            // Insetting by 1dp, half the 2dp stroke, keeps the outline inside the frame.
            float cor = getResources().getDimension(R.dimen.size1dp);
            canvas.drawRect(x+cor,y+cor,(x+params[0]-cor),(y+params[1]-cor),paintBord);
            if (ImageBox.bitmap!= null && iconBitmap != null){
                canvas.drawBitmap(iconBitmap,x,y,textPaint);
            }
        }



    }

}
