/*
 * Draws a horizontal hue slider and turns finger positions into a hue stored in the shared
 * TextParams color. touch() maps an x position to angle, rescales TextParams.colorR/G/B through
 * color() and invalidates MainActivity's holst. onDraw maps angle back to the cursor x, shows that
 * x in the optional TextView and stores the cursor color in TextParams.colorH. The object given to
 * setParrent becomes the view's touch listener.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ColorView2 extends View {

	Paint paint;
	int[] mColors = new int[]{
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED
    };
    float angle;
    /**
     * Cursor x in pixels; -1 until the first draw or touch.
     */
    float progress = -1;
    private Paint p_start;
    private Paint p_end;
    private Paint p_cursor;
    Context context;
    Object parrent;
    TextView textView;
    
    private int[] argb = new int[]{0xFF, 0, 0, 0};
    private float[] hsv = new float[]{0f, 1f, 1f};

	public ColorView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.white));
        p_cursor = new Paint();
        p_cursor.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
	public ColorView2(Context context) {
		super(context);
		
	}
	
	public void setColor(int color){
		int rgb[] = new int[] { Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        };
        float hsv[] = new float[] { 0, 0, 0 };
        Color.RGBToHSV(rgb[1], rgb[2], rgb[3], hsv);
        angle = hsv[0];
	}
	
	/**
	 * The argument must implement View.OnTouchListener, or the cast throws ClassCastException.
	 */
	public void setParrent(Object object){
		this.parrent = object;
		setOnTouchListener((OnTouchListener) parrent);
	}
	public void setTextView(TextView text){
		textView = text;
	}
	
	// Applies the cursor hue to the current color, keeping its brightest channel.
	public void color(){
		int r = TextParams.colorR,
				g = TextParams.colorG, 
				b = TextParams.colorB,
				greater = Math.max(Math.max(r, g), b);
		int H = getCursorColor(),
		    R = Color.red(H),
		    G = Color.green(H),
		    B = Color.blue(H);
		// Same rescaling as the ring picker: with r,g,b 200,100,50 and hue 240 the result is
		// 0,0,200.
		TextParams.colorR = R*greater/255;
		TextParams.colorG = G*greater/255;
		TextParams.colorB = B*greater/255;	
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		invalidate();
		
		// The gradient spans the full width, so hue h sits at x = width * h / 360.
		LinearGradient s = new LinearGradient(
    			0, 
    			0,
    			getWidth(), 0, mColors, null, Shader.TileMode.CLAMP);
    	paint.setShader(s);
    	paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.size4dp));
		
		
		int H = getCursorColor();
		p_cursor.setColor(H);
		canvas.drawLine( 
				getResources().getDimension(R.dimen.size8dp), getHeight()/2, 
				getWidth() - getResources().getDimension(R.dimen.size8dp), getHeight()/2, paint);
		
		// The track runs from size8dp to width minus size8dp; with width 1000, margin 20 and angle
		// 180 this gives 20 + 0.5 * 960 = 500.
		progress = getResources().getDimension(R.dimen.size8dp) + angle/360 * (getWidth() - getResources().getDimension(R.dimen.size8dp) * 2);
		
		if(textView!=null){
			// Shows the raw float followed by a dot, for example "500.0.".
			textView.setText(progress + ".");
		}
		canvas.drawCircle(progress, getHeight()/2, getResources().getDimension(R.dimen.size8dp), p_cursor);
		TextParams.colorH = H;
	}
	
	private int getCursorColor() {
        hsv[0] = angle;
        return Color.HSVToColor(argb[0], hsv);
    }
	
	public void touch( View v, MotionEvent e){
		// An x strictly inside the track is used as is; an x at or left of the left end snaps to
		// it, and anything else snaps to the right end.
		if(e.getX() > getResources().getDimension(R.dimen.size8dp) && e.getX() < getWidth() - getResources().getDimension(R.dimen.size8dp)){
			progress = e.getX();
		} else if(e.getX() < getWidth() - getResources().getDimension(R.dimen.size8dp)){
			progress = getResources().getDimension(R.dimen.size8dp);
		} else {
			progress = getWidth() - getResources().getDimension(R.dimen.size8dp);
		}
		// Inverse of the mapping in onDraw: x 500 on the same 1000-wide view gives (500 - 20) /
		// 960 * 360 = 180.
		angle = (progress - getResources().getDimension(R.dimen.size8dp))/(getWidth() - getResources().getDimension(R.dimen.size8dp) * 2) * 360;
		// The context must be a MainActivity; its holst is redrawn after the color changes.
		color();
		((MainActivity) context).holst.invalidate();
		
	}

	
}
