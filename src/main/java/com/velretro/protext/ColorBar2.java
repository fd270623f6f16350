/*
 * Draws one slider of the text style editor for a color held as a List<Integer>. Type 0 edits hue,
 * 1 alpha, 2 red, 3 green and 4 blue; list slots 2–5 hold alpha, red, green and blue, and slot 1
 * holds the hue's pure color. Touches write the new channel into the list and keep the sibling
 * sliders of the same target in step through StyleBord. Each draw places the cursor, updates
 * StyleBord's text fields and copies the list's ARGB into whichever TextParams color the list
 * object is. setColorList and setParent must therefore be called before the view draws with a list
 * or is touched.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class ColorBar2 extends View implements View.OnTouchListener
{	
	Context context;
	
	Paint paint, paint2, paintCursor, paintCursor2;
	
	/**
	 * The hue stops are 60° apart, with red again at the end, so a position on the gradient
	 * matches hue/360 across the track.
	 */
	int[] mColors = new int[] { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	/**
	 * Whole degrees from 0 to 360 for the hue slider. It stays -1 until setColor or a touch sets
	 * it, and while it is -1 the hue cursor is not placed.
	 */
	int hue = -1;
	
	/**
	 * Cursor x in pixels. The value -1 means the next draw derives it from the list.
	 */
	float progress = -1;
	
	Shader shader, shaderGrid;
	
	/**
	 * Whether this list is the same object as TextParams.color, fcolor, bcolor or gcolor decides
	 * where draws and touches write the value.
	 */
	List<Integer> color;
	
	int type = -1;
	
	StyleBord styleBord;
	
    public ColorBar2(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
	
		paint = new Paint();
		paint.setStrokeWidth(getResources().getDimension(R.dimen.size4dp));
		paint.setColor(getResources().getColor(R.color.white));
		paint.setTextSize(80);
		
		paint2 = new Paint();
		paint2.setStrokeWidth(getResources().getDimension(R.dimen.size4dp));
		
		paintCursor = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paintCursor2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCursor2.setColor(getResources().getColor(R.color.lite_shadow));
		paintCursor2.setStyle(Paint.Style.STROKE);
		paintCursor2.setStrokeWidth(getResources().getDimension(R.dimen.size2dp) / 2);
		
		// Stripe period for the alpha track background. The repeating gradient below spans 8dp:
		// half gray and half white, with a short blend between them.
		int size = (int)getResources().getDimension(R.dimen.size8dp);
		
		// Checkerboard background shown behind the alpha gradient
		shaderGrid = new LinearGradient(0, 0, size, 0, new int[]{
				getResources().getColor(R.color.lite_gray2),
				getResources().getColor(R.color.lite_gray2),
				getResources().getColor(R.color.lite_gray2),		
				getResources().getColor(R.color.lite_gray2), 
				Color.WHITE, 
				Color.WHITE, 
				Color.WHITE,
				Color.WHITE}, null,Shader.TileMode.REPEAT);

		paint2.setShader(shaderGrid);
		
		setOnTouchListener(this);
		
		setWillNotDraw(false);
	}
    
    public ColorBar2(Context context)
	{
        super(context);
    }

    public void type(int type)
    {
    	this.type = type;
    	// The reset makes the next draw place the cursor from the list for the new channel.
    	progress = -1;
    	
    	Log.w("myLog","pro  " + this.type + " "+progress);
    }
    
    public void setParent(StyleBord styleBord)
    {
    	// A null argument is ignored, so any earlier parent is kept.
    	if( styleBord != null)
    	{
    		this.styleBord = styleBord;
    	}
    }
    
    public void setColorList( List<Integer> color)
    {
    	this.color = color;
    }
    
    public void setColor( int color)
    {
    	// For the hue slider the argument is an ARGB color, and only its hue is kept, truncated:
    	// RGB (255,128,0) gives 30.1°, stored as 30. Progress is left alone, so callers must
    	// reposition the cursor. For the other sliders the argument is a 0–255 channel value
    	// mapped to x between the 8dp margins.
    	if( type == 0)
    	{
    		int[] v = new int[]{ Color.alpha(color), Color.red(color), 
        			Color.green(color), Color.blue(color)};
        	
        	float[] hsv = new float[]{0,0,0};
        	Color.RGBToHSV(v[1], v[2], v[3], hsv);
        	
        	hue = (int) hsv[0];
    	}
    	else
    	{
    		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
        			getResources().getDimension(R.dimen.size8dp)) * color / 255 ;
    	}
    	Log.w("myLog","prog  " + this.type + " " + progress);
    }
    
	/**
	 * Full saturation and value at the current hue, always opaque: hue 120 gives 0xFF00FF00.
	 */
	private int getCursorColor()
	{
		float[] hsv = new float[]{0, 1f, 1f};
		hsv[0] = hue;
		return Color.HSVToColor(255, hsv);
	}
    
    @Override
    protected void onDraw(Canvas canvas ) {
    	super.onDraw(canvas);
    	
    	invalidate();
		
    	if(color != null)
    	{
            if( type == 0)
            {
            	// The hue cursor is placed only once a hue exists; until then progress stays -1
            	// and the circle is drawn centred at x = -1.
            	if( progress == - 1 && hue != -1)
            	{
            		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
                			getResources().getDimension(R.dimen.size8dp)) * hue / 360;
            	}
            	
            	shader = new LinearGradient(0, 0, getWidth(), 0, mColors, null, Shader.TileMode.CLAMP);
                	
            	if(styleBord.Ctext != null)
            	{
            		styleBord.Ctext.setText(""+hue);
            	}
            	
            	int c = getCursorColor();
            	paintCursor.setColor(c);
            	if( color != null)
            	{	
            		// Slot 1 receives the pure hue color on every draw of a hue slider.
            		color.set(1, c);
            	}
            }
            else if( type == 1)
            {
            	if( progress == - 1)
            	{
            		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
                			getResources().getDimension(R.dimen.size8dp)) * color.get(2) / 255;
            		Log.w("myLog","zz ");
            	}        	
            	// The gradient runs from transparent black (color int 0) to the list's opaque RGB.
            	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.alpha(0), Color.rgb(color.get(3),
            			color.get(4),color.get(5)) }, null, Shader.TileMode.CLAMP);
            	
            	if(styleBord.atext != null)
            	{
            		styleBord.atext.setText(color.get(2)+" ");
            	}	
            	paintCursor.setColor(Color.argb(color.get(2), color.get(3), color.get(4), color.get(5)));
            	paintCursor.setAlpha(color.get(2));
            }
            else if( type == 2)
            {
            	if( progress == - 1)
            	{
            		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
                			getResources().getDimension(R.dimen.size8dp)) * color.get(3) / 255;
            	}
            	
            	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.BLACK, Color.RED }, null, Shader.TileMode.CLAMP);
            	
            	if(styleBord.rtext != null)
            	{
            		styleBord.rtext.setText(""+color.get(3));
            	}
            	paintCursor.setColor(Color.RED);
            }
            else if( type == 3)
            {
            	if( progress == - 1)
            	{
            		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
                			getResources().getDimension(R.dimen.size8dp)) * color.get(4) / 255;
            	}
            	
            	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.BLACK,Color.GREEN }, null, Shader.TileMode.CLAMP);
            	
            	if(styleBord.gtext != null)
            	{
            		styleBord.gtext.setText(""+color.get(4));
            	}
            	paintCursor.setColor(Color.GREEN);
            }
            else if( type == 4)
            {
            	if( progress == - 1)
            	{
            		progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
                			getResources().getDimension(R.dimen.size8dp)) * color.get(5) / 255;
            	}
            	
            	shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{ Color.BLACK,Color.BLUE }, null, Shader.TileMode.CLAMP);
            	
            	if(styleBord.btext != null)
            	{
            		styleBord.btext.setText(""+color.get(5));
            	}
            	
            	paintCursor.setColor(Color.BLUE);
            }
            
        	paint.setShader(shader);
    	    
    	    
            // The track is drawn for every type. For alpha it is then covered by the stripes and
            // drawn again on top, so the gradient shows over them.
            canvas.drawLine(getResources().getDimension(R.dimen.size8dp), getHeight()/2, getWidth() -
            		getResources().getDimension(R.dimen.size8dp), getHeight()/2, paint);  
            if( type == 1)
            {
            	
            	canvas.drawLine(getResources().getDimension(R.dimen.size8dp), getHeight()/2, getWidth() -
	            		getResources().getDimension(R.dimen.size8dp), getHeight()/2, paint2);    
                
                canvas.drawLine(getResources().getDimension(R.dimen.size8dp), getHeight()/2, getWidth() -
                		getResources().getDimension(R.dimen.size8dp), getHeight()/2, paint); 
            	
            	// Outline the cursor when the color is very light or mostly transparent
            	if(color.get(3) + color.get(4) + color.get(5) > 3*244||
            			color.get(2)<(color.get(3) + color.get(4) + color.get(5))/3*0.7)
            	{
            		 // The stroke ring is drawn first, then the fill shrunk by half the stroke
            		 // width so it sits inside the ring. For example, RGB 200,200,200 with alpha
            		 // 100 is outlined because 100 < 200·0.7 = 140, and an RGB sum of 750 exceeds
            		 // 732 and is outlined too.
            		 canvas.drawCircle(progress, getHeight()/2, getResources().getDimension(R.dimen.size8dp), paintCursor2);
            		 canvas.drawCircle(progress, getHeight()/2, getResources().getDimension(R.dimen.size8dp) -
                			paintCursor2.getStrokeWidth() / 2, paintCursor);
            	}
            	else
            	{
            		  canvas.drawCircle(progress, getHeight()/2, getResources().getDimension(R.dimen.size8dp), paintCursor);
            	}
            }
            else
            {
          	  canvas.drawCircle(progress, getHeight()/2, getResources().getDimension(R.dimen.size8dp), paintCursor);
            }
    	    
    	    
            // The comparison is by reference: only the list object that TextParams holds for text,
            // background, border or glow has its ARGB pushed out, and this runs on every draw.
            // Text color goes to the current text's paint, background to fonColor and the canvas,
            // border to workPanel and styleBord, and glow to the current text's glow entry.
            if(color == TextParams.color)
            {
            	TextParams.paints.get(TextParams.textNumber).setColor(Color.argb( color.get(2),
            			color.get(3), color.get(4), color.get(5) ));
            }
            else if(color == TextParams.fcolor)
            {
            	TextParams.fonColor = Color.argb(color.get(2), color.get(3), 
            			color.get(4), color.get(5));
            	
            	((MainActivity)context).holst.setColor(TextParams.fonColor);
            }
            else if(color == TextParams.bcolor)
            {
            	((MainActivity)context).workPanel.bordColorShow(Color.argb(color.get(2), color.get(3), 
            			color.get(4), color.get(5)));
            	

            	((MainActivity)context).styleBord.bordColor = Color.argb(color.get(2), color.get(3), 
            			color.get(4), color.get(5));
            }
            else if(color == TextParams.gcolor)
            {
            	TextParams.glowColor.set(TextParams.textNumber, Color.argb(color.get(2), 
            			color.get(3), color.get(4), color.get(5)));
            }
    	}
    }
    
    // Applies the current hue while keeping the value of the brightest channel
    public void color()
	{     
		// Finds the brightest of red, green and blue, and scales the new pure hue to it so a hue
		// change keeps the color's value. With max 200, a channel of 255 becomes 200 and a channel
		// of 0 stays 0; a max of 0 turns the color black.
		int max = Math.max(Math.max(color.get(3), color.get(4)), color.get(5));
		float[] hsv = new float[]{0, 1f, 1f};
		// The hue holds a truncated whole degree; adding 0.5 samples the middle of that degree.
		hsv[0] = (float) (hue + 0.5);
		
		int c = Color.HSVToColor(hsv);
		int r = Color.red(c);
		int g = Color.green(c);
		int b = Color.blue(c);
		
		// Integer division truncates each scaled channel.
		color.set(3, (r * max) / 255);
		color.set(4, (g * max) / 255);
		color.set(5, (b * max) / 255);
	}
    
	@Override
	public boolean onTouch(View v,MotionEvent event){			
		
		// Starts at the right end. The touch x replaces it inside the margins, and anything at or
		// left of the left margin snaps to the left margin.
		float pr = getWidth() - getResources().getDimension(R.dimen.size8dp);
		
		if( event.getX() > getResources().getDimension(R.dimen.size8dp) && 
				event.getX() < getWidth() - getResources().getDimension(R.dimen.size8dp))
		{
			pr = event.getX();
		}
		else if(event.getX() < getWidth() -	getResources().getDimension(R.dimen.size8dp))
		{
			pr = getResources().getDimension(R.dimen.size8dp);
		}


		if (type == 0)
		{
        	// On a 268px track with 16px margins, pr = 116 gives 360·100/268 = 134.3, kept as 134.
        	// Progress then snaps to 16 + 268·134/360 ≈ 115.8, so the cursor sits on the whole
        	// degree.
        	hue = (int) (360 * ((pr - getResources().getDimension(R.dimen.size8dp)) / 
        			(getWidth() - 2 * getResources().getDimension(R.dimen.size8dp))));
			progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * hue / 360;
			
			// Rescales slots 3–5 to the new hue before the channel sliders are moved to match.
			color();
			
        	// Text and background colors share one set of channel bars, while border and glow each
        	// have their own.
        	if(color == TextParams.color || color == TextParams.fcolor)
        	{
        		styleBord.redBar.setColor(color.get(3));
        		styleBord.greenBar.setColor(color.get(4));
        		styleBord.blueBar.setColor(color.get(5));
        	}
        	else if(color == TextParams.bcolor)
        	{
        		styleBord.borderRedBar.setColor(color.get(3));
        		styleBord.borderGreenBar.setColor(color.get(4));
        		styleBord.borderBlueBar.setColor(color.get(5));
        	}
        	else if(color == TextParams.gcolor)
        	{
        		styleBord.glowRedBar.setColor(color.get(3));
        		styleBord.glowGreenBar.setColor(color.get(4));
        		styleBord.glowBlueBar.setColor(color.get(5));
        	}
		}
		else
		{
			if (type == 1)
			{
				float s = pr - getResources().getDimension(R.dimen.size8dp);

				float s2 = s / (getWidth() - 2 *
						getResources().getDimension(R.dimen.size8dp));
				
				// The channel value is truncated, and progress is then snapped back to that
				// value's exact position.
				color.set(2,(int) (255 * s2));
				
				progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * color.get(2) / 255; 
			}
			else if( type == 2)
			{
				float s = pr - getResources().getDimension(R.dimen.size8dp);

				float s2 = s / (getWidth() - 2 *
						getResources().getDimension(R.dimen.size8dp));
				
				color.set(3,(int) (255 * s2));

				progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * color.get(3) / 255; 
			}
			else if( type == 3)
			{
				float s = pr - getResources().getDimension(R.dimen.size8dp);

				float s2 = s / (getWidth() - 2 *
						getResources().getDimension(R.dimen.size8dp));
				
				color.set(4,(int) (255 * s2));

				progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * color.get(4) / 255; 
			}
			else if( type == 4)
			{
				float s = pr - getResources().getDimension(R.dimen.size8dp);

				float s2 = s / (getWidth() - 2 *
						getResources().getDimension(R.dimen.size8dp));
				
				color.set(5,(int) (255 * s2));

				progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
            			getResources().getDimension(R.dimen.size8dp)) * color.get(5) / 255; 
			}
			// The hue bar of the same target is chosen by list identity, with text and background
			// both using hueBar. setColor re-derives its hue from the new RGB (a gray color gives
			// hue 0) but does not move the cursor, so its progress is recomputed next.
			ColorBar2 h = color == TextParams.bcolor ? styleBord.borderHueBar : color == TextParams.gcolor ? styleBord.glowHueBar : styleBord.hueBar;
			h.setColor(Color.argb(
					color.get(2), color.get(3), color.get(4), color.get(5)));
			
			h.progress = getResources().getDimension(R.dimen.size8dp) + (getWidth() - 2 *
        			getResources().getDimension(R.dimen.size8dp)) * h.hue / 360;
			
			// Ctext shows the new hue for every target, whichever hue bar changed.
			styleBord.Ctext.setText(""+h.hue);
		}
	    ((MainActivity)context).holst.invalidate();
		// The main canvas is redrawn after every touch, and returning true keeps the gesture's
		// move events coming.
		return true;
	}	
}
