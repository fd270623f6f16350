/*
 * Lists the .otf and .ttf files in a folder on external storage and applies the chosen one to the
 * text being edited. onResume builds the list adapter, then loadList rescans the folder. A tap
 * loads the file as a Typeface, sets it on the paint at TextParams.textNumber, stores the file
 * name without its extension in fontNames at that index, and returns RESULT_OK.
 */
package com.velretro.protext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Font extends Activity {

	ListView fontList;

	List<File> fonts = new ArrayList<File>();
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font);
		
		fontList = findViewById(R.id.fontsList);
		
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	        	 Intent i = new Intent();
	 	        i.setType("1");
				Typeface tf = Typeface.createFromFile(fonts.get(position));
				TextParams.paints.get(TextParams.textNumber).setTypeface(tf);
				// The filter in loadList guarantees a dot in each name, so only the extension is
				// cut: "Serif.ttf" is stored as "Serif".
				TextParams.fontNames.set(TextParams.textNumber, fonts.get(position).getName().substring(0, fonts.get(position).getName().lastIndexOf(".")));
	 	        setResult(RESULT_OK, i);
	 	        finish();
			}
		});	
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter receives the list object held at this moment; loadList then assigns a new
		// list to fonts.
		FontAdapter fontAdapter = new FontAdapter(this, fonts, TextParams.texts.get(TextParams.textNumber));
		fontList.setAdapter(fontAdapter);
		loadList();	
	}


	private void loadList() {
		
		File[] list = new File[0];

		String type_dir = getResources().getString(R.string.font_dir);
		// Without mounted storage the scan is skipped and fonts keeps its previous contents.
		boolean SDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			
			if(SDCardExist){
				File externalStorage = Environment.getExternalStorageDirectory();
				// The path is the storage root, then app_name, then font_dir; mkdirs creates it
				// when absent.
				File file = new File(externalStorage.getAbsolutePath() + "/" +
						getResources().getString(R.string.app_name) + "/" +
						type_dir);
				file.mkdirs();
				try {
					list = file.listFiles();
					Arrays.sort(list); 
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
					// listFiles gives null when the folder cannot be listed; no fonts are shown then.
					list = new File[0];
				}
				
			fonts = new ArrayList<File>(Arrays.asList(list));
			
			// Keep only .otf and .ttf files
			for(int i = 0; i < fonts.size(); i++ ){
				String type = fonts.get(i).getName();
				// The extension is taken from the last dot, inclusive; a name without a dot is
				// compared whole. The comparison is case-sensitive, so ".TTF" is removed.
				type = type.substring(Math.max(0, type.lastIndexOf(".")), type.length());
				if((!type.equals(".otf")) && (!type.equals(".ttf"))){
					fonts.remove(fonts.get(i));
					// Removal shifts later entries down, so i steps back to check the entry that
					// moved into this place.
					i--;
				}
			}
			// File ordering compares path names, so the entries end up sorted by file name within
			// the folder.
			Collections.sort(fonts);
		}
	}
}
