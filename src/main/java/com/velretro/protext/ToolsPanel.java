/*
 * Toolbar whose children at indices 1 to 5 are reused as buttons for a default menu, a move menu
 * and a size menu. Each open and close method swaps their images or backgrounds, attaches or
 * removes MainActivity as their touch listener and sets MainActivity's isMove or isSize flag,
 * which each close method resets. textMenu and fontMenu open the Text and Font activities with
 * request code 1. While isSize is set, onDraw writes the selected text's size between children 1
 * and 4.
 */
package com.velretro.protext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ToolsPanel extends LinearLayout{
	float height = 0;
	Paint paint;
	Context context;
	public ToolsPanel (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor(getResources().getColor(R.color.white));
	    paint.setTextSize(getResources().getDimension(R.dimen.size16dp));
	    // LinearLayout skips onDraw by default; without this call the size label would never be
	    // drawn.
	    setWillNotDraw(false);
    }
    
    public ToolsPanel(Context context) {
		super(context);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor(getResources().getColor(R.color.white));
	    paint.setTextSize(getResources().getDimension(R.dimen.size16dp));
		setWillNotDraw(false);
	}

	public void textMenu(){
    	Intent intent = new Intent(context, Text.class);
        ((MainActivity)context).startActivityForResult(intent, 1);
        requestLayout();
    }
	
	public void fontMenu(){
    	Intent intent = new Intent(context, Font.class);
        ((MainActivity)context).startActivityForResult(intent, 1);
        requestLayout();
    }
	
	/**
	 * Children 1 to 4 become direction buttons showing only arrow backgrounds, with their touches
	 * sent to MainActivity, child 3's isColor flag cleared and child 5 showing a close icon.
	 */
	public void moveMenu(){
		getChildAt(1).setBackgroundResource(R.drawable.top);
		getChildAt(2).setBackgroundResource(R.drawable.bottom);
		getChildAt(3).setBackgroundResource(R.drawable.left);
		((sButton)getChildAt(3)).isColor = false;
		getChildAt(4).setBackgroundResource(R.drawable.right);
		for(int i = 1;i<5;i++){
			((ImageView)getChildAt(i)).setImageDrawable(null);
			getChildAt(i).setOnTouchListener((MainActivity)context);
		}
		((ImageView)getChildAt(5)).setImageResource(R.drawable.close);
		((MainActivity)context).isMove = true;
	}
	
	/**
	 * Puts back the default icons and backgrounds, sets child 3's isColor again and detaches the
	 * touch listeners that moveMenu added.
	 */
	public void closeMoveMenu(){
		getChildAt(1).setBackgroundResource(R.drawable.a);
		getChildAt(2).setBackgroundResource(R.drawable.a);
		getChildAt(3).setBackgroundResource(R.drawable.a);
		((sButton)getChildAt(3)).isColor = true;
		getChildAt(4).setBackgroundResource(R.drawable.a);
		((ImageView)getChildAt(1)).setImageResource(R.drawable.text);
		((ImageView)getChildAt(2)).setImageResource(R.drawable.font);
		((ImageView)getChildAt(3)).setImageDrawable(null);
		((ImageView)getChildAt(4)).setImageResource(R.drawable.move);
		((ImageView)getChildAt(5)).setImageResource(R.drawable.size);
		getChildAt(1).setOnTouchListener(null);
		getChildAt(2).setOnTouchListener(null);
		getChildAt(3).setOnTouchListener(null);
		getChildAt(4).setOnTouchListener(null);
		((MainActivity)context).isMove = false;
	}
	
	/**
	 * Hides children 2 and 3 so only 1 and 4 act as size controls, with their touches sent to
	 * MainActivity.
	 */
	public void sizeMenu(){
		getChildAt(2).setVisibility(View.INVISIBLE);
		getChildAt(3).setVisibility(View.INVISIBLE);
		((ImageView)getChildAt(1)).setImageResource(R.drawable.clear);
		((ImageView)getChildAt(4)).setImageResource(R.drawable.create_white);
		getChildAt(1).setOnTouchListener((MainActivity)context);
		getChildAt(4).setOnTouchListener((MainActivity)context);
		((ImageView)getChildAt(5)).setImageResource(R.drawable.close);
		((MainActivity)context).isSize = true;
		invalidate();
	}
	
	public void closeSizeMenu(){
    	getChildAt(2).setVisibility(View.VISIBLE);
    	getChildAt(3).setVisibility(View.VISIBLE);
    	((ImageView)getChildAt(1)).setImageResource(R.drawable.text);
		((ImageView)getChildAt(4)).setImageResource(R.drawable.move);
		((ImageView)getChildAt(5)).setImageResource(R.drawable.size);
		getChildAt(1).setOnTouchListener(null);
		getChildAt(4).setOnTouchListener(null);
		((MainActivity)context).isSize = false;
		invalidate();
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(((MainActivity)context).isSize){
			// draw the current text size centered between the two size buttons
			float x1 = getChildAt(1).getX() + getChildAt(1).getWidth() / 2;
			float x2 = getChildAt(4).getX() + getChildAt(4).getWidth() / 2;
			float y1 = getHeight() / 2;
			Paint.FontMetrics fm = paint.getFontMetrics();
	        // Subtracting the middle of the font box places the baseline so the glyphs are
	        // vertically centered; with top -15 and bottom 4, the baseline is y1 + 5.5.
	        float centerY = y1 - (fm.bottom + fm.top) / 2;
	        String s = String.valueOf((int)(((MainActivity)context).workPanel.getTextSize(((MainActivity)context).textNumber)));
	        float length = paint.measureText(s);
	        // The label is centered horizontally on the midpoint between the centers of children 1
	        // and 4.
	        float centerX = (x1 + x2 - length) / 2;
			canvas.drawText(s, centerX, centerY, paint);
		}
	}
}
