/*
 * Draws a small preview tile for one text layer in MainActivity's layersList, and lets the user
 * select or drag it. onDraw uses the tile's index in that list to fetch the layer's color, letter
 * spacing, typeface and text. A tap selects the layer. A long press arms dragging, which onTouch
 * carries out until the finger lifts. Every handler casts the Context to MainActivity.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class TextPreview extends View implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    Paint paint;
    Paint bordPaint;
    Context context;
    /**
     * Set by onLongClick and cleared on ACTION_UP; while it is true, onTouch moves the view.
     */
    boolean isTouchable;

    public TextPreview(Context context) {
        super(context);
        this.context=context;
        setClickable(true);
        setOnClickListener(this);
        setOnTouchListener(this);
        setOnLongClickListener(this);
        bordPaint = new Paint();
        bordPaint.setColor(Color.RED);
        bordPaint.setStrokeWidth(4);
        paint = new Paint();
    }

    public TextPreview(Context context, AttributeSet attr) {
        super(context, attr);
        this.context=context;
        setClickable(true);
        setOnClickListener(this);
        setOnLongClickListener(this);
        setOnTouchListener(this);
        bordPaint = new Paint();
        bordPaint.setColor(Color.RED);
        bordPaint.setStrokeWidth(4);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.black_gray));
        // This index selects the layer in both the workPanel and TextParams lists, so the tile
        // must already be a child of layersList when it is drawn.
        int number = ((MainActivity)context).layersList.indexOfChild(this);
        int colorText = ((MainActivity) context).workPanel.getTextColor(number);
        // Example: the color 0x303030 sums to 144 and gets the black fill; only text whose sum is
        // 80 or less keeps the gray fill.
        int sumRgb = Color.red(colorText)+Color.green(colorText)+Color.blue(colorText);
        float letterSpacing = ((MainActivity)context).workPanel.paints.get(number).getLetterSpacing();
        // bright text gets a black background
        if(sumRgb>80){
            canvas.drawColor(Color.BLACK);
        }

        LinearLayout linearLayout = ((MainActivity)context).layersList;
        // Invalidating every tile from inside onDraw, this one included, schedules another draw,
        // so the tiles keep redrawing and show layer edits as they happen.
        for (int i = 0; i<linearLayout.getChildCount(); i++){
            View textPreview = linearLayout.getChildAt(i);
            textPreview.invalidate();
        }

        // frame around the selected layer
        if(((MainActivity) context).textNumber
                == ((MainActivity)context).layersList.indexOfChild(this)){
            canvas.drawLine(0,0,getWidth(),0, bordPaint);
            canvas.drawLine(getWidth(),0,getWidth(),getHeight(), bordPaint);
            canvas.drawLine(getWidth(),getHeight(),0,getHeight(), bordPaint);
            canvas.drawLine(0,getHeight(),0,0, bordPaint);

        }

        ((MainActivity) context).workPanel.textFlag(((MainActivity) context).textNumber);
        // Example: "Hello\nWorld!" becomes "Hello World!" and is then cut to "Hello Wo".
        String message=TextParams.texts.get(number).replace("\n", " ");
        if(message.length()>8){
            message=message.substring(0,8);
        }

        // This fills the whole canvas over the frame, so the earlier fill and the frame show only
        // as far as this color is translucent.
        canvas.drawColor(getResources().getColor(R.color.lite_shadow));

        paint.setTextSize(getResources().getDimension(R.dimen.size8dp));
        paint.setColor(colorText);
        // The alpha comes from colorText, and an alpha of 30 is raised to 100, so a nearly
        // transparent layer stays visible.
        if(paint.getAlpha()<100){
            paint.setAlpha(100);
        }
        paint.setTypeface(TextParams.paints.get(number).getTypeface());
        paint.setLetterSpacing(letterSpacing);
        float textWidth = paint.measureText(message);

        // Example: with a width of 200 and text 60 wide, x is 100-30=70; the baseline sits at
        // mid-height, so the glyphs appear above center.
        canvas.drawText(message, getWidth()/2-textWidth/2,getHeight()/2+0, paint);

    }

    @Override
    public void onClick(View view) {
        ((MainActivity) context).textNumber = ((MainActivity)context).layersList.indexOfChild(this);
        invalidate();
        ((MainActivity) context).isVisibility();
    }
    float startY=0;
    float startTouch=0;
    @Override
    public boolean onLongClick(View view) {

        isTouchable=true;


        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            startY=view.getY();
            startTouch=motionEvent.getRawY();
            Log.w("myLog", "YYYY "+startY+" "+ startTouch);
        }

        // after a long click the view follows the finger vertically
        if(isTouchable) {
            // Raw screen Y is used because the view itself moves. Example: startY 200, a touch
            // down at 500 and a finger at 560 put the view at Y 260.
            view.setY(startY + motionEvent.getRawY() - startTouch);

        }

        if(motionEvent.getAction()==MotionEvent.ACTION_UP){
            isTouchable=false;
        }


        // Returning false leaves the event to the view's own handling, which is what detects the
        // click and the long click.
        return false;
    }
}
