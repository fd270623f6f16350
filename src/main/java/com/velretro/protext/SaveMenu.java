/*
 * Lets the user pick a file name and format before saving. On opening it proposes the first
 * numbered name not yet taken in the app's save folder on external storage. A text watcher marks a
 * name red and blocks saving while a file with that name and the chosen extension exists. The PNG
 * and JPEG buttons switch the format, propose a new name and show or collapse the background row,
 * while the image row is shown only when ImageBox holds a bitmap. Save returns the choices to the
 * caller as a string array.
 */
package com.velretro.protext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.io.File;

public class SaveMenu extends Activity implements View.OnClickListener{
    EditText name;
    Button png;
    Button jpeg;
    Button save;
    Button cancel;
    /**
     * 0 means PNG and 1 JPEG; it also picks the extension in loadName and in the watcher.
     */
    int isFormat = 0;
    /**
     * Set to 1 on save when the matching switch is on, and sent as text in the result; isImage
     * works the same way.
     */
    int isFon = 0;
    int isImage = 0;
    Switch switchColor;
    Switch switchImage;
    LinearLayout fon;
    LinearLayout fon2;
    /**
     * The fon row's layout parameters as inflated, reused to restore that row and to size fon2.
     */
    LinearLayout.LayoutParams fonParams;
    LinearLayout.LayoutParams layoutParams1;
    View line0;
    View line1;
    /**
     * False while the name is blank or a file with it and the extension already exists. Save does
     * nothing until it is true again.
     */
    boolean isNormalName = true;

    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_menu);

        name = findViewById(R.id.name);
        png = findViewById(R.id.png);
        jpeg = findViewById(R.id.jpeg);
        save = findViewById(R.id.okText);
        cancel = findViewById(R.id.cancelText);
        switchColor = findViewById(R.id.color);
        switchImage = findViewById(R.id.image);
        fon = findViewById(R.id.fon);
        fon2 = findViewById(R.id.fon2);
        line0 = findViewById(R.id.line0);
        line1 = findViewById(R.id.line1);




        loadName();
        name.setText(text);
        name.setSelection(text.length());




        File sdPath = Environment.getExternalStorageDirectory();
        String app = getResources().getString(R.string.save_dir);
        // Creates the save folder, app name then save_dir under external storage, if it is
        // missing.
        sdPath = new File(sdPath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + app);
        sdPath.mkdirs();
        // sdPath is reassigned above, so the anonymous watcher needs this final copy to capture
        // it.
        final File finalSdPath = sdPath;
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank name is refused, and leaves the colour as it was.
                if (name.getText().toString().trim().equals("")){
                    isNormalName = false;
                } else {
                    String txt = "";
                    if (isFormat==1) {
                        txt = ".jpg";
                    } else {
                        txt = ".png";
                    }
                    // Checked against the trimmed name, the same string the save result carries.
                    final File file = new File( finalSdPath, name.getText().toString().trim() + txt);
                    if (file.exists()){
                        name.setTextColor(getResources().getColor(R.color.red));
                        isNormalName = false;
                    } else {
                        name.setTextColor(getResources().getColor(android.R.color.black));
                        isNormalName = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fonParams = (LinearLayout.LayoutParams) fon.getLayoutParams();

        if (ImageBox.bitmap !=null) {
            line1.setVisibility(View.VISIBLE);
            fon2.setLayoutParams(fonParams);
        } else {
            line1.setVisibility(View.INVISIBLE);
            // A zero height collapses the image row without removing it.
            fon2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }



    /**
     * If fileNamePattern followed by 1 and by 2 already exist with the current extension, the loop
     * stops at 3 and the field gets the pattern plus 3, without extension. Setting the text fires
     * the watcher, which checks the new name again.
     */
    public void loadName(){
        File sdPath = Environment.getExternalStorageDirectory();
        String app = getResources().getString(R.string.save_dir);

        sdPath = new File(sdPath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + app);
        String txt = getResources().getString(R.string.png);
        if (isFormat==1) {
            txt = getResources().getString(R.string.jpeg);
        }

        int op; // номер файла

        // формируем имя файла
        File file = new File(sdPath, getResources().getString(R.string.fileNamePattern) +"1"+ txt);

        // если имя файла уже существует, продолжаем нумерацию до первого свободного
        op = 1;
        while (file.exists()){
            op++;
            file = new File(sdPath, getResources().getString(R.string.fileNamePattern) +op+ txt);
        }

        text = getResources().getString(R.string.fileNamePattern)+op;
        name.setText(text);
        name.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        if (v==png){
            png.setTextColor(getResources().getColor(R.color.gray));
            jpeg.setTextColor(getResources().getColor(R.color.lite_gray2));
            // isFormat is set before loadName so both the numbering and the watcher fired by
            // setText use the new extension.
            isFormat = 0;
            loadName();
            line0.setVisibility(View.VISIBLE);

            fon.setLayoutParams(fonParams);
        } else {
            if (v==jpeg) {
                line0.setVisibility(View.INVISIBLE);
                jpeg.setTextColor(getResources().getColor(R.color.gray));
                png.setTextColor(getResources().getColor(R.color.lite_gray2));
                isFormat = 1;
                loadName();
                // For JPEG the background row is collapsed to zero height; choosing PNG puts back
                // its saved parameters.
                fon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
        }

        if (v==save) {
            if (isNormalName) {
                if (switchColor.isChecked()) isFon = 1;
                if (switchImage.isChecked()) isImage = 1;

                Intent intent = new Intent();
                // Array order: name, format 0 or 1, background flag, image flag, each as a string.
                intent.putExtra("save", new String[]{name.getText().toString().trim(), "" + isFormat, isFon + "", isImage + ""});
                // The type string "6" tags this result; Text tags its own with "1".
                intent.setType("6");
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        if (v==cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


}
