/*
 * Edits the text item whose index is TextParams.textNumber. It opens with that item's typeface,
 * letter spacing, line spacing and alignment, taken from the shared TextParams lists. The three
 * alignment buttons change the alignment and mark the active one with a red icon. OK writes the
 * text and alignment back into TextParams at the same index and returns RESULT_OK, while Cancel
 * closes without writing anything.
 */
package com.velretro.protext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class Text extends Activity implements View.OnClickListener{
    EditText editText;
    Button ok;
    Button cancel;
    ImageButton left;
    ImageButton center;
    ImageButton right;
    /**
     * Alignment code: 0 left, 1 centre, 2 right.
     */
    int gravity = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);

        editText = findViewById(R.id.editText);

        editText.setTypeface(TextParams.paints.get(TextParams.textNumber).getTypeface());
        editText.setLetterSpacing(TextParams.paints.get(TextParams.textNumber).getLetterSpacing());


        // Adds no extra spacing and uses the stored value as the line height multiplier.
        editText.setLineSpacing(0, TextParams.lineSpacing.get(TextParams.textNumber));
        ok = findViewById(R.id.okText);
        cancel = findViewById(R.id.cancelText);
        left = findViewById(R.id.left);
        center = findViewById(R.id.center);
        right = findViewById(R.id.right);

        toGravity(TextParams.gravity.get(TextParams.textNumber));

        editText.setText(TextParams.texts.get(TextParams.textNumber));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               // Asks for a new layout before each edit so the field measures itself again as
               // lines are added or removed.
               editText.requestLayout();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the field each time the screen returns to the front.
        editText.requestFocus();
    }

    /**
     * A code outside 0 to 2 is stored but changes neither the gravity nor the icons.
     */
    private void toGravity(int g){
        gravity = g;
        if (gravity == 0){
            editText.setGravity(Gravity.LEFT);
            left.setImageResource(R.drawable.text_left_red);
            center.setImageResource(R.drawable.text_center);
            right.setImageResource(R.drawable.text_right);
        } else if (gravity == 1){
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            left.setImageResource(R.drawable.text_left);
            center.setImageResource(R.drawable.text_center_red);
            right.setImageResource(R.drawable.text_right);
        } else if (gravity == 2){
            editText.setGravity(Gravity.RIGHT);
            left.setImageResource(R.drawable.text_left);
            center.setImageResource(R.drawable.text_center);
            right.setImageResource(R.drawable.text_right_red);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==ok){
            Intent intent = new Intent();
            // The type string "1" tags this result for the caller.
            intent.setType("1");
            TextParams.texts.set(TextParams.textNumber, editText.getText().toString());
            TextParams.gravity.set(TextParams.textNumber, gravity);
            setResult(RESULT_OK, intent);
            finish();

        } else if (v==cancel){
            // No result is set, so the caller receives RESULT_CANCELED, the default, and
            // TextParams stays unchanged.
            finish();
        } else if (v==left){
            toGravity(0);
        } else if (v==center){
            toGravity(1);
        } else if (v==right){
            toGravity(2);
        }

    }



}
