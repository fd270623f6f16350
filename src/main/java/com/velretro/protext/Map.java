/*
 * Holds every text layer of an editable poster as parallel per-text lists, and draws them for
 * on-screen editing and for saving as an image file. Each list is indexed by the same text number.
 * newText, deleteText, toBottomLevel and toFrontLevel change every list together, while the
 * setters change one attribute of one text. paint() draws all texts in index order into a
 * full-resolution bitmap, shows a scaled copy, and draws alignment guides for the selected text
 * using the flags computed by fitPosition. save() composes that same bitmap over an optional
 * background and image, writes it to external storage and registers it with MediaStore.
 */
package com.velretro.protext;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Map extends View{
    Paint paint;
    Paint glowPaint;
    Paint borderPaint;
    /**
     * Index j in every list below describes the same text, so all these lists must keep the same
     * length. Texts are drawn in list order, so a higher index appears on top.
     */
    List<Paint> paints = new ArrayList<Paint>();
    List<String> texts = new ArrayList<String>();
    List<String> fontNames = new ArrayList<String>();
    /**
     * Anchor of each text in full-resolution canvas pixels: X is the left end of the first line's
     * baseline, and Y is that baseline.
     */
    List<Integer> Y = new ArrayList<Integer>();
    List<Integer> X = new ArrayList<Integer>();
    /**
     * Rotation in degrees around the anchor, usually normalized by fitRotate. Gravity is 0 for
     * left alignment of lines, 1 for centered and 2 for right.
     */
    List<Integer> rotate = new ArrayList<Integer>();
    List<Integer> gravity = new ArrayList<Integer>();
    List<Integer> borderWidth = new ArrayList<Integer>();
    List<Integer> borderColor = new ArrayList<Integer>();
    List<Float> lineSpacing = new ArrayList<Float>();
    List<Float> blurValues = new ArrayList<Float>();
    List<Float> glowValues = new ArrayList<Float>();
    List<Integer> glowColor = new ArrayList<Integer>();
    /**
     * When true, the preview overrides below apply to the selected text, no guides are drawn and
     * paint() leaves the holst Y position alone.
     */
    public boolean isVisibleStyleBord = false;
    /**
     * True until the first paint() call, which allocates text_bitmap and the scaled background
     * once.
     */
    boolean isStart = true;
    Context context;
    Canvas textCanvas, canvas;
    Bitmap text_bitmap;
    Paint redPaint;
    Paint imagePaint;
    /**
     * Preview overrides for the selected text. The value -1 (or -2 for the border color) means "no
     * override, use the stored value".
     */
    private int showBord = -1;
    private int showBordColor = -2;
    private int showBlur = 0;
    float showTracking = -1;
    float showSpacing = -1;
    /**
     * Index of the selected text. The starting value of -1 matches no text, so no preview override
     * and no guide is drawn.
     */
    int textNumber = -1;
    public Map(Context context) {
        super(context);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer division of the screen width, e.g. 1080 px gives a text size of 54.
        paint.setTextSize((getResources().getDisplayMetrics().widthPixels/20));
        paint.setColor(getResources().getColor(R.color.colorPrimary));

    }
    public int textListSize(){
        return paints.size();
    }
    /**
     * Selects the text that receives preview overrides and guides, then requests a redraw.
     */
    public void textFlag(int flag){
        textNumber = flag;
        invalidate();
    }
    /**
     * Points the TextParams static lists at this view's own lists, so changes made through either
     * side are seen by both. paint() reads border values through TextParams.
     */
    public Map(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        TextParams.texts = texts;
        TextParams.paints = paints;
        TextParams.borderWidth = borderWidth;
        TextParams.borderColor = borderColor;
        TextParams.X = X;
        TextParams.Y = Y;
        TextParams.gravity = gravity;
        TextParams.rotate = rotate;
        TextParams.fontNames = fontNames;
        TextParams.lineSpacing = lineSpacing;
        TextParams.blurValues = blurValues;
        TextParams.glowValues = glowValues;
        TextParams.glowColor = glowColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((getResources().getDisplayMetrics().widthPixels/20));
        paint.setColor(getResources().getColor(R.color.colorPrimary));

        redPaint = new Paint();
        redPaint.setColor(getResources().getColor(R.color.red));
        redPaint.setStrokeWidth(3);

        imagePaint = new Paint();

        matrix = new Matrix();
        matrix1 = new Matrix();
        matrix2 = new Matrix();
        // The context must be a MainActivity: it receives touches, and the other methods cast it
        // to reach holst, textNumber and the switches.
        this.setOnTouchListener((MainActivity) context);
    }
    /**
     * Returns 0 only when there are no texts. With texts present, an index out of range throws.
     */
    public float getTextX(int i){
        if(X.size() != 0)
            return X.get(i);
        return 0;
    }
    public float getTextY(int j){
        if(Y.size() != 0)
            return Y.get(j);
        return 0;
    }
    public float getTextSize(int i){
        return paints.get(i).getTextSize();
    }
    public int getTextColor(int textNumber) {
        int color = 0;
        if(paints.size() != 0){
            color = paints.get(textNumber).getColor();
        }
        return color;
    }
    /**
     * Returns 0 when there are no texts or when the text has no border (width 0), even if a border
     * color is stored.
     */
    public int getBordColor(int textNumber) {
        int bordColor = 0;
        if(paints.size() != 0){
            if(borderWidth.get(textNumber) > 0){
                bordColor = borderColor.get(textNumber);
            }
        }
        return bordColor;
    }
    /**
     * Removes the entry from all thirteen lists so they stay aligned. Indexes above the removed
     * one shift down by one.
     */
    public void deleteText(int delete) {
        paints.remove(delete);
        borderWidth.remove(delete);
        borderColor.remove(delete);
        texts.remove(delete);
        X.remove(delete);
        Y.remove(delete);
        rotate.remove(delete);
        gravity.remove(delete);
        fontNames.remove(delete);
        lineSpacing.remove(delete);
        blurValues.remove(delete);
        glowValues.remove(delete);
        glowColor.remove(delete);
        invalidate();
    }
    /**
     * Appends a text that copies the current text's style (index taken from
     * TextParams.textNumber), or uses fixed defaults for the first text. Returns the new index.
     */
    public int newText() {
        textNumber = TextParams.textNumber;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default label counts from 1: with two texts already present the new one is "text3".
        texts.add("text" + (texts.size() + 1));
        // Every default-or-copy choice tests paints.size() before paint2 is added at the end.
        // Adding it earlier would make the first text copy from itself.
        if (paints.size() == 0) { paint2.setTextSize(getResources().getDimension(R.dimen.size10mm) * ((MainActivity) context).holst.scale); } else { paint2.setTextSize(paints.get(textNumber).getTextSize()); }
        if (paints.size() == 0) { paint2.setColor(Color.CYAN);} else { paint2.setColor(paints.get(textNumber).getColor()); }
        if (paints.size() == 0) { borderWidth.add(0); } else { borderWidth.add(borderWidth.get(textNumber)); }
        if (paints.size() == 0) { borderColor.add(Color.RED); } else { borderColor.add(borderColor.get(textNumber)); }
        paint2.setTypeface(paints.size() == 0 ? Typeface.createFromAsset(context.getAssets(), "Helvetica-Medium.ttf") : paints.get(textNumber).getTypeface());
        if (paints.size() != 0) {
            // Letter spacing is copied only from an existing text, so the first text keeps the
            // Paint default.
            paint2.setLetterSpacing(paints.get(textNumber).getLetterSpacing());
        }
        if (paints.size() == 0) { lineSpacing.add(1f); } else { lineSpacing.add(lineSpacing.get(textNumber)); }
        if (paints.size() == 0) { fontNames.add("Helvetica-Medium"); } else { fontNames.add(fontNames.get(textNumber)); }
        if (paints.size() == 0) { blurValues.add(0f); } else { blurValues.add(blurValues.get(textNumber)); }
        if (paints.size() == 0) { glowValues.add(0f); } else { glowValues.add(glowValues.get(textNumber)); }
        if (paints.size() != 0) { glowColor.add(glowColor.get(textNumber)); } else { glowColor.add(Color.CYAN); }
        paints.add(paint2);
        // Centers the label horizontally on the canvas, e.g. WIDTH 1000 and a 200 px wide label
        // give X = 400. The baseline sits at half the height.
        float center = (paint2.measureText(texts.get(texts.size()-1))/2.0f);
        X.add((int) ((((MainActivity) context).holst.WIDTH/2.0f)-center));
        Y.add((int) (((MainActivity) context).holst.HEIGHT/2.0f));
        rotate.add(0);
        gravity.add(0);
        invalidate();
        return (paints.size() - 1);
    }
    /**
     * Neither this nor setRotate, setGravity, setSize or setColor calls invalidate(). The next
     * paint() pass, which requests redraws itself, shows the change.
     */
    public void setText(int textNumber, String text) {

        texts.set(textNumber, text);
    }
    public void moveText(int textNumber, float eventX, float eventY) {

        X.set(textNumber,(int)eventX);
        Y.set(textNumber,(int)eventY);
        invalidate();
    }
    public void setRotate(int textNumber, int degrees) {
        rotate.set(textNumber, fitRotate(degrees));
    }
    public void setGravity(int textNumber, int gravity){
        this.gravity.set(textNumber, gravity);
    }
    /**
     * Normalizes an angle into 0..359 and snaps it to a right angle when within one degree. isFit
     * records whether a snap happened.
     */
    public Integer fitRotate(int rotate){
        // Java's % keeps the sign, so -30 becomes -30 and then 330. 370 becomes 10.
        int rot = rotate % 360;
        if(rot < 0) rot += 360;
        // Bounds are exclusive, so 89, 90 and 91 become 90 while 88 stays 88. Likewise 359 snaps
        // to 0 through the last branch, and -271 normalizes to 89 and snaps to 90.
        if(rot < 92 && rot > 88) {
            rot = 90;
            isFit = true;
        } else if(rot < 2 && rot > -2){
            rot = 0;
            isFit = true;
        } else if(rot < 182 && rot > 178) {
            rot = 180;
            isFit = true;
        } else if(rot < 272 && rot > 268) {
            rot = 270;
            isFit = true;
        } else if(rot < 362 && rot > 358) {
            rot = 0;
            isFit = true;
        } else {
            isFit = false;
        }
        return rot;
    }
    /**
     * These setters only store a preview value for paint(). The value is drawn only while
     * isVisibleStyleBord is true and the text is the selected one.
     */
    public void bordShow(int curBord) {
        showBord = curBord;
    }
    public void bordColorShow(int curColor) {
        showBordColor = curColor;
        Log.w("mylog", showBordColor+"-");
    }
    public void trackingShow(float curTracking) {
        showTracking = curTracking;
    }
    public void spacingShow(float curSpacing) {
        showSpacing = curSpacing;
    }
    public void blurShow(int curBlur) {
        showBlur = curBlur;
    }
    boolean isFit = true;
    boolean is = true;
    boolean fitL = false;
    boolean fitR = false;
    boolean fitT = false;
    boolean fitB = false;
    // Marks which edges of the selected text line up with another text of the same orientation
    public void fitPosition(int number) {
        // All four flags are cleared first, so a flag stays set only when some other text lines up
        // on this call.
        fitL = false; fitR = false; fitT = false; fitB = false;
        for (int i = 0; i < X.size(); i++) {
            // Only texts with the same rotation, or one differing by exactly 180 degrees, are
            // compared, because only their edges are parallel.
            if(i != number && (rotate.get(number).equals(rotate.get(i)) || (rotate.get(number) - 180) == rotate.get(i) || (rotate.get(number) + 180) == rotate.get(i))){
                Paint.FontMetrics fontMetrics2 = paints.get(i).getFontMetrics();
                Paint.FontMetrics fontMetrics = paints.get(number).getFontMetrics();
                String[] lines2 = texts.get(i).split("\n");
                String[] lines = texts.get(number).split("\n");
                int width2 = 0;
                // Width is the widest line, truncated to whole pixels so it can be compared with
                // the integer positions.
                for (String line : lines2) { if (paints.get(i).measureText(line) > width2) { width2 = (int) paints.get(i).measureText(line); } }
                int width = 0;
                for (String line : lines) { if (paints.get(number).measureText(line) > width) { width = (int) paints.get(number).measureText(line); } }
                int rl2, rl, rr2, rr;
                // For vertical texts the line direction runs along Y, so left/right extents use Y
                // plus or minus the width, and top/bottom use X with the ascent.
                if(rotate.get(i) == 90 || rotate.get(i) == 270){
                    int rb2, rb;
                    if(rotate.get(i) == 90){
                        rl2 = X.get(i) - (int) fontMetrics2.ascent;
                        rl = X.get(number) - (int) fontMetrics.ascent;
                        rr2 = Y.get(i) + width2;
                        rr = Y.get(number) + width;
                        // Offset from the first to the last baseline at the text's line spacing,
                        // e.g. 40-pixel line height, spacing 1 and 3 lines give 80.
                        rb2 = (int) (((fontMetrics2.descent  - fontMetrics2.ascent) * lineSpacing.get(i) * (texts.get(i).split("\n").length -1)));
                        rb = (int) (((fontMetrics.descent  - fontMetrics.ascent) * lineSpacing.get(number) * (texts.get(number).split("\n").length -1)));
                    }else {
                        rl2 = X.get(i) + (int) fontMetrics2.ascent;
                        rl = X.get(number) + (int) fontMetrics.ascent;
                        rr2 = Y.get(i) - width2;
                        rr = Y.get(number) - width;
                        rb2 = (int) -((fontMetrics2.descent  - fontMetrics2.ascent) * lineSpacing.get(i) * (texts.get(i).split("\n").length -1));
                        rb = (int) -((fontMetrics.descent  - fontMetrics.ascent) * lineSpacing.get(number) * (texts.get(number).split("\n").length -1));
                    }
                    // Matches use exact integer equality: an edge counts as aligned only when it
                    // lands on the very same pixel as an edge of the other text.
                    if(X.get(number) - rb == X.get(i) - rb2) { fitB = true; }
                    if(rl == X.get(i) - rb2) { fitT = true; }
                    if(X.get(number) - rb == rl2) { fitB = true; }
                    if(rl == rl2) { fitT = true; }
                    if(Y.get(number).equals(Y.get(i))) { fitL = true; }
                    if(Y.get(number) == rr2) { fitL = true; }
                    if(Y.get(i) == rr) { fitR = true; }
                    if(rr2 == rr) { fitR = true; }
                } else {
                    float rb2, rb;
                    // For rotation 0, rl is the right edge (X + width), rr is the top (Y + ascent,
                    // since the ascent is negative) and rb reaches down to the last baseline. Any
                    // other angle in this branch uses the mirrored, negative extents.
                    if(rotate.get(i) == 0){
                        rl2 = X.get(i) + width2;
                        rl = X.get(number) + width;
                        rr2 = Y.get(i) + (int) fontMetrics2.ascent;
                        rr = Y.get(number) + (int) fontMetrics.ascent;
                        rb2 = ((fontMetrics2.descent  - fontMetrics2.ascent)  * lineSpacing.get(i) * (texts.get(i).split("\n").length -1));
                        rb = ((fontMetrics.descent  - fontMetrics.ascent) * lineSpacing.get(number) * (texts.get(number).split("\n").length -1));
                    } else {
                        rl2 = X.get(i) - width2;
                        rl = X.get(number) - width;
                        rr2 = Y.get(i) - (int) fontMetrics2.ascent;
                        rr = Y.get(number) - (int) fontMetrics.ascent;
                        rb2 = -((fontMetrics2.descent  - fontMetrics2.ascent)  * lineSpacing.get(i) * (texts.get(i).split("\n").length -1));
                        rb = -((fontMetrics.descent  - fontMetrics.ascent) * lineSpacing.get(number) * (texts.get(number).split("\n").length -1));
                    }
                    // Example: the selected text at X 100 and 200 px wide has its right edge at
                    // 300. Another text at X 300 sets fitR through the right-to-left match.
                    if(X.get(number).equals(X.get(i))) { fitL = true; }
                    if(X.get(number) == rl2) { fitL = true; }
                    if(rl == X.get(i)) { fitR = true; }
                    if(rl == rl2) { fitR = true; }
                    // Bottom alignment compares last baselines, or the selected text's last
                    // baseline with the other text's top. Both sides are truncated to int first.
                    if((int) (Y.get(number) + rb) == (int) (Y.get(i) + rb2)) { fitB = true; }
                    if((int) (Y.get(number) + rb) == rr2) { fitB = true; }
                    if((int) (Y.get(i) + rb2) == rr) { fitT = true; }
                    if(rr == rr2) { fitT = true; }
                }
            }
        }
    }
    public float getRotate(int textNumber) {
        return rotate.get(textNumber);
    }
    public void setSize(int textNumber, float size) {
        paints.get(textNumber).setTextSize(size);
    }
    public void setColor(int textNumber, int color) {
        paints.get(textNumber).setColor(color);
    }
    public void setFont(int textNumber, String fontPath) {
        Typeface font = Typeface.createFromFile(fontPath);
        // Replaces the typeface on the stored Paint. The stored fontNames entry is separate and is
        // changed by setFontName.
        paints.get(textNumber).setTypeface(font);
        invalidate();
    }
    public void setFont(int textNumber, Typeface font) {
        paints.get(textNumber).setTypeface(font);
        invalidate();
    }
    public void setFontName(int textNumber, String fontName) {
        // Stores the file name without its extension, e.g. "Roboto-Bold.ttf" gives "Roboto-Bold".
        // A name with no dot makes lastIndexOf return -1, and substring then throws.
        fontNames.set(textNumber, fontName.substring(0,fontName.lastIndexOf(".")));
    }
    /**
     * Swaps text n with n-1 in every list, moving it one step lower in draw order. n must be at
     * least 1. No redraw is requested here.
     */
    public void toBottomLevel(int n) {
        String text = texts.get(n);
        String text1 = texts.get(n - 1);
        texts.set(n, text1);
        texts.set(n - 1, text);
        // List.set returns the previous element, so this line swaps the two names in one
        // statement.
        fontNames.set(n, fontNames.set(n - 1, fontNames.get(n)));

        Paint paint = paints.get(n);
        Paint paint1 = paints.get(n - 1);
        paints.set(n, paint1);
        paints.set(n - 1, paint);

        int x = X.get(n);
        int x1 = X.get(n - 1);
        X.set(n, x1);
        X.set(n - 1, x);

        int y = Y.get(n);
        int y1 = Y.get(n - 1);
        Y.set(n, y1);
        Y.set(n - 1, y);

        int rotate = this.rotate.get(n);
        int rotate1 = this.rotate.get(n - 1);
        this.rotate.set(n, rotate1);
        this.rotate.set(n - 1, rotate);

        int gravity = this.gravity.get(n);
        int gravity1 = this.gravity.get(n - 1);
        this.gravity.set(n, gravity1);
        this.gravity.set(n - 1,gravity);

        float space = lineSpacing.get(n);
        float space1 = lineSpacing.get(n - 1);
        lineSpacing.set(n,space1);
        lineSpacing.set(n - 1 ,space);

        int borColor = borderColor.get(n);
        int borColor1 = borderColor.get(n - 1);
        borderColor.set(n,borColor1);
        borderColor.set(n - 1,borColor);

        int borWidth = borderWidth.get(n);
        int borWidth1 = borderWidth.get(n - 1);
        borderWidth.set(n,borWidth1);
        borderWidth.set(n - 1, borWidth);

        float blur = blurValues.get(n);
        float blur1 = blurValues.get(n - 1);
        blurValues.set(n,blur1);
        blurValues.set(n - 1, blur);

        float glow = glowValues.get(n);
        float glow1 = glowValues.get(n - 1);
        glowValues.set(n,glow1);
        glowValues.set(n - 1, glow);

        int gColor = glowColor.get(n);
        int gColor1 = glowColor.get(n - 1);
        glowColor.set(n,gColor1);
        glowColor.set(n - 1, gColor);

    }
    /**
     * Mirror of toBottomLevel: swaps n with n+1 so the text is drawn later, on top. n must be at
     * most size-2.
     */
    public void toFrontLevel(int n) {
        String text = texts.get(n);
        String text1 = texts.get(n + 1);
        texts.set(n, text1);
        texts.set(n + 1, text);
        fontNames.set(n, fontNames.set(n + 1, fontNames.get(n)));

        Paint paint = paints.get(n);
        Paint paint1 = paints.get(n + 1);
        paints.set(n, paint1);
        paints.set(n + 1, paint);

        int x = X.get(n);
        int x1 = X.get(n + 1);
        X.set(n, x1);
        X.set(n + 1, x);

        int y = Y.get(n);
        int y1 = Y.get(n + 1);
        Y.set(n, y1);
        Y.set(n + 1, y);

        int rotate = this.rotate.get(n);
        int rotate1 = this.rotate.get(n + 1);
        this.rotate.set(n, rotate1);
        this.rotate.set(n + 1, rotate);

        int gravity = this.gravity.get(n);
        int gravity1 = this.gravity.get(n + 1);
        this.gravity.set(n, gravity1);
        this.gravity.set(n + 1, gravity);

        float space = lineSpacing.get(n);
        float space1 = lineSpacing.get(n + 1);
        lineSpacing.set(n, space1);
        lineSpacing.set(n + 1, space);

          int borColor = borderColor.get(n);
        int borColor1 = borderColor.get(n + 1);
        borderColor.set(n, borColor1);
        borderColor.set(n + 1, borColor);

        int borWidth = borderWidth.get(n);
        int borWidth1 = borderWidth.get(n + 1);
        borderWidth.set(n, borWidth1);
        borderWidth.set(n + 1, borWidth);

        float blur = blurValues.get(n);
        float blur1 = blurValues.get(n+ 1);
        blurValues.set(n, blur1);
        blurValues.set(n + 1, blur);

        float glow = glowValues.get(n);
        float glow1 = glowValues.get(n + 1);
        glowValues.set(n, glow1);
        glowValues.set(n + 1, glow);

        int gColor = glowColor.get(n);
        int gColor1 = glowColor.get(n + 1);
        glowColor.set(n, gColor1);
        glowColor.set(n + 1, gColor);

    }
    /**
     * Background color last passed to paint(). save() fills with it when it is not 0.
     */
    int color = 0;
    /**
     * Full-resolution background picture. smallImage is its copy scaled to the on-screen size,
     * made in the first paint() pass.
     */
    Bitmap image = null;
    Bitmap smallImage = null;
    Matrix matrix, matrix1, matrix2;
    /**
     * format 0 writes PNG and 1 writes JPEG. fill == 1 adds the background color and imagePath ==
     * 1 adds the background picture.
     */
    void save(String fileName, int format, int fill, int imagePath) {
        Bitmap bitmap = Bitmap.createBitmap((int) ((MainActivity) context).holst.WIDTH, (int) ((MainActivity) context).holst.HEIGHT, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so a white base is drawn first. Transparent areas would
        // otherwise not come out white.
        if (format == 1) { canvas.drawColor(Color.WHITE); }
        if(this.color != 0 && fill == 1){
            canvas.drawColor(this.color);
        }
        if(image != null && imagePath == 1) {
            canvas.drawBitmap(image, 0, 0, imagePaint);
        }
        // Uses the text bitmap from the last paint() pass, so paint() must have run at least once
        // before saving.
        canvas.drawBitmap(text_bitmap,0, 0,imagePaint);
        String dirSave = getResources().getString(R.string.save_dir);
        String fullName = fileName + (format == 1 ? ".jpg" : ".png");
        String storageState = Environment.getExternalStorageState();
        // When external storage is not mounted, it returns with no message and nothing is written.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File sdCard = Environment.getExternalStorageDirectory();
        // Target folder is <external storage>/<app_name>/<save_dir>. mkdirs creates any missing
        // folders.
        File dir = new File(sdCard.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + dirSave);
        dir.mkdirs();
        File file = new File(dir, fullName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat = null;
            if (format == 0) { compressFormat = Bitmap.CompressFormat.PNG; } else if (format == 1) { compressFormat = Bitmap.CompressFormat.JPEG; }
            // Quality 100 is the highest setting for JPEG. PNG is lossless, and the compressor
            // ignores the quality value for it.
            bitmap.compress(compressFormat, 100, fos);
            Toast.makeText(context, "Файл сохранен в папку: " + getResources().getString(R.string.app_name) + "/" + dirSave, Toast.LENGTH_SHORT).show();
            // Registers the written file with MediaStore under its title, display name and path,
            // so gallery apps can list it.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fullName);
            values.put(MediaStore.Images.Media.DATA, String.valueOf(file));
            context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure text is shown to the user as a toast, besides being printed to the log.
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Draws one editing frame onto the given display canvas and returns that same canvas. Texts go
     * into the full-resolution text_bitmap, which is then drawn scaled down, followed by the
     * guides of the selected text.
     */
    public Canvas paint(Canvas canvas, int color){
        // Outside the style board, the holst view is moved back to its starting Y position on
        // every frame.
        if(!isVisibleStyleBord) ((MainActivity) context).holst.setY(((MainActivity) context).holst.startY);
        if(canvas != null){
            this.color = color;
            // k converts full-resolution coordinates to display ones. With scale 2, k is 0.5, so
            // an anchor at X 400 is drawn at 200 on screen.
            float k = ((1.0f)/((MainActivity) context).holst.scale);
            matrix1.setScale(k,k);
            // Bitmaps are sized from holst only once. Later changes to holst size or to image are
            // not picked up here while isStart stays false.
            if (isStart) {
                text_bitmap = Bitmap.createBitmap((int) ((MainActivity) context).holst.WIDTH, (int) ((MainActivity) context).holst.HEIGHT, Bitmap.Config.ARGB_8888);
                textCanvas = new Canvas(text_bitmap);
                if( image != null){
                    int w, h;
                    w = ((MainActivity) context).holst.drawnWidth;
                    h = ((MainActivity) context).holst.drawnHeight;
                    smallImage = Bitmap.createScaledBitmap(image, w, h, true);
                }
                isStart = false;
            }
            // CLEAR wipes the text bitmap to full transparency, so each frame redraws every text
            // from scratch.
            if (textCanvas != null) { textCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); }
            if (smallImage != null) { canvas.drawBitmap(smallImage, matrix, imagePaint); }
            if (paints.size() > 0) {
                paint.setColor(getResources().getColor(R.color.gray));
                paint.setStrokeWidth(2f);
                // Computes the alignment flags for the text selected in MainActivity before the
                // loop draws its guides.
                fitPosition(((MainActivity) context).textNumber);
                for (int j = 0; j < paints.size(); j++) {
                    // Rotates around the text's anchor. The matching call at the end of the loop
                    // undoes it, so each text starts from an unrotated canvas.
                    textCanvas.rotate(rotate.get(j), X.get(j), Y.get(j));
                    final String text = texts.get(j);
                    float bottom = Y.get(j);
                    String[] lines = text.split("\n");
                    Paint.FontMetrics fontMetrics = paints.get(j).getFontMetrics();
                    float tempSpace = lineSpacing.get(j);
                    if(j == textNumber && isVisibleStyleBord && showSpacing != -1) { tempSpace = showSpacing; }
                    // Distance between baselines, e.g. ascent -40, descent 10 and spacing 1.5 give
                    // 75 px. A preview spacing, when set, replaces the stored value.
                    float lineSpace = (fontMetrics.descent - fontMetrics.ascent) * tempSpace;
                    float space = fontMetrics.ascent;
                    float maxWidth = 0;float th = 0;
                    for (int i = 0; i < lines.length; i++) { if (paints.get(j).measureText(lines[i]) > maxWidth) { maxWidth = paints.get(j).measureText(lines[i]); } }
                    for (int i = 0; i < lines.length; i++) {
                        float start = 0;
                        if(gravity.get(j) == 1){ start = (maxWidth / 2) - (paints.get(j).measureText(lines[i]) / 2);
                        } else if (gravity.get(j) == 2){ start = (maxWidth - paints.get(j).measureText(lines[i]));
                        }
                        final float width = paints.get(j).measureText(lines[i]);
                        if (th < width) { th = width; }
                        if(j == textNumber && isVisibleStyleBord) {
                                // The preview tracking is written into the stored Paint itself, so
                                // it stays there after the preview ends.
                                if(showTracking != -1) { paints.get(j).setLetterSpacing(showTracking); }
                        }
                        if (blurValues.get(j) > 0) {
                            // The blur mask is set on the text's own paint and removed again when
                            // the blur is 0.
                            paints.get(j).setMaskFilter(new BlurMaskFilter(blurValues.get(j), BlurMaskFilter.Blur.NORMAL));
                        } else { paints.get(j).setMaskFilter(null); }
                        if (glowValues.get(j) > 0) {
                            // The glow is a separate paint with the text's size, typeface and
                            // spacing. Its OUTER blur paints only outside the glyph shapes.
                            glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            glowPaint.setTextSize(paints.get(j).getTextSize());
                            glowPaint.setColor(glowColor.get(j));
                            glowPaint.setTypeface(paints.get(j).getTypeface());
                            glowPaint.setLetterSpacing(paints.get(j).getLetterSpacing());
                            glowPaint.setMaskFilter(new BlurMaskFilter(glowValues.get(j), BlurMaskFilter.Blur.OUTER));
                        }
                        // A fresh stroke paint is made for each line. Color and width come from
                        // the stored values unless a preview override applies to the selected
                        // text.
                        borderPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
                        borderPaint.setStyle(Paint.Style.STROKE);
                        borderPaint.setTextSize(paints.get(j).getTextSize());
                        borderPaint.setColor(TextParams.borderColor.get(j));
                        if(j == textNumber && isVisibleStyleBord && showBordColor != -2) {
                            borderPaint.setColor(showBordColor);
                            Log.w("mylog", "color "+Color.red(showBordColor));
                        } else { Log.w("mylog", "color "+showBordColor); }
                        borderPaint.setTypeface(paints.get(j).getTypeface());
                        borderPaint.setStrokeWidth(TextParams.borderWidth.get(j));
                        if(j == textNumber && isVisibleStyleBord) {
                                if(showBord != -1) { borderPaint.setStrokeWidth(showBord); }
                        }
                        borderPaint.setLetterSpacing(paints.get(j).getLetterSpacing());
                        if (glowValues.get(j) > 0) {
                            // Drawing order is glow, then border stroke, then fill. The fill
                            // covers the inner half of the stroke.
                            if(glowPaint != null) { textCanvas.drawText(lines[i], X.get(j) + start, Y.get(j) + (i * lineSpace), glowPaint); }
                        }
                        // A stroke width of 0 means no border, so that pass is skipped.
                        if (borderPaint.getStrokeWidth() != 0) {
                            textCanvas.drawText(lines[i], X.get(j) + start, Y.get(j) + (i * lineSpace), borderPaint);
                        }
                        // After the loop, bottom holds the baseline of the last line, used by the
                        // guides below.
                        bottom = Y.get(j) + (i * lineSpace);
                        textCanvas.drawText(lines[i], X.get(j) + start, (Y.get(j) + (i * lineSpace)), paints.get(j));
                    }
                    // Guides are drawn only for the selected text and only outside the style
                    // board. They are drawn on the display canvas, rotated around the scaled
                    // anchor.
                    if (j == textNumber && !isVisibleStyleBord) {
                        canvas.rotate(rotate.get(j),X.get(j)*k,Y.get(j)*k);
                        if (((MainActivity) context).isgridSwitch.isChecked()) {
                            if (rotate.get(j) == 0 || Math.abs(rotate.get(j)) == 180) {
                                // Each guide is extended 10000 full-resolution pixels past the
                                // text. It is red when fitPosition found a matching edge and gray
                                // otherwise. The four guides are the bottom (last baseline plus
                                // 1), the top (Y + ascent), the left (X) and the right (X + widest
                                // line).
                                if (fitB) { canvas.drawLine((X.get(j) - 10000) * k, bottom * k + 1, (X.get(j) + th + 10000) * k, bottom * k + 1, redPaint); } else { canvas.drawLine((X.get(j) - 10000) * k, bottom * k + 1, (X.get(j) + th + 10000) * k, bottom * k + 1, paint); }
                                if (fitT) { canvas.drawLine((X.get(j) - 10000) * k, (Y.get(j) + space) * k, (X.get(j) + th + 10000) * k, (Y.get(j) + space) * k, redPaint); } else { canvas.drawLine((X.get(j) - 10000) * k, (Y.get(j) + space) * k, (X.get(j) + th + 10000) * k, (Y.get(j) + space) * k, paint); }
                                if (fitL) { canvas.drawLine(X.get(j) * k, (bottom + 10000) * k, X.get(j) * k, (bottom - 10000) * k, redPaint); } else { canvas.drawLine(X.get(j) * k, (bottom + 10000) * k, X.get(j) * k, (bottom - 10000) * k, paint); }
                                if (fitR) { canvas.drawLine((X.get(j) + th) * k, (bottom + 10000) * k, (X.get(j) + th) * k, (bottom - 10000) * k, redPaint); } else { canvas.drawLine((X.get(j) + th) * k, (bottom + 10000) * k, (X.get(j) + th) * k, (bottom - 10000) * k, paint); }
                            } else if (Math.abs(rotate.get(j)) == 90 || Math.abs(rotate.get(j)) == 270) {
                                if ((fitB)) { canvas.drawLine((X.get(j) - 10000) * k, bottom * k + 1, (X.get(j) + th + 10000) * k, bottom * k + 1, redPaint); } else { canvas.drawLine((X.get(j) - 10000) * k, bottom * k + 1, (X.get(j) + th + 10000) * k, bottom * k + 1, paint); }
                                if (fitT) { canvas.drawLine((X.get(j) - 10000) * k, (Y.get(j) + space) * k, (X.get(j) + th + 10000) * k, (Y.get(j) + space) * k, redPaint); } else { canvas.drawLine((X.get(j) - 10000) * k, (Y.get(j) + space) * k, (X.get(j) + th + 10000) * k, (Y.get(j) + space) * k, paint); }
                                if (fitL) { canvas.drawLine(X.get(j) * k, (bottom + 10000) * k, X.get(j) * k, (bottom - 10000) * k, redPaint); } else { canvas.drawLine(X.get(j) * k, (bottom + 10000) * k, X.get(j) * k, (bottom - 10000) * k, paint); }
                                if (fitR) { canvas.drawLine((X.get(j) + th) * k, (bottom + 10000) * k, (X.get(j) + th) * k, (bottom - 10000) * k, redPaint); } else { canvas.drawLine((X.get(j) + th) * k, (bottom + 10000) * k, (X.get(j) + th) * k, (bottom - 10000) * k, paint); }
                            } else {
                                // At angles other than right angles, only a red underline under
                                // the last line is drawn.
                                canvas.drawLine(X.get(j) * k, (bottom + 1) * k, (X.get(j) + th) * k, (bottom + 1) * k, redPaint);
                            }
                        } else if (((MainActivity) context).isMarkSwith.isChecked()) { canvas.drawLine(X.get(j) * k, (bottom + 1) * k, (X.get(j) + th) * k, (bottom + 1) * k, paint); }
                        canvas.rotate(-rotate.get(j),X.get(j)*k,Y.get(j)*k);
                    }
                    textCanvas.rotate(-rotate.get(j), X.get(j),  Y.get(j));
                }
            }
        }
            int w,h;
            w = ((MainActivity) context).holst.drawnWidth;
            h = ((MainActivity) context).holst.drawnHeight;
            // A new scaled copy of the text bitmap is made on every frame. Nothing is drawn until
            // holst reports a drawn width.
            if(w > 0) { canvas.drawBitmap(Bitmap.createScaledBitmap(text_bitmap, w, h, true), matrix2, imagePaint); }
            // Requesting another redraw keeps frames coming, so unannounced changes from the
            // setters still appear.
            invalidate();
       return canvas;
    }
}
