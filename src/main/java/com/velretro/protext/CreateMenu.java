/*
 * Lets the user choose the size of a new canvas by typing width and height, tapping a size preset,
 * or picking a gallery image whose size is then fixed. WIDTH and HEIGHT follow the two fields
 * through text watchers; with the lock on, editing one field recomputes the other from the ratio
 * saved in oldWidth and oldHeight. The static ImageBox.bitmap marks the mode: null means size
 * mode, non-null means image mode, where swap rotates instead. OK starts MainActivity with the
 * size or the rotated image and closes this screen.
 */
package com.velretro.protext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public class CreateMenu extends Activity implements View.OnClickListener{
  
	ListIcon list;
	EditText width, height;
	Button ok;
	
	ImageView lock, swap;
	TextView warningMessage;
	
	/**
	 * Aspect lock; while on, oldWidth and oldHeight hold the ratio to keep.
	 */
	boolean isLock = false;
	/**
	 * Set just before one watcher writes the other field, so the other field's watcher does not
	 * compute back; cleared afterwards.
	 */
	boolean isAuto = false; 
	
	GalleryAdapter adapter;
	GridView gallery;
	int WIDTH = 0, 
		HEIGHT = 0,
		oldWidth = 0,
		oldHeight = 0;
	
	Bitmap selectedBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_menu);
		list = findViewById(R.id.list);
		width = findViewById(R.id.width);
		height = findViewById(R.id.height);
		ok = findViewById(R.id.ok);
		lock = findViewById(R.id.lock);
		swap = findViewById(R.id.swap);
		warningMessage = findViewById(R.id.warning_message);
		
		WIDTH = getResources().getDisplayMetrics().widthPixels;
		HEIGHT = getResources().getDisplayMetrics().heightPixels;
		
		width.setText(String.valueOf(WIDTH));
		height.setText(String.valueOf(HEIGHT));
		list.setHeight(HEIGHT);
		list.setWidth(WIDTH);
		
		// Index 0 belongs to the Gallery tile and its 1x1 entry is never used as a size; the other
		// indices line up with paperNames.
		int [] presetWidths = (new int [] {1, 1662, 1567, 1622, 2048, 1280, 1920, 1614, 1687, 1531, 1080}),
			   presetHeights = (new int [] {1, 2217, 2351, 2271, 1556, 720, 1080, 2283, 2184, 2406, 1080});
		String[] paperNames = {getResources().getString(R.string.Gallery), "4x3", "4x6", "5x7", "Film 2K", "HD 720p", "HD 1080p", "A4", "Letter", "Postcard","Instagram"};
		
		
		adapter = new GalleryAdapter(this, paperNames,presetWidths,presetHeights);
		gallery = findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setNumColumns(3);
		gallery.setColumnWidth(getResources().getDisplayMetrics().widthPixels/3);
		gallery.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);	
		
		// Starts in size mode, dropping any image left from before.
		ImageBox.bitmap = null;
		width.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text becomes "0", and that setText fires this watcher again with the new
				// text.
				if(width.getText().toString().equals("")){
					WIDTH = 0;
					width.setText("0");
				} else {
					WIDTH = Integer.parseInt(width.getText().toString());
				}
				// 0 and anything above 3000 are shown in red; the warning appears while either
				// side is above 3000.
				if(width.getText().toString().equals("0")){
					width.setTextColor(Color.RED);
				} else if(Integer.parseInt(width.getText().toString()) > 3000){
					width.setTextColor(Color.RED);
				} else {
					width.setTextColor(getResources().getColor(R.color.gray));
				}
				list.setWidth(WIDTH);	
				if(HEIGHT > 3000 || WIDTH > 3000){
					warningMessage.setVisibility(View.VISIBLE);
				} else {
					warningMessage.setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// With the lock on, keep the aspect ratio by updating the height
				if(!isAuto && isLock){
					if(WIDTH == 0){
						HEIGHT = 0;
					} else if(HEIGHT == 0 || oldWidth == 0){
						HEIGHT = WIDTH;
					} else {
						// Integer division truncates: with a saved 1920x1080 and 1000 typed,
						// HEIGHT = 1080 * 1000 / 1920 = 562.
						HEIGHT = (oldHeight*WIDTH)/oldWidth;
					}
					// Flagged before setText so the height watcher treats the change as automatic
					// and skips its own width update.
					isAuto = true;
					height.setText(String.valueOf(HEIGHT));
				}
				// Cleared in every case, including after the nested height update has run.
				isAuto = false;
			}
		});
		
		height.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(height.getText().toString().equals("")){
					HEIGHT = 0;
					height.setText("0");
				} else {
					HEIGHT = Integer.parseInt(height.getText().toString());
				}
				if(height.getText().toString().equals("0")){
					height.setTextColor(Color.RED);
				} else if(Integer.parseInt(height.getText().toString()) > 3000){
					height.setTextColor(Color.RED);
				} else {
					height.setTextColor(getResources().getColor(R.color.gray));
				}
				list.setHeight(HEIGHT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the width logic; when isAuto is set, the change came from the width
				// watcher, so only the flag is reset.
				if(!isAuto){
					if(isLock ){
						if(HEIGHT == 0){
							WIDTH = 0;
						} else if(oldHeight == 0){
							WIDTH = HEIGHT;
						} else {
							// Example: a saved 1920x1080 with 540 typed gives WIDTH = 1920 * 540 /
							// 1080 = 960.
							WIDTH = (oldWidth*HEIGHT)/oldHeight;
						}
						isAuto = true;
						width.setText(String.valueOf(WIDTH));
					}
				} else {
					isAuto = false;
				}
				if(HEIGHT > 3000 || WIDTH > 3000){
					warningMessage.setVisibility(View.VISIBLE);
				} else {
					warningMessage.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position,	long id) {
				// Position 0 opens the image picker; any other tile loads its preset size and
				// leaves image mode.
				if(position != 0){
					WIDTH = presetWidths[position];
					HEIGHT = presetHeights[position];
					
					ImageBox.bitmap = null;
					// The preset becomes the ratio base, so with the lock on, the setText calls
					// below recompute the same values.
					oldWidth = WIDTH;
					oldHeight = HEIGHT;
					list.setHeight(HEIGHT);
					list.setWidth(WIDTH);
					width.setText(String.valueOf(WIDTH));
					height.setText(String.valueOf(HEIGHT));
					width.setEnabled(true);
					height.setEnabled(true);
					swap.setImageResource(R.drawable.swap_black);
					lock.setVisibility(View.VISIBLE);
					if(isLock){
						lock.setImageResource(R.drawable.lock_outline_black);
					} else {
						lock.setImageResource(R.drawable.lock_open_black);
					}
					
					ImageBox.bitmap = null;
					if(HEIGHT > 3000 || WIDTH > 3000){
						warningMessage.setVisibility(View.VISIBLE);
					} else {
						warningMessage.setVisibility(View.INVISIBLE);
					}
				} else {
					Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
					pickPhoto.setType("image/*");
					// Request code 0; the picked image arrives in onActivityResult.
					startActivityForResult(pickPhoto, 0);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if( v == lock){
			if(isLock){
				lock.setImageResource(R.drawable.lock_open_black);
				isLock = false;
			} else {
				// Turning the lock on saves the current size as the ratio to keep.
				oldHeight = HEIGHT;
				oldWidth = WIDTH;
				lock.setImageResource(R.drawable.lock_outline_black);
				isLock = true;
			}
		}
		if( v == swap){
			if(ImageBox.bitmap == null){
				// Sizes and ratio base are swapped together, so a locked ratio still matches the
				// swapped fields when setText fires the watchers.
				int temp = WIDTH;
				WIDTH = HEIGHT;
				HEIGHT = temp;
				int temp1 = oldWidth;
				oldWidth = oldHeight;
				oldHeight = temp1;
				
				list.setWidth(WIDTH);
				list.setHeight(HEIGHT);
				width.setText(String.valueOf(WIDTH));
				height.setText(String.valueOf(HEIGHT));
			} else {
				// In image mode only the list's rotation count changes; the bitmap itself is
				// rotated on OK.
				list.rotate();				
			}
		}
		if(v == ok){
			// Nothing happens while either side is 0.
			if( WIDTH > 0 && HEIGHT > 0){
				Intent intent = new Intent(this, MainActivity.class);
				if(ImageBox.bitmap == null){
					intent.putExtra("size", new int[]{WIDTH, HEIGHT});
					startActivityForResult(intent, 1);
				} else {
					Matrix matrix = new Matrix();
					matrix.setRotate(90);
					// Each pass rotates the shared bitmap a further 90 degrees, so a getRotate()
					// of 3 gives 270 degrees and odd counts swap its width and height.
					for( int i = 0; i < list.getRotate(); i++){
						ImageBox.bitmap = Bitmap.createBitmap(ImageBox.bitmap, 0, 0, 
															ImageBox.bitmap.getWidth(), 
															ImageBox.bitmap.getHeight(), matrix, true);
					}
					startActivity(intent);				
				}
				// Both paths close this screen after starting MainActivity.
				finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Drops the shared image when leaving without OK.
		ImageBox.bitmap = null;
		super.onBackPressed();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; a cancelled picker leaves everything unchanged.
		if( resultCode == Activity.RESULT_OK){
			Uri selectedImage = data.getData();
			try {
				selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
				ImageBox.bitmap = selectedBitmap;
				
				// Unlocked before the fields are filled, so the watchers copy the image size
				// without rescaling the other side.
				isLock = false;
				list.bitmap();
				list.rotate = 0;
				
				width.setText(String.valueOf(ImageBox.bitmap.getWidth()));
				height.setText(String.valueOf(ImageBox.bitmap.getHeight()));
				
				// The image fixes the size, so the fields are disabled and grayed, the lock is
				// hidden and swap becomes rotate.
				width.setEnabled(false);
				height.setEnabled(false);
				
				width.setTextColor(getResources().getColor(R.color.lite_gray2));
				height.setTextColor(getResources().getColor(R.color.lite_gray2));
				
				lock.setVisibility(View.INVISIBLE);
				
				swap.setImageResource(R.drawable.rotate);
				
				if(ImageBox.bitmap.getWidth() > 3000 || ImageBox.bitmap.getHeight() > 3000){
					warningMessage.setVisibility(View.VISIBLE);
				} else {
					warningMessage.setVisibility(View.INVISIBLE);
				}
		
			} catch (IOException e) {
				// A failed load is only logged, and the screen stays in its previous mode.
				e.printStackTrace();
			}
		}
	}
}
