/*
 * Robolectric tests of the screens the editor opens for a result, plus the colour screen on its
 * own. Each editor test clicks a button in MainActivity, takes the request that was recorded, and
 * builds the started screen from that same intent with started. It then acts on the screen and
 * passes its result code and intent back through finish, which reaches
 * MainActivity.onActivityResult. After that it checks the Map lists, or files under the folders
 * that installFonts and saving use on the shadowed external storage. The colour test sets the
 * TextParams statics itself, because ColorMenu reads its target and starting colour from there.
 */
package com.velretro.protext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/** The screens the editor opens for a result: Text, Font, SaveMenu; and the colour screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /** Opens the screen the editor started, lets the user act on it, and hands its result back. */
    private static <T extends Activity> T started(MainActivity main, Class<T> type) {
        // peek leaves the request queued, so finish can pop the same one later.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /**
     * The screen must already have called finish. The pending request is popped, and the screen's
     * code and intent are delivered as if the system returned them.
     */
    private static void finish(MainActivity main, Activity screen) {
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Builds the same path that installFonts uses: external storage, then app_name, then the given
     * folder name.
     */
    private static File folder(Activity activity, int dir) {
        return new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/" + activity.getString(dir));
    }

    private static Bitmap read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void textScreenEditsTheTextAndItsAlignment() {
        MainActivity main = App.editor(1000, 500);
        main.toolsPanel.getChildAt(1).performClick();
        Text text = started(main, Text.class);
        EditText edit = text.findViewById(R.id.editText);
        // The Text screen is expected to start with the selected text. The right button sets
        // gravity 2, and OK hands both values back.
        assertEquals("text1", edit.getText().toString());
        edit.setText("Hello\nworld");
        text.findViewById(R.id.right).performClick();
        text.findViewById(R.id.okText).performClick();
        finish(main, text);
        assertEquals("Hello\nworld", main.workPanel.texts.get(0));
        assertEquals(2, (int) main.workPanel.gravity.get(0));
    }

    @Test
    public void textScreenCancelKeepsTheText() {
        MainActivity main = App.editor(1000, 500);
        main.toolsPanel.getChildAt(1).performClick();
        Text text = started(main, Text.class);
        ((EditText) text.findViewById(R.id.editText)).setText("changed");
        text.findViewById(R.id.center).performClick();
        text.findViewById(R.id.cancelText).performClick();
        // onActivityResult acts only on RESULT_OK, so the typed text and the centre choice are
        // both dropped.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        finish(main, text);
        assertEquals("text1", main.workPanel.texts.get(0));
        assertEquals(0, (int) main.workPanel.gravity.get(0));
    }

    @Test
    public void fontScreenListsTheBundledFontsMarksTheCurrentOneAndSetsThePick() throws Exception {
        MainActivity main = App.editor(1000, 500);
        main.toolsPanel.getChildAt(2).performClick();
        Font font = started(main, Font.class);
        ListView list = font.findViewById(R.id.fontsList);
        // The list size equals the number of bundled fonts, since installFonts copied each of them
        // into the font folder.
        assertEquals(TextParams.fonts.length, list.getAdapter().getCount());
        int current = font.fonts.indexOf(new File(folder(main, R.string.font_dir), "Helvetica-Medium.ttf"));
        int pick = font.fonts.indexOf(new File(folder(main, R.string.font_dir), "Jura-Bold.ttf"));
        int gray = main.getResources().getColor(R.color.gray);
        // The current font's row is expected to have a gray background and any other row white.
        assertEquals(gray, ((ColorDrawable) list.getAdapter().getView(current, null, list).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) list.getAdapter().getView(pick, null, list).getBackground()).getColor());

        list.performItemClick(null, pick, pick);
        finish(main, font);
        assertEquals("Jura-Bold", main.workPanel.fontNames.get(0));
    }

    @Test
    public void fontScreenKeepsOnlyTtfAndOtfFiles() throws Exception {
        MainActivity main = App.editor(1000, 500);
        File dir = folder(main, R.string.font_dir);
        // The extra entries are a .txt file, a file with no extension, a folder, and a .TTF file
        // in upper case. The expected size shows that none of them is listed, while a lower-case
        // .otf file is.
        assertTrue(new File(dir, "notes.txt").createNewFile());
        assertTrue(new File(dir, "Upper.TTF").createNewFile());
        assertTrue(new File(dir, "README").createNewFile());
        assertTrue(new File(dir, "old").mkdir());
        main.toolsPanel.getChildAt(2).performClick();
        Font font = started(main, Font.class);
        assertEquals(TextParams.fonts.length, font.fonts.size());
        assertTrue(font.fonts.contains(new File(dir, "Elfabe.otf")));
    }

    @Test
    public void fontScreenOpensEmptyWhenTheFontFolderCannotBeListed() throws Exception {
        MainActivity main = App.editor(1000, 500);
        File dir = folder(main, R.string.font_dir);
        for (File font : dir.listFiles()) {
            assertTrue(font.delete());
        }
        // a file where the folder should be
        assertTrue(dir.delete() && dir.createNewFile());
        main.toolsPanel.getChildAt(2).performClick();
        Font font = started(main, Font.class);
        assertTrue(font.fonts.isEmpty());
    }

    @Test
    public void saveWritesThePictureIntoTheSaveFolder() throws Exception {
        MainActivity main = App.editor(1000, 500);
        main.findViewById(R.id.save).performClick();
        SaveMenu save = started(main, SaveMenu.class);
        assertEquals("pattern1", ((EditText) save.findViewById(R.id.name)).getText().toString());
        save.findViewById(R.id.okText).performClick();
        finish(main, save);
        // The saved file is expected at the canvas's 1000 by 500, not the smaller on-screen size.
        // The cyan count shows that text1 was drawn into it.
        Bitmap saved = read(new File(folder(main, R.string.save_dir), "pattern1.png"));
        assertEquals(1000, saved.getWidth());
        assertEquals(500, saved.getHeight());
        int[] pixels = new int[1000 * 500];
        saved.getPixels(pixels, 0, 1000, 0, 0, 1000, 500);
        assertTrue(Arrays.stream(pixels).filter(pixel -> pixel == Color.CYAN).count() > 1000);
    }

    @Test
    public void saveMenuProposesTheNextFreeNumberAndRefusesATakenName() throws Exception {
        MainActivity main = App.editor(1000, 500);
        File dir = folder(main, R.string.save_dir);
        dir.mkdirs();
        assertTrue(new File(dir, "pattern1.png").createNewFile());
        assertTrue(new File(dir, "pattern2.png").createNewFile());
        main.findViewById(R.id.save).performClick();
        SaveMenu save = started(main, SaveMenu.class);
        EditText name = save.findViewById(R.id.name);
        // With pattern1.png and pattern2.png taken, the next free number is 3.
        assertEquals("pattern3", name.getText().toString());

        name.setText("pattern1");
        assertEquals(main.getResources().getColor(R.color.red), name.getCurrentTextColor());
        save.findViewById(R.id.okText).performClick();
        // A taken name turns red and OK leaves the screen open.
        assertFalse(save.isFinishing());

        // After switching to JPEG the same name is accepted, so a name is taken only together with
        // the chosen format's extension. The result carries name, format 1, colour flag 1 and
        // image flag 0, with type "6".
        save.findViewById(R.id.jpeg).performClick();
        assertEquals("pattern1", name.getText().toString());
        ((Switch) save.findViewById(R.id.color)).setChecked(true);
        save.findViewById(R.id.okText).performClick();
        assertArrayEquals(new String[]{"pattern1", "1", "1", "0"}, shadowOf(save).getResultIntent().getStringArrayExtra("save"));
        assertEquals("6", shadowOf(save).getResultIntent().getType());
    }

    @Test
    public void savedBackgroundFollowsFormatAndOptions() throws Exception {
        MainActivity main = App.editor(100, 50);
        main.holst.setColor(Color.GREEN);
        Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        main.workPanel.image = image;
        App.draw(main);
        // Format 0 writes .png and format 1 writes .jpg. The two flags choose the background
        // colour and the background image. With neither flag set, a PNG keeps a transparent
        // background, the colour flag gives green, and the image flag draws the blue image over
        // it. A JPEG with no background comes out white.
        main.workPanel.save("plain", 0, 0, 0);
        main.workPanel.save("fill", 0, 1, 0);
        main.workPanel.save("image", 0, 1, 1);
        main.workPanel.save("white", 1, 0, 0);
        File dir = folder(main, R.string.save_dir);
        assertEquals(Color.TRANSPARENT, read(new File(dir, "plain.png")).getPixel(1, 1));
        assertEquals(Color.GREEN, read(new File(dir, "fill.png")).getPixel(1, 1));
        assertEquals(Color.BLUE, read(new File(dir, "image.png")).getPixel(1, 1));
        assertEquals(Color.WHITE, read(new File(dir, "white.jpg")).getPixel(1, 1));
    }

    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        MainActivity main = App.editor(100, 50);
        File dir = folder(main, R.string.save_dir);
        // A file is created where the save folder should be, so writing into it fails. A single
        // toast naming the exception is expected.
        assertTrue(dir.getParentFile().isDirectory() && dir.createNewFile());
        main.workPanel.save("plain", 0, 0, 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"));
    }

    @Test
    public void colourScreenRingSetsTheHueAndOkReturnsTheColour() {
        // Target 0 makes the colour screen edit the background colour, and fonColor is its
        // starting value. Its largest channel is 0x99.
        TextParams.colorTarget = 0;
        TextParams.fonColor = 0xFF336699;
        ColorMenu menu = Robolectric.buildActivity(ColorMenu.class).setup().get();
        App.draw(menu);
        // the ring's right side is hue 0, red; the brightest channel, 0x99, is kept
        ColorView picker = menu.findViewById(R.id.picker);
        float radius = menu.getResources().getDimension(R.dimen.colorCircleRadius);
        // The touch lands one ring radius to the right of the view's centre, which is on the ring
        // itself.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                picker.getWidth() / 2f + radius, picker.getHeight() / 2f, 0));
        App.draw(menu);
        menu.findViewById(R.id.okColor).performClick();
        // colorTarget is set to 1 only after OK, so the whole pick runs in background mode.
        TextParams.colorTarget = 1;
        Intent result = shadowOf(menu).getResultIntent();
        assertEquals("5", result.getType());
        int color = result.getIntExtra("color", 0);
        // each bar reads back the channel its cursor was set to
        assertEquals(0x99, Color.red(color));
        assertEquals(0, Color.green(color));
        assertEquals(0, Color.blue(color));
        assertEquals(255, Color.alpha(color));
    }
}
