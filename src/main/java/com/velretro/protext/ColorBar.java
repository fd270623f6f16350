/*
 * Draws one horizontal slider for a single channel of the color edited in ColorMenu: alpha, red,
 * green or blue, as chosen by type(). The cursor x position, progress, is its only real state.
 * Touches move it, and each draw converts it back into a 0–255 value that it writes into the
 * ColorMenu fields and text views. Red, green and blue touches also push a new color into the
 * picker. The hosting Context must be a ColorMenu, because both the constructor and every draw
 * cast it.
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

public class ColorBar extends View implements View.OnTouchListener
{	
	Context context;
	
	Paint paint, paintCursor, paintCursor2;

	/**
	 * Cursor x in pixels. The value -1 means the cursor has not been placed yet, so the next draw
	 * derives it from the menu's current color.
	 */
	float progress = -1;
	
	Shader shader;
	
    int COLOR;
	
	/**
	 * Selects the channel: 0 alpha, 1 red, 2 green, 3 blue. With any other value the track and
	 * cursor are drawn but no channel value is computed.
	 */
	int type = -1;
	
	ColorMenu colorMenu;
	
    public ColorBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
		
		paint = new Paint();
		paint.setStrokeWidth(getResources().getDimension(R.dimen.size4dp));
		paint.setColor(getResources().getColor(R.color.white));
		paint.setTextSize(80);
		
		paintCursor = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paintCursor2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCursor2.setColor(getResources().getColor(R.color.shadow));
		
		setOnTouchListener(this);
		
		// The cast throws ClassCastException unless the view is inflated inside a ColorMenu
		// activity.
		colorMenu = (ColorMenu)context;
	}
    
    /**
     * Sets up none of the paints, the touch listener or colorMenu; only the AttributeSet
     * constructor does that.
     */
    public ColorBar(Context context)
	{
        super(context);
    }

    public void type(int type)
    {
    	this.type = type;
    }
    
    /**
     * Maps a 0–255 channel value to a cursor x between the two 8dp margins. With width 300px and
     * 8dp = 16px, 128 gives 16 + 268·128/255 ≈ 150.5. It uses getWidth(), so it gives a usable
     * position only after layout.
     */
    public void setColor( int color)
    {
    	progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() -
    			2 * getResources().getDimension(R.dimen.size8dp)) * color / 255 ;
    }
    
    @Override
    protected void onDraw(Canvas canvas ) {
    	super.onDraw(canvas);
    	    	
    	// Requesting the next frame from inside onDraw makes the slider redraw continuously. It
    	// then picks up changes that ColorMenu makes to COLOR or colorH without an explicit
    	// invalidate.
    	invalidate();

    	COLOR = ((ColorMenu) context).COLOR;
    	
		int color2 = ((ColorMenu) context).colorH;
    	int[] v2 =  new int[]{Color.alpha(color2), Color.red(color2), Color.green(color2), Color.blue(color2)};

		int[] v =  new int[]{Color.alpha(COLOR), Color.red(COLOR), Color.green(COLOR), Color.blue(COLOR)};

        if( type == 0)
        {
        	int a = Color.alpha(COLOR);
        	// Initial placement happens at draw time, when getWidth() holds the laid-out width.
        	// Later draws keep whatever x a touch or setColor left.
        	if( progress == -1 )
        	{
        		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * a / 255;
        	}
        	
        	// Gradient from fully transparent (color int 0) to colorH. The colorA below inverts
        	// the progress mapping and rounds: 200.7 gives 255*180.7/360 ≈ 127.99, stored as
        	// 128, so a round trip keeps the value.
        	shader = new LinearGradient(0, 0, getWidth(), 0, new int[] { Color.alpha(0), color2 }, null, Shader.TileMode.CLAMP);
        	
        	((ColorMenu) context).colorA = Math.round(255 * ((progress - getResources().getDimension(R.dimen.size8dp)) /
        			(getWidth() - 2 * getResources().getDimension(R.dimen.size8dp))));
        	((ColorMenu) context).atext.setText(""+((ColorMenu) context).colorA);
        	// The cursor takes colorH's RGB at the chosen alpha, so it previews the resulting
        	// color.
        	paintCursor.setColor(Color.argb(((ColorMenu) context).colorA, v2[1], v2[2], v2[3]));
        }
        else if( type == 1)
        {
        	if( progress == - 1)
        	{
        		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * v[1] / 255;
        	}
        	
        	// The track runs from channel 0 at the left to full at the right. The value is read
        	// back from the cursor with rounding: x = 150.5 on the 268px track gives
        	// round(255·134.5/268) = 128, which is written into colorR and shown in rtext.
        	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.BLACK, Color.RED }, null, Shader.TileMode.CLAMP);

        	((ColorMenu) context).colorR = Math.round(255 * ((progress - getResources().getDimension(R.dimen.size8dp)) /
        			(getWidth() - 2 * getResources().getDimension(R.dimen.size8dp))));
        	((ColorMenu) context).rtext.setText(""+((ColorMenu) context).colorR);
        	paintCursor.setColor(Color.RED);
        }
        else if( type == 2)
        {
        	if( progress == - 1)
        	{
        		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * v[2] / 255;
        	}
        	
        	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.BLACK, Color.GREEN }, null, Shader.TileMode.CLAMP);
        	
        	((ColorMenu) context).colorG = Math.round(255 * ((progress - getResources().getDimension(R.dimen.size8dp)) /
        			(getWidth() - 2 * getResources().getDimension(R.dimen.size8dp))));
        	((ColorMenu) context).gtext.setText(""+((ColorMenu) context).colorG);
        	paintCursor.setColor(Color.GREEN);
        }
        else if( type == 3)
        {
        	if( progress == - 1)
        	{
        		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * v[3] / 255;
        	}
        	
        	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.BLACK,Color.BLUE }, null, Shader.TileMode.CLAMP);
        	
        	((ColorMenu) context).colorB = Math.round(255 * ((progress - getResources().getDimension(R.dimen.size8dp)) /
        			(getWidth() - 2 * getResources().getDimension(R.dimen.size8dp))));
        	((ColorMenu) context).btext.setText(""+((ColorMenu) context).colorB);
        	paintCursor.setColor(Color.BLUE);
        }
    	
    	// If type is outside 0–3, shader keeps its previous value (null at first), and the track
    	// uses the plain white paint.
    	paint.setShader(shader);
	
        canvas.drawLine(getResources().getDimension(R.dimen.size8dp), getHeight()/2, getWidth() -
        		getResources().getDimension(R.dimen.size8dp), getHeight()/2, paint);
	    // The cursor radius equals the 8dp margin, so at either end the circle just fits inside
	    // the view.
	    canvas.drawCircle(progress, getHeight()/2, getResources().getDimension(R.dimen.size8dp), paintCursor);
    }
    
	@Override
	public boolean onTouch(View v,MotionEvent event){
		
		// Clamps the touch x to the track. Inside the margins it is used as is; at or left of the
		// left margin it snaps to 8dp; otherwise it snaps to width − 8dp.
		if( event.getX() > getResources().getDimension(R.dimen.size8dp) && event.getX() < getWidth() -
				getResources().getDimension(R.dimen.size8dp))
		{
			progress = event.getX();
		}
		else if(event.getX() < getWidth() -	getResources().getDimension(R.dimen.size8dp))
		{
			progress = getResources().getDimension(R.dimen.size8dp);
		}
		else
		{
			progress = getWidth() - getResources().getDimension(R.dimen.size8dp);
		}

		// Alpha (type 0) has no branch here, because its value is derived from progress on the
		// next draw.
		if (type == 1)
		{

			float s = progress - getResources().getDimension(R.dimen.size8dp);

			float s2 = s / (getWidth() - 2 * getResources().getDimension(R.dimen.size8dp));

			int s3 = (int) (s2 * 255);

			// The new red replaces colorH's red, while green and blue come from colorH. Color.rgb
			// makes the picker color fully opaque.
			int green = Color.green(((ColorMenu)context).colorH);
			int blue = Color.blue(((ColorMenu)context).colorH);

			((ColorMenu)context).picker.setColor( Color.rgb( s3, green, blue));
		}
		else if( type == 2)
		{
			float s = progress - getResources().getDimension(R.dimen.size8dp);

			float s2 = s / (getWidth() - 2 * getResources().getDimension(R.dimen.size8dp));

			int s3 = (int) (s2 * 255);

			int red = Color.red(((ColorMenu)context).colorH);
			int blue = Color.blue(((ColorMenu)context).colorH);

			((ColorMenu)context).picker.setColor( Color.rgb( red, s3, blue));
		}
		else if( type == 3)
		{
			float s = progress - getResources().getDimension(R.dimen.size8dp);

			float s2 = s / (getWidth() - 2 * getResources().getDimension(R.dimen.size8dp));

			int s3 = (int) (s2 * 255);

			int red = Color.red(((ColorMenu)context).colorH);
			int green = Color.green(((ColorMenu)context).colorH);

			((ColorMenu)context).picker.setColor( Color.rgb( red, green, s3));
		}
		// Returning true consumes the event, so the view keeps receiving the move events of the
		// same gesture.
		return true;
	}
}
