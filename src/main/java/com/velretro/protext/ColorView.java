/*
 * Draws a hue ring with a draggable cursor and a split preview disc, and turns touches on the ring
 * into a hue that is written back to the hosting ColorMenu. Touch events set angle, then color()
 * rescales that hue to the brightest channel of ColorMenu's colorR/colorG/colorB and pushes the
 * result to ColorMenu's r, g and b. onDraw reads angle to place the cursor, stores the cursor
 * color in colorH, and paints the two halves of the centre disc from ColorMenu's COLOR and current
 * ARGB. The context is cast to ColorMenu throughout, so the view must be hosted by one.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorView extends View implements View.OnTouchListener {

	Paint paint;
	/**
	 * Seven stops with null positions are spread evenly at 0, 60, ... 360 degrees, which matches
	 * each color's HSV hue, so the ring color at an angle equals getCursorColor for that angle.
	 */
	int[] mColors = new int[]{
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
    };
    /**
     * Hue in degrees, from 0 up to but not including 360; it is also the cursor's position on the
     * ring, measured clockwise from the positive x axis because screen y points down.
     */
    float angle;
    
    private Paint p_start;
    private Paint p_end;
    private Paint p_cursor;
    RectF rectF;
    Context context;
    ColorMenu colorMenu;
    
    /**
     * Alpha is fixed at 0xFF; only index 0 is read.
     */
    private int[] argb = new int[]{0xFF, 0, 0, 0};
    /**
     * Saturation and value stay 1; getCursorColor overwrites only the hue, so the cursor is always
     * a full-strength hue.
     */
    private float[] hsv = new float[]{0f, 1f, 1f};

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(80);
        // getWidth and getHeight are still 0 here; onDraw rebuilds the rectangle from the measured
        // size.
        rectF = new RectF(0,0,getWidth(),getHeight());
        setOnTouchListener(this);
        p_start = new Paint(Paint.ANTI_ALIAS_FLAG);
        p_end = new Paint(Paint.ANTI_ALIAS_FLAG);
        p_cursor = new Paint(Paint.ANTI_ALIAS_FLAG);
        p_cursor.setStyle(Paint.Style.FILL_AND_STROKE);
        // Throws ClassCastException unless the view is inflated inside a ColorMenu.
        colorMenu = (ColorMenu) context;
	}

	/**
	 * Sets none of the fields, so the paints, context and colorMenu stay null with this
	 * constructor.
	 */
	public ColorView(Context context) {
		super(context);
		
	}
	
	public void setColor(int color){
		int rgb[] = new int[] { Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        };
        float hsv[] = new float[] { 0, 0, 0 };
        // Only the hue is kept; saturation and value are dropped, so dark red (128,0,0) and light
        // red (255,128,128) both give angle 0.
        Color.RGBToHSV(rgb[1], rgb[2], rgb[3], hsv);
        angle = hsv[0];
	}
	
	// Applies the cursor hue to the current color, keeping its brightest channel.
	public void color(){
		int r = ((ColorMenu) context).colorR,
				g = ((ColorMenu) context).colorG, 
				b = ((ColorMenu) context).colorB,
				greater = Math.max(Math.max(r, g), b);
		// Example: r,g,b = 200,100,50 gives greater 200; at angle 120 the cursor is (0,255,0), so
		// the new channels are 0,200,0.
		int H = getCursorColor(),
		    R = Color.red(H),
		    G = Color.green(H),
		    B = Color.blue(H);
		((ColorMenu) context).colorR = R*greater/255;
		((ColorMenu) context).colorG = G*greater/255;
		((ColorMenu) context).colorB = B*greater/255;	
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Requests another frame on every draw, so the view keeps redrawing and picks up changes
		// to ColorMenu's fields.
		invalidate();
		
		SweepGradient s = new SweepGradient(
    			getWidth() / 2, 
    			getHeight() / 2, mColors, null);
    	paint.setShader(s);
    	paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.size4dp));
		canvas.drawCircle(getWidth() / 2, getHeight()/2, 
				getResources().getDimension(R.dimen.colorCircleRadius), paint);
		
		float x, y;
		
		// Uses the same angle convention as angleMath, so the cursor sits where the finger is;
		// angle 90 puts it one radius below the centre.
		x = (float) (getWidth()/2 + getResources().getDimension(R.dimen.colorCircleRadius) * Math.cos(Math.toRadians(angle)));
		y = (float) (getHeight()/2 + getResources().getDimension(R.dimen.colorCircleRadius) * Math.sin(Math.toRadians(angle)));
		
		// The cursor color is also written to ColorMenu.colorH on every draw.
		int H = getCursorColor();
		p_cursor.setColor(H);
		canvas.drawCircle(x, y, getResources().getDimension(R.dimen.size8dp), p_cursor);
		
		((ColorMenu) context).colorH = H;
		
		float s1 = getResources().getDimension(R.dimen.colorCircleRadius)/2;
		p_start.setColor(((ColorMenu) context).COLOR);
        p_end.setColor(Color.argb(((ColorMenu) context).colorA, ((ColorMenu) context).colorR, 
								  ((ColorMenu) context).colorG, ((ColorMenu) context).colorB));
        rectF = new RectF(getWidth()/2 - s1, getHeight()/2 - s1, getWidth()/2 + s1, getHeight()/2 + s1);
		// A start of 90 with a sweep of 180 runs clockwise from the bottom through the left, so
		// COLOR fills the left half and the current colorA/R/G/B the right half.
		canvas.drawArc(rectF, 90, 180, true, p_start);
		canvas.drawArc(rectF, 270, 180, true, p_end);
	}
	
	private int getCursorColor() {
        hsv[0] = angle;
        return Color.HSVToColor(argb[0], hsv);
    }
	
	private void angleMath(float x, float y){
		// atan2 gives -180 to 180 degrees; negatives are shifted into 0..360, so a point straight
		// above the centre gives -90, stored as 270.
		float angle1 = (float) Math.toDegrees(Math.atan2(y - getHeight()/2, x - getWidth()/2));
		if(angle1<0){
			angle1 = 360 + angle1;
		}
		angle = angle1;
	}
	
	boolean isDown = false;
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// A press is captured only when it lands within colorCircleTouch of the ring radius; after
		// that, moves update the hue wherever the finger goes until it lifts.
		if(e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getAction() != MotionEvent.ACTION_MOVE){
			double H = Math.hypot(e.getX() - getWidth()/2, (e.getY() - getHeight()/2));
			float R1 = getResources().getDimension(R.dimen.colorCircleRadius) - getResources().getDimension(R.dimen.colorCircleTouch),
				  R2 = getResources().getDimension(R.dimen.colorCircleRadius) + getResources().getDimension(R.dimen.colorCircleTouch);
			if(H < R2 && H > R1){
				isDown = true;
				if(isDown){
					angleMath(e.getX(),e.getY());
				}
			} 
		} else if( e.getAction() == MotionEvent.ACTION_MOVE){
				if(isDown){
					angleMath(e.getX(),e.getY());
				}
			} else if( e.getAction() == MotionEvent.ACTION_UP){
				isDown = false;
			}
		// Runs for every event, including presses outside the ring, and copies the rescaled
		// channels into ColorMenu's r, g and b.
		color();
		((ColorMenu) context).r.setColor(((ColorMenu) context).colorR);
		((ColorMenu) context).g.setColor(((ColorMenu) context).colorG);
		((ColorMenu) context).b.setColor(((ColorMenu) context).colorB);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

}
