/*
 * Activity hosting a color picker and four ColorBar sliders for alpha, red, green and blue. It
 * seeds COLOR and colorH from the background or border color chosen by TextParams.colorTarget. The
 * sliders read those fields and write colorA–colorB while drawing, and the OK button packs them
 * into the result intent.
 */
package com.velretro.protext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ColorMenu extends Activity implements View.OnClickListener
{
	
	/**
	 * colorA–colorB start at -1 and hold real values only after each slider has drawn once,
	 * because ColorBar's onDraw writes them.
	 */
	int COLOR = 0, colorH = -1, colorA = -1, colorR = -1, colorG = -1, colorB = -1;
	
	ColorView picker;
	ColorBar a, r, g, b;
	TextView atext, rtext, gtext, btext;
	Button ok, cancel;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.color_menu);
		
		picker = findViewById(R.id.picker);
		
		a = findViewById(R.id.alpha);
		r = findViewById(R.id.r);
		g = findViewById(R.id.g);
		b = findViewById(R.id.b);
		
		atext = findViewById(R.id.atext);
		rtext = findViewById(R.id.rtext);
		gtext = findViewById(R.id.gtext);
		btext = findViewById(R.id.btext);
		
		ok = findViewById(R.id.okColor);
		cancel = findViewById(R.id.cancelColor);
		
		// Slider types are set here, before the first draw, which is when each bar reads its
		// channel from COLOR.
		a.type(0);
		r.type(1);
		g.type(2);
		b.type(3);
		
		// TextParams.colorTarget picks the color being edited: 0 edits fonColor, anything else
		// showBorderColor.
		if( TextParams.colorTarget == 0)
		{
			colorH = TextParams.fonColor;
			COLOR = TextParams.fonColor;
		}
		else
		{
			colorH = TextParams.showBorderColor;
			COLOR = TextParams.showBorderColor;
		}
	}

	@Override
	public void onClick(View v)
	{
		if( v == ok)
		{
			COLOR = Color.argb(colorA, colorR, colorG, colorB);
			
			// The result carries the color under "color" and a type string that tells the caller
			// which target was edited.
			Intent intent = new Intent();
			intent.putExtra("color", COLOR);
			
			if( TextParams.colorTarget == 0)
			{
				intent.setType("5");
			}
			else
			{
				intent.setType("4");
			}
			
			setResult(RESULT_OK, intent);
		}
		
		// Any other clicked view, including cancel, closes the activity without setting a result,
		// leaving the default canceled one.
		finish();
	}
}
