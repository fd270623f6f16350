/*
 * Runs a style editor for one text item. A row of five tabs (color, border, spacing, blur, glow)
 * sits above a box, and each tab fills that box with its own controls. Every tab entry point first
 * calls load(), which copies the item's values from the static TextParams lists at
 * TextParams.textNumber into start snapshots, so that cancel and back() can restore them. Edits go
 * from buttons and text watchers into fields here or straight into TextParams, and then
 * MainActivity's holst is invalidated so it redraws. OK, cancel and back() all end with
 * clearSettings(), which wipes the snapshots so that the next session captures them again.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * Serves as the click listener for every button it inflates. onClick tells the buttons apart by
 * view identity and then by the current mode.
 */
public class StyleBord extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	Context context;
	LayoutInflater inflater;
	ColorBar2 hueBar;
	ColorBar2 alphaBar;
	ColorBar2 redBar;
	ColorBar2 greenBar;
	ColorBar2 blueBar;
	/**
	 * Ctext through btext belong to a color_bar layout. Each picker that inflates one rebinds
	 * them, so they point at the text views of the most recently inflated picker.
	 */
	TextView Ctext;
	TextView atext;
	TextView rtext;
	TextView gtext;
	TextView btext;
	ImageView minusColor;
	ImageView plusColor;
	ImageView minusBorderColor;
	ImageView plusBorderColor;
	ImageView minusGlowColor;
	ImageView plusGlowColor;
	ImageView minusAlpha;
	ImageView plusAlpha;
	ImageView minusBorderAlpha;
	ImageView plusBorderAlpha;
	ImageView minusGlowAlpha;
	ImageView plusGlowAlpha;
	ImageView minusRed;
	ImageView plusRed;
	ImageView minusBorderRed;
	ImageView plusBorderRed;
	ImageView minusGlowRed;
	ImageView plusGlowRed;
	ImageView minusGreen;
	ImageView plusGreen;
	ImageView minusBorderGreen;
	ImageView plusBorderGreen;
	ImageView minusGlowGreen;
	ImageView plusGlowGreen;
	ImageView minusBlue;
	ImageView plusBlue;
	ImageView minusBorderBlue;
	ImageView plusBorderBlue;
	ImageView minusGlowBlue;
	ImageView plusGlowBlue;
	ImageView minusBorder;
	ImageView plusBorder;
	ImageView minusTracking;
	ImageView plusTracking;
	ImageView minusLineSpacing;
	ImageView plusLineSpacing;
	ImageView minusBlur;
	ImageView plusBlur;
	ImageView minusGlow;
	ImageView plusGlow;
	ImageView back;
	Button ok;
	Button cancel;
	EditText bordEdit;
	EditText trackingEdit;
	EditText spacingEdit;
	EditText blurEdit;
	EditText glowEdit;
	LinearLayout bordBox;
	LinearLayout buttonColorBorderBox;
	LinearLayout glowBox;
	LinearLayout buttonColorGlowBox;
	Button colorTab;
	Button borderTab;
	Button spacingTab;
	Button blurTab;
	Button glowTab;
	sButton buttonColorBorder;
	sButton buttonColorGlow;
	FrameLayout box;
	FrameLayout colorBord;
	FrameLayout colorGlow;
	/**
	 * These are the bars of the nested border color picker that buttonColorBorder opens inside the
	 * border tab. All five are bound to TextParams.bcolor.
	 */
	ColorBar2 borderHueBar;
	ColorBar2 borderAlphaBar;
	ColorBar2 borderRedBar;
	ColorBar2 borderGreenBar;
	ColorBar2 borderBlueBar;
	/**
	 * These are the bars of the nested glow color picker that buttonColorGlow opens inside the
	 * glow tab. All five are bound to TextParams.gcolor.
	 */
	ColorBar2 glowHueBar;
	ColorBar2 glowAlphaBar;
	ColorBar2 glowRedBar;
	ColorBar2 glowGreenBar;
	ColorBar2 glowBlueBar;
	LinearLayout tabBox;
	/**
	 * Each float setting has a working value and a start value. A start field of -1 tells load()
	 * to capture it. The tracking and line-spacing pair is gated by isStartTracking instead.
	 */
	float trackingValue = -1;
	float startTrackingValue = -1;
	float linespacingValue = -1;
	float startLinespacingValue = -1;
	float blurTextValue = -1;
	float startBlurTextValue = -1;
	float glowValue = -1;
	float startGlowValue = -1;
	/**
	 * Stays true until load() first captures letter spacing and line spacing. clearSettings sets
	 * it back to true for the next session.
	 */
	boolean isStartTracking = true;
	/**
	 * Each float watcher's beforeTextChanged sets this when its field held exactly "0" before the
	 * edit. editTextListener reads it to decide whether to drop that zero. One field serves all
	 * four watchers, because each edit sets it right before its own afterTextChanged reads it.
	 */
	boolean isNull = false;
	boolean isBlurText = false;
	boolean isBlurBord = false;
	/**
	 * Holds the border width shown in bordEdit and previewed through workPanel.bordShow. It is
	 * written to TextParams.borderWidth only on OK.
	 */
	int bordValue = -1;
	int startBordValue = -1;
	/**
	 * Starts at -2, the same value clearSettings passes to workPanel.bordColorShow. The first
	 * load() of a session replaces it with the captured border color.
	 */
	int bordColor = -2;
	int startBordColor = -1;
	int startGlowColor = -1;
	int startFonColor = -1;
	int number = -1;
	// 0 color, 1 border, 2 spacing, 3 blur, 4 glow, -1 none
	int mode = -1;

	/**
	 * Only the two-argument constructor sets context and inflates style_box. Every other method
	 * reads the views and the context that it sets up.
	 */
	public StyleBord(Context c) {
		super(c);
	}

	/**
	 * Inflates style_box and wires the fixed controls: OK, cancel, back and the five tab buttons.
	 * The content for each tab is added later into params_box by the create methods.
	 */
	public StyleBord(Context c, AttributeSet set) {
		super(c, set);
		context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and then attached with addView, so this
		// LinearLayout wraps the whole style_box tree.
		View view = inflater.inflate(R.layout.style_box, null, false);
		ok = view.findViewById(R.id.ok);
		cancel = view.findViewById(R.id.cancel);
		back = view.findViewById(R.id.back);
		tabBox = view.findViewById(R.id.tab_box);
		colorTab = view.findViewById(R.id.button_tab_color);
		borderTab = view.findViewById(R.id.button_tab_boarder);
		spacingTab = view.findViewById(R.id.button_tab_spacing);
		blurTab = view.findViewById(R.id.button_tab_blur);
		glowTab = view.findViewById(R.id.button_tab_glow);
		box = view.findViewById(R.id.params_box);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		back.setOnClickListener(this);
		colorTab.setOnClickListener(this);
		borderTab.setOnClickListener(this);
		spacingTab.setOnClickListener(this);
		blurTab.setOnClickListener(this);
		glowTab.setOnClickListener(this);
		addView(view);
	}

	/**
	 * Opens the color tab. It binds the five bars of a fresh color_bar to one color list and gives
	 * each bar this view as its parent. load() runs before the bars are bound because it fills
	 * index 1 of the list while index 2 is still -1, and hueBar.setColor reads index 1 below.
	 */
	@SuppressWarnings("deprecation")
	public void createColor() {
		// Setting mode first sends later clicks on the plus and minus buttons inflated here to the
		// mode-0 branch of onClick.
		mode = 0;
		toColor();
		load();
		// startFonColor is captured only when colorTarget is 0. Cancel and back apply it only
		// under the same condition.
		if (TextParams.colorTarget == 0) {
			startFonColor = TextParams.fonColor;
		}
		((MainActivity) context).workPanel.isVisibleStyleBord = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.color_bar, null, false);
		hueBar = view.findViewById(R.id.h);
		alphaBar = view.findViewById(R.id.alpha);
		redBar = view.findViewById(R.id.red);
		greenBar = view.findViewById(R.id.green);
		blueBar = view.findViewById(R.id.blue);
		Ctext = view.findViewById(R.id.color_text);
		atext = view.findViewById(R.id.a_text);
		rtext = view.findViewById(R.id.r_text);
		gtext = view.findViewById(R.id.g_text);
		btext = view.findViewById(R.id.b_text);
		minusColor = view.findViewById(R.id.minus_color);
		plusColor = view.findViewById(R.id.plus_color);
		minusAlpha = view.findViewById(R.id.minus_a);
		plusAlpha = view.findViewById(R.id.plus_a);
		minusRed = view.findViewById(R.id.minus_r);
		plusRed = view.findViewById(R.id.plus_r);
		minusGreen = view.findViewById(R.id.minus_g);
		plusGreen = view.findViewById(R.id.plus_g);
		minusBlue = view.findViewById(R.id.minus_b);
		plusBlue = view.findViewById(R.id.plus_b);
		minusColor.setOnClickListener(this);
		plusColor.setOnClickListener(this);
		minusAlpha.setOnClickListener(this);
		plusAlpha.setOnClickListener(this);
		minusRed.setOnClickListener(this);
		plusRed.setOnClickListener(this);
		minusGreen.setOnClickListener(this);
		plusGreen.setOnClickListener(this);
		minusBlue.setOnClickListener(this);
		plusBlue.setOnClickListener(this);
		// Each bar gets its own type, 0 to 4, in the order of the layout ids h, alpha, red, green
		// and blue.
		hueBar.type(0);
		// A colorTarget of 0 selects fcolor, the list that load() seeds from TextParams.fonColor.
		// Any other value selects TextParams.color. Every bar below makes the same choice.
		if (TextParams.colorTarget != 0) {
			hueBar.setColorList(TextParams.color);
		} else {
			hueBar.setColorList(TextParams.fcolor);
		}
		hueBar.setParent(this);
		Log.w("myLog", "progg " + ("" + TextParams.color.get(1)));
		if (TextParams.colorTarget != 0) {
			hueBar.setColor(TextParams.color.get(1));
		} else {
			hueBar.setColor(TextParams.fcolor.get(1));
		}
		alphaBar.type(1);
		alphaBar.setParent(this);
		if (TextParams.colorTarget != 0) {
			alphaBar.setColorList(TextParams.color);
		} else {
			alphaBar.setColorList(TextParams.fcolor);
		}
		redBar.type(2);
		redBar.setParent(this);
		if (TextParams.colorTarget != 0) {
			redBar.setColorList(TextParams.color);
		} else {
			redBar.setColorList(TextParams.fcolor);
		}
		greenBar.type(3);
		greenBar.setParent(this);
		if (TextParams.colorTarget != 0) {
			greenBar.setColorList(TextParams.color);
		} else {
			greenBar.setColorList(TextParams.fcolor);
		}
		blueBar.type(4);
		blueBar.setParent(this);

		if (TextParams.colorTarget != 0) {
			blueBar.setColorList(TextParams.color);
		} else {
			blueBar.setColorList(TextParams.fcolor);
		}
		// The view goes into params_box. clear() empties params_box before each tab is built, so
		// only one tab's controls show at a time.
		box.addView(view);

	}

	/**
	 * Opens the border tab. bordEdit shows bordValue, and its watcher keeps the text a plain
	 * integer, sends each parsed width to workPanel.bordShow and redraws. Nothing reaches
	 * TextParams.borderWidth until OK.
	 */
	@SuppressWarnings("deprecation")
	public void createBord() {
		mode = 1;
		load();
		((MainActivity) context).workPanel.isVisibleStyleBord = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bord_bar, null, false);
		buttonColorBorderBox = view.findViewById(R.id.button_color_border_box);
		bordBox = view.findViewById(R.id.bord_box);
		bordEdit = view.findViewById(R.id.border);
		plusBorder = view.findViewById(R.id.plus_border_value);
		minusBorder = view.findViewById(R.id.minus_border_value);
		buttonColorBorder = view.findViewById(R.id.button_color_border);
		colorBord = view.findViewById(R.id.color_bord);
		buttonColorBorder.isColor = true;
		buttonColorBorder.isDialog = true;
		buttonColorBorder.setColor(bordColor);
		// The text is set before the watcher is attached, so filling the field does not run the
		// watcher.
		bordEdit.setText("" + bordValue);
		bordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				if (bordEdit.length() > 1) {
					if (bordEdit.getText().toString().startsWith("0")) {
						bordEdit.setText(bordEdit.getText().toString()
								.substring(1, bordEdit.getText().length()));
					}
				}
				if (bordEdit.getText().toString().equals("")) {
					bordEdit.setText("0");
				}

				if (bordEdit.getText().toString().equals("-0")) {
					bordEdit.setText("0");
				}

				// A lone "-" is not parsed, so bordValue keeps its previous value until digits
				// follow.
				if (!bordEdit.getText().toString().equals("") && !bordEdit.getText().toString().equals("-")) {
					bordValue = Integer.parseInt(bordEdit.getText().toString());
					((MainActivity) context).workPanel.bordShow(bordValue);
				}
				// Puts the cursor back at the end after any rewrite above.
				bordEdit.setSelection(bordEdit.getText().length());
				((MainActivity) context).holst.invalidate();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
		});
		plusBorder.setOnClickListener(this);
		minusBorder.setOnClickListener(this);
		// In mode 1, onClick treats buttonColorBorder as the switch that opens the nested border
		// color picker.
		buttonColorBorder.setOnClickListener(this);
		box.addView(view);
	}

	/**
	 * Opens the spacing tab, which has two float fields, letter tracking and line spacing, both
	 * cleaned by editTextListener. Their values are previewed through workPanel.trackingShow and
	 * spacingShow. Line spacing is written to TextParams.lineSpacing only on OK.
	 */
	@SuppressWarnings("deprecation")
	public void createSpace() {

		mode = 2;

		load();
		((MainActivity) context).workPanel.isVisibleStyleBord = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.space_bar, null, false);
		trackingEdit = view.findViewById(R.id.letter);
		spacingEdit = view.findViewById(R.id.line_spacing);
		minusTracking = view.findViewById(R.id.minus_tracking);
		plusTracking = view.findViewById(R.id.plus_tracking);
		minusLineSpacing = view.findViewById(R.id.minus_line_spacing);
		plusLineSpacing = view.findViewById(R.id.plus_line_spacing);
		// The texts are set before the watchers are attached. A float is written in a form such as
		// "0.0", which the 0.01 steps in onClick can parse with BigDecimal.
		trackingEdit.setText(String.valueOf(trackingValue));
		spacingEdit.setText(String.valueOf(linespacingValue));
		trackingEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (trackingEdit.getText().toString().equals("0")) {
					isNull = true;
				} else {
					isNull = false;
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The current value is passed as the fallback, so it stays unchanged while the
				// text is a lone minus.
				trackingValue = editTextListener(trackingEdit, trackingValue);
				((MainActivity) context).workPanel.trackingShow(trackingValue);
				((MainActivity) context).holst.invalidate();
			}
		});

		spacingEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (spacingEdit.getText().toString().equals("0")) {
					isNull = true;
				} else {
					isNull = false;
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				linespacingValue = editTextListener(spacingEdit, linespacingValue);
				((MainActivity) context).workPanel.spacingShow(linespacingValue);
				((MainActivity) context).holst.invalidate();
			}
		});
		minusTracking.setOnClickListener(this);
		plusTracking.setOnClickListener(this);
		minusLineSpacing.setOnClickListener(this);
		plusLineSpacing.setOnClickListener(this);
		box.addView(view);
	}

	/**
	 * Shared clean-up for the float fields, called from afterTextChanged. Each setText here fires
	 * the same watcher again, so this method reruns on the rewritten text until no rule changes
	 * it. It returns the parsed text; startValue is returned only if the text is a lone minus,
	 * which waits for its digits, or empty, which the rules below never leave it.
	 */
	private float editTextListener(EditText editText, float startValue) {
		float value = startValue;
		// Only a "0" that was there before the edit gets stripped, and "0." is kept so that
		// fractions below one can be typed. From "0", typing 5 after the zero gives "05", which
		// becomes "5". Typing "." gives "0.", which stays as it is.
		if (isNull) {
			if (editText.getText().toString().startsWith("0")
					&& !editText.getText().toString().startsWith("0.")) {
				editText.setText(editText.getText().toString()
						.substring(1, editText.getText().length()));
				editText.setSelection(editText.getText().length());
			}
		}

		// A leading point is dropped, so ".5" becomes "5". The "-." case below drops both
		// characters, so "-.5" also becomes "5".
		if (editText.getText().toString().startsWith(".")) {
			editText.setText(editText.getText().toString()
					.substring(1, editText.getText().length()));
		}

		if (editText.getText().toString().startsWith("-.")) {
			editText.setText(editText.getText().toString()
					.substring(2, editText.getText().length()));
		}
		if (editText.getText().toString().equals("")) {
			editText.setText("0");
		}

		if (editText.getText().toString().equals("-0")) {
			editText.setText("0");
		}

		if (editText.getText().toString().equals("0")) {
			editText.setSelection(editText.getText().length());
		}
		if (!editText.getText().toString().equals("") && !editText.getText().toString().equals("-")) {
			// By this point the text has forms such as "1.5", "-2" or "0.", which Float.valueOf
			// accepts.
			value = Float.valueOf(editText.getText().toString());
		}
		return value;
	}

	/**
	 * Opens the blur tab. Unlike border width and line spacing, each accepted value is written
	 * straight into TextParams.blurValues for the current text. The canvas therefore shows it at
	 * once, and cancel or back() has to put startBlurTextValue back.
	 */
	@SuppressWarnings("deprecation")
	public void createBlur() {

		mode = 3;
		load();
		((MainActivity) context).workPanel.isVisibleStyleBord = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.blur_bar, null, false);
		blurEdit = view.findViewById(R.id.blur);
		minusBlur = view.findViewById(R.id.minus_blur_value);
		plusBlur = view.findViewById(R.id.plus_blur_value);
		blurEdit.setText("" + blurTextValue);
		blurEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (blurEdit.getText().toString().equals("0")) {
					isNull = true;
				} else {
					isNull = false;
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				blurTextValue = editTextListener(blurEdit, blurTextValue);
				// This is a live write to the shared list. Only cancel or back() undo it, using
				// the snapshot that load() took.
				TextParams.blurValues.set(TextParams.textNumber, blurTextValue);
				((MainActivity) context).holst.invalidate();
			}
		});
		minusBlur.setOnClickListener(this);
		plusBlur.setOnClickListener(this);

		box.addView(view);
	}

	/**
	 * Opens the glow tab. Glow strength is written live to TextParams.glowValues, as blur is.
	 * buttonColorGlow starts with the item's current glow color and opens the nested glow color
	 * picker in onClick.
	 */
	@SuppressWarnings("deprecation")
	public void createGlow() {
		mode = 4;
		load();
		((MainActivity) context).workPanel.isVisibleStyleBord = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.glow_bar, null, false);
		buttonColorGlowBox = view.findViewById(R.id.button_color_glow_box);
		glowBox = view.findViewById(R.id.glow_box);
		glowEdit = view.findViewById(R.id.glow);
		minusGlow = view.findViewById(R.id.minus_glow_value);
		plusGlow = view.findViewById(R.id.plus_glow_value);
		buttonColorGlow = view.findViewById(R.id.button_color_glow);
		colorGlow = view.findViewById(R.id.color_glow);
		buttonColorGlow.isColor = true;
		buttonColorGlow.isDialog = true;
		buttonColorGlow.setColor(TextParams.glowColor.get(TextParams.textNumber));
		glowEdit.setText("" + glowValue);
		glowEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (glowEdit.getText().toString().equals("0")) {
					isNull = true;
				} else {
					isNull = false;
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				glowValue = editTextListener(glowEdit, glowValue);
				TextParams.glowValues.set(TextParams.textNumber, glowValue);
				((MainActivity) context).holst.invalidate();
			}
		});
		minusGlow.setOnClickListener(this);
		plusGlow.setOnClickListener(this);
		buttonColorGlow.setOnClickListener(this);
		box.addView(view);
	}

	/**
	 * Prepares shared state before any tab is built. It sets up the tab row according to
	 * colorTarget, fills each of the four color lists whose index 2 is -1, and captures each start
	 * snapshot once per session. Every create method calls it first, so switching tabs keeps the
	 * first snapshots and does not recapture values the user has already edited.
	 */
	public void load() {
		if (TextParams.colorTarget == 0) {
			// With colorTarget 0 the tab row is hidden and shrunk to 8dp, which leaves the other
			// tabs unreachable. requestLayout on the parent applies the new height.
			tabBox.setVisibility(View.INVISIBLE);
			tabBox.getLayoutParams().height = (int) getResources().getDimension(R.dimen.size8dp);
			tabBox.getParent().requestLayout();
		} else {
			// The height is restored to WRAP_CONTENT before showing the row again, undoing the 8dp
			// used when colorTarget is 0.
			tabBox.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			tabBox.setVisibility(View.VISIBLE);
			tabBox.getParent().requestLayout();
		}
		// index 0 holds the starting color, 1 the current one, 2..5 its alpha, red, green, blue
		if (TextParams.color.get(2) == -1) {
			// A -1 at index 2 means the list has not been filled; a filled alpha is 0..255, while
			// index 0 holds -1 for white. clearSettings writes -1 there again so the next load
			// re-reads from the paint.
			TextParams.color.set(1, TextParams.paints.get(TextParams.textNumber)
					.getColor());
			TextParams.color.set(0, TextParams.paints.get(TextParams.textNumber)
					.getColor());
			TextParams.color.set(2, Color.alpha(TextParams.color
					.get(0)));
			TextParams.color.set(3, Color.red(TextParams.color.get(0)));
			TextParams.color.set(4, Color.green(TextParams.color
					.get(0)));
			TextParams.color.set(5,
					Color.blue(TextParams.color.get(0)));
		}

		// The border list has the same six-slot layout and is seeded from TextParams.borderColor
		// of the current text.
		if (TextParams.bcolor.get(2) == -1) {
			TextParams.bcolor.set(1,
					TextParams.borderColor.get(TextParams.textNumber));
			TextParams.bcolor.set(0,
					TextParams.borderColor.get(TextParams.textNumber));
			TextParams.bcolor.set(2, Color.alpha(TextParams.bcolor
					.get(0)));
			TextParams.bcolor.set(3,
					Color.red(TextParams.bcolor.get(0)));
			TextParams.bcolor.set(4, Color.green(TextParams.bcolor
					.get(0)));
			TextParams.bcolor.set(5,
					Color.blue(TextParams.bcolor.get(0)));
		}

		// The glow list has the same layout and is seeded from TextParams.glowColor of the current
		// text.
		if (TextParams.gcolor.get(2) == -1) {
			TextParams.gcolor.set(1,
					TextParams.glowColor.get(TextParams.textNumber));
			TextParams.gcolor.set(0,
					TextParams.glowColor.get(TextParams.textNumber));
			TextParams.gcolor.set(2, Color.alpha(TextParams.gcolor
					.get(0)));
			TextParams.gcolor.set(3,
					Color.red(TextParams.gcolor.get(0)));
			TextParams.gcolor.set(4, Color.green(TextParams.gcolor
					.get(0)));
			TextParams.gcolor.set(5,
					Color.blue(TextParams.gcolor.get(0)));
		}

		// fcolor is seeded from the single value TextParams.fonColor, not from a list indexed by
		// textNumber.
		if (TextParams.fcolor.get(2) == -1) {
			TextParams.fcolor.set(1, TextParams.fonColor);
			TextParams.fcolor.set(0, TextParams.fonColor);
			TextParams.fcolor.set(2, Color.alpha(TextParams.fcolor
					.get(0)));
			TextParams.fcolor.set(3,
					Color.red(TextParams.fcolor.get(0)));
			TextParams.fcolor.set(4, Color.green(TextParams.fcolor
					.get(0)));
			TextParams.fcolor.set(5,
					Color.blue(TextParams.fcolor.get(0)));
		}
		// The snapshot is taken only while the start value is -1. blurTextValue begins from it, so
		// reopening the blur tab later in the same session shows the last edited value, not the
		// original.
		if (startBlurTextValue == -1) {
			startBlurTextValue = TextParams.blurValues.get(TextParams.textNumber);
			blurTextValue = startBlurTextValue;
		}

		// Glow strength and glow color are captured together, and only while both start fields are
		// -1.
		if (startGlowValue == -1 && startGlowColor == -1) {
			startGlowValue = TextParams.glowValues.get(TextParams.textNumber);
			startGlowColor = TextParams.glowColor.get(TextParams.textNumber);
			glowValue = startGlowValue;
		}

		// Border width and color are captured the same way. bordValue and bordColor then keep
		// their edits across tab switches until clearSettings resets the start fields.
		if (startBordValue == -1 && startBordColor == -1) {
			startBordValue = TextParams.borderWidth.get(TextParams.textNumber);
			startBordColor = TextParams.borderColor.get(TextParams.textNumber);
			bordValue = startBordValue;
			bordColor = startBordColor;
		}

		// Letter spacing is read from the current text's paint, and line spacing from
		// TextParams.lineSpacing.
		if (isStartTracking == true) {
			isStartTracking = false;
			startTrackingValue = TextParams.paints.get(TextParams.textNumber).getLetterSpacing();
			trackingValue = startTrackingValue;
			startLinespacingValue = TextParams.lineSpacing.get(TextParams.textNumber);
			linespacingValue = startLinespacingValue;
		}
	}

	/**
	 * Empties params_box and disables each EditText built so far. The null checks cover tabs not
	 * yet opened during this view's life. Hiding back and setting mode to -1 means that no mode
	 * branch of onClick acts on a click until a create method sets the mode again.
	 */
	public void clear() {
		box.removeAllViews();
		if (bordEdit != null) {
			bordEdit.setEnabled(false);
		}

		if (trackingEdit != null) {
			trackingEdit.setEnabled(false);
		}
		if (spacingEdit != null) {
			spacingEdit.setEnabled(false);
		}
		if (blurEdit != null) {
			blurEdit.setEnabled(false);
		}
		if (glowEdit != null) {
			glowEdit.setEnabled(false);
		}
		if (back != null) {
			back.setVisibility(View.INVISIBLE);
		}
		mode = -1;
	}

	/**
	 * Ends a session. It resets the workPanel previews to -1, with -2 for the border color, the
	 * same values these fields start with. It also clears index 0 to 2 of each color list and all
	 * start snapshots, so the next load() captures again.
	 */
	public void clearSettings() {
		clear();
		((MainActivity) context).workPanel.bordShow(-1);
		((MainActivity) context).workPanel.bordColorShow(-2);
		((MainActivity) context).workPanel.trackingShow(-1);
		((MainActivity) context).workPanel.spacingShow(-1);
		// colorTarget is forced back to 1 whenever a session ends.
		TextParams.colorTarget = 1;
		// Only indexes 0 to 2 are reset here and indexes 3 to 5 keep their old channel values.
		// Even so, load() rewrites all six because it only checks index 2.
		TextParams.color.set(1, -1);
		TextParams.color.set(0, -1);
		TextParams.color.set(2, -1);
		TextParams.bcolor.set(1, -1);
		TextParams.bcolor.set(0, -1);
		TextParams.bcolor.set(2, -1);
		TextParams.gcolor.set(1, -1);
		TextParams.gcolor.set(0, -1);
		TextParams.gcolor.set(2, -1);
		TextParams.fcolor.set(1, -1);
		TextParams.fcolor.set(0, -1);
		TextParams.fcolor.set(2, -1);
		// Resetting the snapshots makes the next load() capture from whichever text is current
		// then. bordValue, trackingValue and the other working values are reloaded from those new
		// snapshots.
		startBordValue = -1;
		startBordColor = -1;
		startBlurTextValue = -1;
		startGlowValue = -1;
		startGlowColor = -1;
		isStartTracking = true;
		startFonColor = -1;
	}

	/**
	 * Highlights the color tab. All five tabs get the R.color.not background, the color tab gets
	 * gray text and the other four get lite_gray2.
	 */
	private void toColor() {
		colorTab.setBackgroundResource(R.color.not);
		spacingTab.setBackgroundResource(R.color.not);
		borderTab.setBackgroundResource(R.color.not);
		blurTab.setBackgroundResource(R.color.not);
		glowTab.setBackgroundResource(R.color.not);
		colorTab.setTextColor(getResources().getColor(R.color.gray));
		spacingTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		borderTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		blurTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		glowTab.setTextColor(getResources().getColor(R.color.lite_gray2));
	}

	/**
	 * Follows the same pattern as toColor, with the border tab in gray.
	 */
	private void toBord() {
		colorTab.setBackgroundResource(R.color.not);
		spacingTab.setBackgroundResource(R.color.not);
		borderTab.setBackgroundResource(R.color.not);
		blurTab.setBackgroundResource(R.color.not);
		glowTab.setBackgroundResource(R.color.not);
		colorTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		spacingTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		borderTab.setTextColor(getResources().getColor(R.color.gray));
		blurTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		glowTab.setTextColor(getResources().getColor(R.color.lite_gray2));
	}

	/**
	 * Follows the same pattern as toColor, with the spacing tab in gray.
	 */
	private void toSpace() {
		colorTab.setBackgroundResource(R.color.not);
		spacingTab.setBackgroundResource(R.color.not);
		borderTab.setBackgroundResource(R.color.not);
		blurTab.setBackgroundResource(R.color.not);
		glowTab.setBackgroundResource(R.color.not);
		colorTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		spacingTab.setTextColor(getResources().getColor(R.color.gray));
		borderTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		blurTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		glowTab.setTextColor(getResources().getColor(R.color.lite_gray2));
	}

	/**
	 * Follows the same pattern as toColor, with the blur tab in gray.
	 */
	private void toBlur() {
		colorTab.setBackgroundResource(R.color.not);
		spacingTab.setBackgroundResource(R.color.not);
		borderTab.setBackgroundResource(R.color.not);
		blurTab.setBackgroundResource(R.color.not);
		glowTab.setBackgroundResource(R.color.not);
		colorTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		spacingTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		borderTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		blurTab.setTextColor(getResources().getColor(R.color.gray));
		glowTab.setTextColor(getResources().getColor(R.color.lite_gray2));
	}

	/**
	 * Follows the same pattern as toColor, with the glow tab in gray.
	 */
	private void toGlow() {
		colorTab.setBackgroundResource(R.color.not);
		spacingTab.setBackgroundResource(R.color.not);
		borderTab.setBackgroundResource(R.color.not);
		blurTab.setBackgroundResource(R.color.not);
		glowTab.setBackgroundResource(R.color.not);
		colorTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		spacingTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		borderTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		blurTab.setTextColor(getResources().getColor(R.color.lite_gray2));
		glowTab.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * Ends the session the way the cancel button does. It restores the paint color from index 0 of
	 * TextParams.color, along with the letter spacing, blur value, glow value and glow color
	 * snapshots, and also the holst color when colorTarget is 0. It then hides the style box and
	 * shows the right panel again.
	 */
	public void back() {
		clear();
		TextParams.paints.get(TextParams.textNumber).setColor(
				TextParams.color.get(0));
		TextParams.paints.get(TextParams.textNumber).setLetterSpacing(startTrackingValue);
		TextParams.blurValues.set(TextParams.textNumber, startBlurTextValue);
		TextParams.glowValues.set(TextParams.textNumber, startGlowValue);
		TextParams.glowColor.set(TextParams.textNumber, startGlowColor);
		if (TextParams.colorTarget == 0) {
			((MainActivity) context).holst.setColor(startFonColor);
		}
		((MainActivity) context).styleBox.setVisibility(View.INVISIBLE);
		((MainActivity) context).rightPanel.setVisibility(View.VISIBLE);
		((MainActivity) context).more.setVisibility(View.VISIBLE);
		((MainActivity) context).holst.setY(((MainActivity) context).holst.startY);
		((MainActivity) context).workPanel.isVisibleStyleBord = false;
		// clearSettings has to run last. It sets index 0 of TextParams.color, every snapshot and
		// startFonColor to -1, and sets colorTarget to 1, and the restore steps above read all of
		// these.
		clearSettings();
		((MainActivity) context).holst.invalidate();
	}

	/**
	 * Dispatches in two stages: first the fixed controls (OK, cancel, back and the tabs), then the
	 * controls of the tab that mode names. A tab click sets mode through its create method and
	 * then falls into the second stage. That stage ignores it, because the tab view matches none
	 * of its buttons, colorTab is excluded in mode 0, and clear() has just hidden back.
	 */
	@Override
	public void onClick(View v) {
		if (v == ok) {
			clear();
			// Only these three values are committed here. Blur and glow were already written live
			// by their watchers and buttons.
			TextParams.borderWidth.set(TextParams.textNumber, bordValue);
			TextParams.borderColor.set(TextParams.textNumber, bordColor);
			TextParams.lineSpacing.set(TextParams.textNumber, linespacingValue);
			((MainActivity) context).styleBox.setVisibility(View.INVISIBLE);
			((MainActivity) context).rightPanel.setVisibility(View.VISIBLE);
			((MainActivity) context).more.setVisibility(View.VISIBLE);
			((MainActivity) context).holst.setY(((MainActivity) context).holst.startY);
			((MainActivity) context).workPanel.isVisibleStyleBord = false;
			((MainActivity) context).layers.invalidate();
			clearSettings();
			((MainActivity) context).holst.invalidate();
		} else if (v == cancel) {
			clear();
			// Restores the values the same way back() does. The order relative to clearSettings
			// matters for the same reason.
			TextParams.paints.get(TextParams.textNumber).setColor(
					TextParams.color.get(0));
			TextParams.paints.get(TextParams.textNumber).setLetterSpacing(startTrackingValue);
			TextParams.blurValues.set(TextParams.textNumber, startBlurTextValue);
			TextParams.glowValues.set(TextParams.textNumber, startGlowValue);
			TextParams.glowColor.set(TextParams.textNumber, startGlowColor);
			if (TextParams.colorTarget == 0) {
				((MainActivity) context).holst.setColor(startFonColor);
			}
			((MainActivity) context).styleBox.setVisibility(View.INVISIBLE);
			((MainActivity) context).rightPanel.setVisibility(View.VISIBLE);
			((MainActivity) context).more.setVisibility(View.VISIBLE);
			((MainActivity) context).holst.setY(((MainActivity) context).holst.startY);
			((MainActivity) context).workPanel.isVisibleStyleBord = false;
			clearSettings();
			((MainActivity) context).holst.invalidate();
		} else if (v == back) {
			// Back closes a nested color picker by rebuilding its tab: the border picker in mode 1
			// and the glow picker in mode 4. clear() hides back again.
			if (mode == 1) {
				toBord();
				clear();
				createBord();
			} else if (mode == 4) {
				toGlow();
				clear();
				createGlow();
			}
		} else if (v == colorTab) {
			toColor();
			clear();
			createColor();
		} else if (v == borderTab) {
			toBord();
			clear();
			createBord();
		} else if (v == spacingTab) {
			toSpace();
			clear();
			createSpace();
		} else if (v == blurTab) {
			toBlur();
			clear();
			createBlur();
		} else if (v == glowTab) {
			toGlow();
			clear();
			createGlow();
		}
		if (mode == 0 && v != colorTab) {
			Log.w("myLogga ", "");
			List<Integer> t;
			// This must pick the same list as createColor: fcolor when TextParams.colorTarget is 0, color
			// otherwise.
			if (TextParams.colorTarget != 0) {
				t = TextParams.color;
			} else {
				t = TextParams.fcolor;
			}
			// Hue steps by one and stops at 0 and at 360. hueBar.color() runs on the new hue
			// before the label and thumb position are updated.
			if (v == minusColor && hueBar.hue > 0) {
				hueBar.hue -= 1;
				hueBar.color();

				Ctext.setText("" + hueBar.hue);
				// The hue thumb sits at the left padding plus hue/360 of the width left after
				// padding on both sides. With a 16 px padding and a 400 px bar, hue 180 gives 16 +
				// (400 - 32) * 180 / 360 = 200 px. The hue runs 0..360 inclusive.
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == plusColor && hueBar.hue < 360) {
				hueBar.hue += 1;
				hueBar.color();
				Ctext.setText("" + hueBar.hue);
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == minusAlpha && t.get(2) > 0) {
				// The alpha buttons change only the list entry. Unlike the channel buttons, they
				// do not call hueBar.setColor.
				t.set(2, t.get(2) - 1);
			} else if (v == plusAlpha && t.get(2) < 255) {
				t.set(2, t.get(2) + 1);
			} else if (v == minusRed && t.get(3) > 0) {
				// A channel step rebuilds the ARGB color from indexes 2 to 5, passes it to hueBar
				// and recomputes the thumb from hueBar.hue. Each channel stops at 0 and 255, so a
				// red of 255 is not raised any further.
				t.set(3, t.get(3) - 1);
				hueBar.setColor(Color.argb(t.get(2), t.get(3),
						t.get(4), t.get(5)));
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == plusRed && t.get(3) < 255) {
				t.set(3, t.get(3) + 1);
				hueBar.setColor(Color.argb(t.get(2), t.get(3),
						t.get(4), t.get(5)));
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == minusGreen && t.get(4) > 0) {
				t.set(4, t.get(4) - 1);
				hueBar.setColor(Color.argb(t.get(2), t.get(3),
						t.get(4), t.get(5)));
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == plusGreen && t.get(4) < 255) {
				t.set(4, t.get(4) + 1);
				hueBar.setColor(Color.argb(t.get(2), t.get(3),
						t.get(4), t.get(5)));
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == minusBlue && t.get(5) > 0) {
				t.set(5, t.get(5) - 1);
				hueBar.setColor(Color.argb(t.get(2), t.get(3),
						t.get(4), t.get(5)));
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			} else if (v == plusBlue && t.get(5) < 255) {
				t.set(5, t.get(5) + 1);
				hueBar.setColor(Color.argb(t.get(2), t.get(3),
						t.get(4), t.get(5)));
				hueBar.progress = getResources().getDimension(R.dimen.size8dp)
						+ (hueBar.getWidth() - getResources().getDimension(R.dimen.size8dp) * 2.0F) * hueBar.hue / 360.0F;
			}
			// Runs after any click handled in mode 0, including one at a limit that changed
			// nothing, so the red, green and blue bars match the list.
			redBar.setColor(t.get(3));
			greenBar.setColor(t.get(4));
			blueBar.setColor(t.get(5));
			((MainActivity) context).holst.invalidate();

		} else if (mode == 1) {
			if (v == minusBorder) {
				// The guard checks the field value, but the new width is computed from the text,
				// so "3" becomes 2. setText then fires the watcher, which parses the same number
				// and calls bordShow again.
				if (bordValue > 0) {
					bordValue = Integer.valueOf(bordEdit.getText().toString()).intValue() - 1;
					((MainActivity) context).workPanel.bordShow(bordValue);
					bordEdit.setText("" + bordValue);
					((MainActivity) context).holst.invalidate();
				}
			} else if (v == plusBorder) {
				// The width has no upper limit.
				bordValue = Integer.valueOf(bordEdit.getText().toString()).intValue() + 1;
				((MainActivity) context).workPanel.bordShow(bordValue);
				bordEdit.setText("" + bordValue);
				((MainActivity) context).holst.invalidate();
			}
			// Opens the border color picker inside colorBord. Both border rows collapse to zero
			// height and back becomes visible, and that visibility is what routes later clicks to
			// the picker branch below.
			if (v == buttonColorBorder) {
				// Setting colorTarget to 1 makes load() show the tab row and makes mode-0 handling use
				// TextParams.color rather than fcolor.
				TextParams.colorTarget = 1;
				TextParams.showBorderColor = bordColor;
				buttonColorBorderBox.getLayoutParams().height = 0;
				bordBox.getLayoutParams().height = 0;
				back.setVisibility(View.VISIBLE);
				requestLayout();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater.inflate(R.layout.color_bar, null, false);
				borderHueBar = view.findViewById(R.id.h);
				borderAlphaBar = view.findViewById(R.id.alpha);
				borderRedBar = view.findViewById(R.id.red);
				borderGreenBar = view.findViewById(R.id.green);
				borderBlueBar = view.findViewById(R.id.blue);
				Ctext = view.findViewById(R.id.color_text);
				atext = view.findViewById(R.id.a_text);
				rtext = view.findViewById(R.id.r_text);
				gtext = view.findViewById(R.id.g_text);
				btext = view.findViewById(R.id.b_text);
				minusBorderColor = view.findViewById(R.id.minus_color);
				plusBorderColor = view.findViewById(R.id.plus_color);
				minusBorderAlpha = view.findViewById(R.id.minus_a);
				plusBorderAlpha = view.findViewById(R.id.plus_a);
				minusBorderRed = view.findViewById(R.id.minus_r);
				plusBorderRed = view.findViewById(R.id.plus_r);
				minusBorderGreen = view.findViewById(R.id.minus_g);
				plusBorderGreen = view.findViewById(R.id.plus_g);
				minusBorderBlue = view.findViewById(R.id.minus_b);
				plusBorderBlue = view.findViewById(R.id.plus_b);
				minusBorderColor.setOnClickListener(this);
				plusBorderColor.setOnClickListener(this);
				minusBorderAlpha.setOnClickListener(this);
				plusBorderAlpha.setOnClickListener(this);
				minusBorderRed.setOnClickListener(this);
				plusBorderRed.setOnClickListener(this);
				minusBorderGreen.setOnClickListener(this);
				plusBorderGreen.setOnClickListener(this);
				minusBorderBlue.setOnClickListener(this);
				plusBorderBlue.setOnClickListener(this);
				borderHueBar.type(0);
				borderHueBar.setParent(this);
				borderHueBar.setColorList(TextParams.bcolor);
				// The border hue bar starts from the color currently shown on buttonColorBorder.
				borderHueBar.setColor(buttonColorBorder.getColor());
				borderAlphaBar.type(1);
				borderAlphaBar.setParent(this);
				borderAlphaBar.setColorList(TextParams.bcolor);
				borderRedBar.type(2);
				borderRedBar.setParent(this);
				borderRedBar.setColorList(TextParams.bcolor);
				borderGreenBar.type(3);
				borderGreenBar.setParent(this);
				borderGreenBar.setColorList(TextParams.bcolor);
				borderBlueBar.type(4);
				borderBlueBar.setParent(this);
				borderBlueBar.setColorList(TextParams.bcolor);
				colorBord.addView(view);
			} else if (back.getVisibility() == View.VISIBLE && v != buttonColorBorder) {
				if (v == minusBorderColor && borderHueBar.hue > 0) {
					borderHueBar.hue -= 1;
					borderHueBar.color();

					Ctext.setText("" + borderHueBar.hue);
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == plusBorderColor && borderHueBar.hue < 360) {
					borderHueBar.hue += 1;
					borderHueBar.color();
					Ctext.setText("" + borderHueBar.hue);
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == minusBorderAlpha && TextParams.bcolor.get(2) > 0) {
					TextParams.bcolor.set(2,
							TextParams.bcolor.get(2) - 1);
				} else if (v == plusBorderAlpha && TextParams.bcolor.get(2) < 255) {
					TextParams.bcolor.set(2,
							TextParams.bcolor.get(2) + 1);
				} else if (v == minusBorderRed && TextParams.bcolor.get(3) > 0) {

					TextParams.bcolor.set(3, TextParams.bcolor.get(3) - 1);
					borderHueBar.setColor(Color.argb(TextParams.bcolor.get(2),
							TextParams.bcolor.get(3), TextParams.bcolor
									.get(4), TextParams.bcolor.get(5)));
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == plusBorderRed && TextParams.bcolor.get(3) < 255) {
					TextParams.bcolor.set(3, TextParams.bcolor.get(3) + 1);
					borderHueBar.setColor(Color.argb(TextParams.bcolor.get(2),
							TextParams.bcolor.get(3), TextParams.bcolor
									.get(4), TextParams.bcolor.get(5)));
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == minusBorderGreen && TextParams.bcolor.get(4) > 0) {
					TextParams.bcolor.set(4,
							TextParams.bcolor.get(4) - 1);
					borderHueBar.setColor(Color.argb(TextParams.bcolor.get(2),
							TextParams.bcolor.get(3), TextParams.bcolor
									.get(4), TextParams.bcolor.get(5)));
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == plusBorderGreen && TextParams.bcolor.get(4) < 255) {
					TextParams.bcolor.set(4,
							TextParams.bcolor.get(4) + 1);
					borderHueBar.setColor(Color.argb(TextParams.bcolor.get(2),
							TextParams.bcolor.get(3), TextParams.bcolor
									.get(4), TextParams.bcolor.get(5)));
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == minusBorderBlue && TextParams.bcolor.get(5) > 0) {
					TextParams.bcolor.set(5, TextParams.bcolor.get(5) - 1);
					borderHueBar.setColor(Color.argb(TextParams.bcolor.get(2),
							TextParams.bcolor.get(3), TextParams.bcolor
									.get(4), TextParams.bcolor.get(5)));
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				} else if (v == plusBorderBlue && TextParams.bcolor.get(5) < 255) {
					TextParams.bcolor.set(5, TextParams.bcolor.get(5) + 1);
					borderHueBar.setColor(Color.argb(TextParams.bcolor.get(2),
							TextParams.bcolor.get(3), TextParams.bcolor
									.get(4), TextParams.bcolor.get(5)));
					borderHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (borderHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * borderHueBar.hue / 360.0F;
				}
				// Refreshed after any picker click, so the three border channel bars follow
				// bcolor.
				borderRedBar.setColor(TextParams.bcolor.get(3));
				borderGreenBar.setColor(TextParams.bcolor.get(4));
				borderBlueBar.setColor(TextParams.bcolor.get(5));
				((MainActivity) context).holst.invalidate();
			}
		} else if (mode == 2) {
			if (v == minusTracking) {
				// Steps by 0.01 with BigDecimal so the text stays exact: "0.0" plus 0.01 gives
				// "0.01", and "0.1" minus 0.01 gives "0.09". Tracking has no lower or upper bound.
				String a = trackingEdit.getText().toString();
				BigDecimal decimal1 = new BigDecimal(a);
				decimal1 = decimal1.add(new BigDecimal("-0.01"));
				// setText fires the watcher, which runs editTextListener and already previews the
				// value. The lines below then parse and preview the same text again.
				trackingEdit.setText(decimal1.toString());
				trackingValue = Float.valueOf(trackingEdit.getText().toString());
				((MainActivity) context).workPanel.trackingShow(trackingValue);
				((MainActivity) context).holst.invalidate();
			} else if (v == plusTracking) {
				String a = trackingEdit.getText().toString();
				BigDecimal decimal1 = new BigDecimal(a);
				decimal1 = decimal1.add(new BigDecimal("+0.01"));
				trackingEdit.setText(decimal1.toString());
				trackingValue = Float.valueOf(trackingEdit.getText().toString());
				((MainActivity) context).workPanel.trackingShow(trackingValue);
				((MainActivity) context).holst.invalidate();

			} else if (v == minusLineSpacing) {
				// Line spacing uses the same 0.01 step. The value reaches TextParams.lineSpacing
				// only on OK.
				String b = spacingEdit.getText().toString();
				BigDecimal decimal2 = new BigDecimal(b);
				decimal2 = decimal2.add(new BigDecimal("-0.01"));
				spacingEdit.setText(decimal2.toString());
				linespacingValue = Float.valueOf(spacingEdit.getText().toString());
				((MainActivity) context).workPanel.spacingShow(linespacingValue);
				((MainActivity) context).holst.invalidate();

			} else if (v == plusLineSpacing) {
				String b = spacingEdit.getText().toString();
				BigDecimal decimal2 = new BigDecimal(b);
				decimal2 = decimal2.add(new BigDecimal("+0.01"));
				spacingEdit.setText(decimal2.toString());
				linespacingValue = Float.valueOf(spacingEdit.getText().toString());
				((MainActivity) context).workPanel.spacingShow(linespacingValue);
				((MainActivity) context).holst.invalidate();
			}
		} else if (mode == 3) {
			// The step is 1 and the result is clamped at zero. For example, "0.5" minus 1 is -0.5,
			// which max turns into BigDecimal.ZERO, shown as "0". The guard on blurTextValue skips
			// the click once the value is 0.
			if (v == minusBlur && blurTextValue > 0) {
				String a = blurEdit.getText().toString();
				BigDecimal decimal1 = new BigDecimal(a);
				decimal1 = decimal1.add(new BigDecimal("-1")).max(BigDecimal.ZERO);
				blurEdit.setText(decimal1.toString());
				blurTextValue = Float.valueOf(blurEdit.getText().toString());
				TextParams.blurValues.set(TextParams.textNumber, blurTextValue);
				((MainActivity) context).holst.invalidate();
			} else if (v == plusBlur) {
				String a = blurEdit.getText().toString();
				BigDecimal decimal1 = new BigDecimal(a);
				// Blur has no upper bound. "2.0" plus 1 gives "3.0", because the sum keeps the one
				// decimal place of the text.
				decimal1 = decimal1.add(new BigDecimal("+1"));
				blurEdit.setText(decimal1.toString());
				blurTextValue = Float.valueOf(blurEdit.getText().toString());
				TextParams.blurValues.set(TextParams.textNumber, blurTextValue);
				((MainActivity) context).holst.invalidate();
			}
		} else if (mode == 4) {
			// Uses the same clamped step of 1 as blur, applied to glowValue and
			// TextParams.glowValues.
			if (v == minusGlow && glowValue > 0) {
				String a = glowEdit.getText().toString();
				BigDecimal decimal1 = new BigDecimal(a);
				decimal1 = decimal1.add(new BigDecimal("-1")).max(BigDecimal.ZERO);
				glowEdit.setText(decimal1.toString());
				glowValue = Float.valueOf(glowEdit.getText().toString());
				TextParams.glowValues.set(TextParams.textNumber, glowValue);
				((MainActivity) context).holst.invalidate();
			} else if (v == plusGlow) {
				String a = glowEdit.getText().toString();
				BigDecimal decimal1 = new BigDecimal(a);
				decimal1 = decimal1.add(new BigDecimal("+1"));
				glowEdit.setText(decimal1.toString());
				glowValue = Float.valueOf(glowEdit.getText().toString());
				TextParams.glowValues.set(TextParams.textNumber, glowValue);
				TextParams.blurValues.set(TextParams.textNumber, blurTextValue);
				((MainActivity) context).holst.invalidate();
			} else if (v == buttonColorGlow) {
				// Works like the border picker, but only glowBox collapses. The bars bind to
				// TextParams.gcolor and the hue bar starts from buttonColorGlow's color.
				TextParams.colorTarget = 1;
				glowBox.getLayoutParams().height = 0;
				back.setVisibility(View.VISIBLE);
				requestLayout();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater.inflate(R.layout.color_bar, null, false);
				glowHueBar = view.findViewById(R.id.h);
				glowAlphaBar = view.findViewById(R.id.alpha);
				glowRedBar = view.findViewById(R.id.red);
				glowGreenBar = view.findViewById(R.id.green);
				glowBlueBar = view.findViewById(R.id.blue);
				Ctext = view.findViewById(R.id.color_text);
				atext = view.findViewById(R.id.a_text);
				rtext = view.findViewById(R.id.r_text);
				gtext = view.findViewById(R.id.g_text);
				btext = view.findViewById(R.id.b_text);
				minusGlowColor = view.findViewById(R.id.minus_color);
				plusGlowColor = view.findViewById(R.id.plus_color);
				minusGlowAlpha = view.findViewById(R.id.minus_a);
				plusGlowAlpha = view.findViewById(R.id.plus_a);
				minusGlowRed = view.findViewById(R.id.minus_r);
				plusGlowRed = view.findViewById(R.id.plus_r);
				minusGlowGreen = view.findViewById(R.id.minus_g);
				plusGlowGreen = view.findViewById(R.id.plus_g);
				minusGlowBlue = view.findViewById(R.id.minus_b);
				plusGlowBlue = view.findViewById(R.id.plus_b);
				minusGlowColor.setOnClickListener(this);
				plusGlowColor.setOnClickListener(this);
				minusGlowAlpha.setOnClickListener(this);
				plusGlowAlpha.setOnClickListener(this);
				minusGlowRed.setOnClickListener(this);
				plusGlowRed.setOnClickListener(this);
				minusGlowGreen.setOnClickListener(this);
				plusGlowGreen.setOnClickListener(this);
				minusGlowBlue.setOnClickListener(this);
				plusGlowBlue.setOnClickListener(this);
				glowHueBar.type(0);
				glowHueBar.setParent(this);
				glowHueBar.setColorList(TextParams.gcolor);
				glowHueBar.setColor(buttonColorGlow.getColor());
				glowAlphaBar.type(1);
				glowAlphaBar.setParent(this);
				glowAlphaBar.setColorList(TextParams.gcolor);
				glowRedBar.type(2);
				glowRedBar.setParent(this);
				glowRedBar.setColorList(TextParams.gcolor);
				glowGreenBar.type(3);
				glowGreenBar.setParent(this);
				glowGreenBar.setColorList(TextParams.gcolor);
				glowBlueBar.type(4);
				glowBlueBar.setParent(this);
				glowBlueBar.setColorList(TextParams.gcolor);
				colorGlow.addView(view);
			} else if (back.getVisibility() == View.VISIBLE && v != buttonColorGlow) {
				if (v == minusGlowColor && glowHueBar.hue > 0) {
					glowHueBar.hue -= 1;
					glowHueBar.color();

					Ctext.setText("" + glowHueBar.hue);
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == plusGlowColor && glowHueBar.hue < 360) {
					glowHueBar.hue += 1;
					glowHueBar.color();
					Ctext.setText("" + glowHueBar.hue);
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == minusGlowAlpha && TextParams.gcolor.get(2) > 0) {
					TextParams.gcolor.set(2,
							TextParams.gcolor.get(2) - 1);
				} else if (v == plusGlowAlpha && TextParams.gcolor.get(2) < 255) {
					TextParams.gcolor.set(2,
							TextParams.gcolor.get(2) + 1);
				} else if (v == minusGlowRed && TextParams.gcolor.get(3) > 0) {

					TextParams.gcolor.set(3, TextParams.gcolor.get(3) - 1);
					glowHueBar.setColor(Color.argb(TextParams.gcolor.get(2),
							TextParams.gcolor.get(3), TextParams.gcolor
									.get(4), TextParams.gcolor.get(5)));
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == plusGlowRed && TextParams.gcolor.get(3) < 255) {
					TextParams.gcolor.set(3, TextParams.gcolor.get(3) + 1);
					glowHueBar.setColor(Color.argb(TextParams.gcolor.get(2),
							TextParams.gcolor.get(3), TextParams.gcolor
									.get(4), TextParams.gcolor.get(5)));
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == minusGlowGreen && TextParams.gcolor.get(4) > 0) {
					TextParams.gcolor.set(4,
							TextParams.gcolor.get(4) - 1);
					glowHueBar.setColor(Color.argb(TextParams.gcolor.get(2),
							TextParams.gcolor.get(3), TextParams.gcolor
									.get(4), TextParams.gcolor.get(5)));
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == plusGlowGreen && TextParams.gcolor.get(4) < 255) {
					TextParams.gcolor.set(4,
							TextParams.gcolor.get(4) + 1);
					glowHueBar.setColor(Color.argb(TextParams.gcolor.get(2),
							TextParams.gcolor.get(3), TextParams.gcolor
									.get(4), TextParams.gcolor.get(5)));
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == minusGlowBlue && TextParams.gcolor.get(5) > 0) {
					TextParams.gcolor.set(5, TextParams.gcolor.get(5) - 1);
					glowHueBar.setColor(Color.argb(TextParams.gcolor.get(2),
							TextParams.gcolor.get(3), TextParams.gcolor
									.get(4), TextParams.gcolor.get(5)));
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				} else if (v == plusGlowBlue && TextParams.gcolor.get(5) < 255) {
					TextParams.gcolor.set(5, TextParams.gcolor.get(5) + 1);
					glowHueBar.setColor(Color.argb(TextParams.gcolor.get(2),
							TextParams.gcolor.get(3), TextParams.gcolor
									.get(4), TextParams.gcolor.get(5)));
					glowHueBar.progress = getResources().getDimension(R.dimen.size8dp)
							+ (glowHueBar.getWidth() - getResources().getDimension(
									R.dimen.size8dp) * 2.0F) * glowHueBar.hue / 360.0F;
				}
				// Refreshed after any picker click, so the three glow channel bars follow gcolor.
				glowRedBar.setColor(TextParams.gcolor.get(3));
				glowGreenBar.setColor(TextParams.gcolor.get(4));
				glowBlueBar.setColor(TextParams.gcolor.get(5));
				((MainActivity) context).holst.invalidate();
			}
		}

	}

	/**
	 * Returning true marks each touch event delivered here as consumed.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

}
