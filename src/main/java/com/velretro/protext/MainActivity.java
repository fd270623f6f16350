package com.velretro.protext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor. The canvas (holst, with workPanel over it for touches), the tool panel, the layer
 * list and the style board all cast their context to this class and are joined through it.
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * The selected text; -1 once no text is left. Holst creates text 0 on its first fitted draw.
     */
    int textNumber = 0;
    Map workPanel;
    Holst holst;
    StyleBord styleBord;
    TextPreview2 layers;
    LinearLayout layersList;
    ToolsPanel toolsPanel;
    Switch isgridSwitch;
    Switch isMarkSwith;
    View styleBox;
    View rightPanel;
    View more;
    View background;
    View save;
    boolean isMove = false;
    boolean isSize = false;
    boolean isRotate = false;
    float startX, startY, startTouchX, startTouchY, startRotate;
    double startAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        holst = findViewById(R.id.holst);
        workPanel = findViewById(R.id.workPanel);
        toolsPanel = findViewById(R.id.toolsPanel);
        styleBord = findViewById(R.id.styleBord);
        styleBox = findViewById(R.id.styleBox);
        layers = findViewById(R.id.layers);
        layersList = findViewById(R.id.layersList);
        rightPanel = findViewById(R.id.rightPanel);
        more = findViewById(R.id.more);
        isgridSwitch = findViewById(R.id.isgridSwitch);
        isMarkSwith = findViewById(R.id.isMarkSwith);
        background = findViewById(R.id.background);
        save = findViewById(R.id.save);
        ((sButton) toolsPanel.getChildAt(3)).isColor = true;
        // The open board keeps touches from falling through to the canvas under it.
        styleBox.setOnTouchListener(styleBord);

        // In image mode the canvas takes the picked image's size, otherwise the typed one.
        if (ImageBox.bitmap != null) {
            holst.newPattern(ImageBox.bitmap.getWidth(), ImageBox.bitmap.getHeight());
            workPanel.image = ImageBox.bitmap;
        } else {
            int[] size = getIntent().getIntArrayExtra("size");
            holst.newPattern(size[0], size[1]);
        }
        TextParams.fonColor = holst.getColor();
        TextParams.textNumber = textNumber;
        installFonts();
    }

    /**
     * Copies each bundled font that is not yet in <external storage>/<app_name>/<font_dir> there
     * from assets, so that the Font screen lists it.
     */
    private void installFonts() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.font_dir));
        dir.mkdirs();
        byte[] data = new byte[8192];
        for (String font : TextParams.fonts) {
            File file = new File(dir, font);
            if (file.exists()) {
                continue;
            }
            try (InputStream in = getAssets().open(font); OutputStream out = new FileOutputStream(file)) {
                for (int c = in.read(data); c > -1; c = in.read(data)) {
                    out.write(data, 0, c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        TextParams.textNumber = textNumber;
        if (v == toolsPanel.getChildAt(0)) {
            textNumber = workPanel.newText();
            workPanel.textFlag(textNumber);
            layers.toFinish();
            isVisibility();
        } else if (v == toolsPanel.getChildAt(1)) {
            toolsPanel.textMenu();
        } else if (v == toolsPanel.getChildAt(2)) {
            toolsPanel.fontMenu();
        } else if (v == toolsPanel.getChildAt(3)) {
            openStyleBord();
        } else if (v == toolsPanel.getChildAt(4)) {
            toolsPanel.moveMenu();
        } else if (v == toolsPanel.getChildAt(5)) {
            if (isMove) {
                toolsPanel.closeMoveMenu();
            } else if (isSize) {
                toolsPanel.closeSizeMenu();
            } else {
                toolsPanel.sizeMenu();
            }
        } else if (v == background) {
            // colorTarget 0 puts the style board in background mode.
            TextParams.colorTarget = 0;
            openStyleBord();
        } else if (v == save) {
            startActivityForResult(new Intent(this, SaveMenu.class), 6);
        }
    }

    private void openStyleBord() {
        styleBox.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.INVISIBLE);
        more.setVisibility(View.INVISIBLE);
        styleBord.clear();
        styleBord.createColor();
        // The canvas goes to the top, above the board; closing the board puts it back at startY.
        holst.setY(0);
    }

    /**
     * On workPanel one finger drags the selected text and two fingers turn it. On the tool panel's
     * buttons a press moves the text by 1 px (move menu) or resizes it by 1 (size menu).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (textNumber == -1) {
            return true;
        }
        if (v == workPanel) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                isRotate = false;
                startX = workPanel.getTextX(textNumber);
                startY = workPanel.getTextY(textNumber);
                startTouchX = event.getX();
                startTouchY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                isRotate = true;
                startRotate = workPanel.getRotate(textNumber);
                startAngle = angle(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (isRotate && event.getPointerCount() > 1) {
                    workPanel.setRotate(textNumber, (int) (startRotate + angle(event) - startAngle));
                } else if (!isRotate) {
                    workPanel.moveText(textNumber, startX + (event.getX() - startTouchX) * holst.scale,
                            startY + (event.getY() - startTouchY) * holst.scale);
                }
                holst.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = workPanel.getTextX(textNumber);
            float y = workPanel.getTextY(textNumber);
            if (isMove) {
                if (v == toolsPanel.getChildAt(1)) {
                    y--;
                } else if (v == toolsPanel.getChildAt(2)) {
                    y++;
                } else if (v == toolsPanel.getChildAt(3)) {
                    x--;
                } else if (v == toolsPanel.getChildAt(4)) {
                    x++;
                }
                workPanel.moveText(textNumber, x, y);
            } else if (isSize) {
                float size = workPanel.getTextSize(textNumber);
                if (v == toolsPanel.getChildAt(1)) {
                    size--;
                } else if (v == toolsPanel.getChildAt(4)) {
                    size++;
                }
                workPanel.setSize(textNumber, size);
                toolsPanel.invalidate();
            }
            holst.invalidate();
        }
        return true;
    }

    /**
     * The angle in degrees of the line from the first finger to the second.
     */
    private double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if ("6".equals(data.getType())) {
                // name, format, background colour flag, background image flag
                String[] s = data.getStringArrayExtra("save");
                workPanel.save(s[0], Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]));
            } else if ("1".equals(data.getType())) {
                layers.invalidate();
                holst.invalidate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (styleBox.getVisibility() == View.VISIBLE) {
            styleBord.back();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The text tools and the background button show only while a text exists.
     */
    public void isVisibility() {
        int visibility = textNumber != -1 ? View.VISIBLE : View.INVISIBLE;
        if (textNumber == -1 && isSize) {
            toolsPanel.closeSizeMenu();
        }
        for (int i = 1; i < 6; i++) {
            // The open size menu keeps children 2 and 3 hidden.
            if (!isSize || i == 1 || i > 3) {
                toolsPanel.getChildAt(i).setVisibility(visibility);
            }
        }
        background.setVisibility(visibility);
        layers.invalidate();
    }
}
