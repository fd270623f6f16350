/*
 * Robolectric tests that drive the launcher screen the way a user would. Each test starts it fresh
 * through App.launch, then types into the width and height fields, clicks lock, swap, ok or a
 * gallery tile, and reads either the fields or the intent that the screen recorded for the editor.
 * The image test also opens the editor, so it checks how the picked bitmap and the canvas size
 * carry over. ImageBox.bitmap is a static that the launcher and MainActivity.onCreate both read,
 * so a test that sets it affects which mode the editor opens in.
 */
package com.velretro.protext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** The launcher screen: a canvas size typed, taken from a preset, or from a picked image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateMenuTest {

    /**
     * Reads the shown text of any TextView by id, so assertions compare the digits the user would
     * see.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedSizeWithLockAndSwapOpensTheEditor() {
        CreateMenu menu = App.launch();
        EditText width = menu.findViewById(R.id.width);
        EditText height = menu.findViewById(R.id.height);
        width.setText("1000");
        height.setText("500");
        // Taking the lock at 1000 by 500 fixes a 2:1 ratio. Typing 600 into width gives 600 / 2 =
        // 300 for height, and typing 100 into height gives 100 * 2 = 200 for width.
        menu.findViewById(R.id.lock).performClick();
        width.setText("600");
        assertEquals("300", height.getText().toString());
        height.setText("100");
        assertEquals("200", width.getText().toString());
        // Swap exchanges the two fields, so 200 by 100 becomes 100 by 200.
        menu.findViewById(R.id.swap).performClick();
        assertEquals("100", width.getText().toString());
        assertEquals("200", height.getText().toString());

        menu.findViewById(R.id.ok).performClick();
        // getNextStartedActivity pops the intent the screen recorded, so a second call in the same
        // test would not see it again.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new int[]{100, 200}, intent.getIntArrayExtra("size"));
    }

    @Test
    public void fieldsTurnRedAtZeroAndOver3000AndOkNeedsBothSides() {
        CreateMenu menu = App.launch();
        EditText width = menu.findViewById(R.id.width);
        View warning = menu.findViewById(R.id.warning_message);
        // An emptied field is expected to read back as "0" and turn red, and OK must then start
        // nothing.
        width.setText("");
        assertEquals("0", width.getText().toString());
        assertEquals(Color.RED, width.getCurrentTextColor());
        menu.findViewById(R.id.ok).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        // 3001 is one over the 3000 limit, which turns the field red and shows the warning; 3000
        // itself is the largest accepted size and goes back to gray.
        width.setText("3001");
        assertEquals(Color.RED, width.getCurrentTextColor());
        assertEquals(View.VISIBLE, warning.getVisibility());
        width.setText("3000");
        assertEquals(menu.getResources().getColor(R.color.gray), width.getCurrentTextColor());
        assertEquals(View.INVISIBLE, warning.getVisibility());
    }

    @Test
    public void lockTakenWithAnEmptySideLetsTheOtherSideLead() {
        CreateMenu menu = App.launch();
        EditText width = menu.findViewById(R.id.width);
        EditText height = menu.findViewById(R.id.height);
        // The width is emptied before the lock, so no ratio can be formed from it. The test
        // expects the height to copy the width one to one: 600 gives 600.
        width.setText("");
        menu.findViewById(R.id.lock).performClick();
        width.setText("600");
        assertEquals("600", height.getText().toString());
    }

    @Test
    public void thumbnailDrawsWhenTheSharedImageCameFromElsewhere() {
        CreateMenu menu = App.launch();
        // The bitmap is set after launch, so the thumbnail has to be drawn from an image this
        // screen never picked. The test only requires that drawing does not throw, and it clears
        // the static afterwards so a later editor opens in size mode.
        ImageBox.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        App.draw(menu);
        ImageBox.bitmap = null;
    }

    @Test
    public void unlockedFieldsChangeAlone() {
        CreateMenu menu = App.launch();
        EditText width = menu.findViewById(R.id.width);
        EditText height = menu.findViewById(R.id.height);
        height.setText("500");
        // A second click takes the lock off again, so a new width leaves the height at 500.
        menu.findViewById(R.id.lock).performClick();
        menu.findViewById(R.id.lock).performClick();
        width.setText("700");
        assertEquals("500", height.getText().toString());
    }

    @Test
    public void presetTileGivesItsSize() {
        CreateMenu menu = App.launch();
        GridView gallery = menu.findViewById(R.id.gallery);
        // getView builds the tile at position 5 the same way the grid would, which lets its name
        // and size labels be checked before the click.
        View tile = gallery.getAdapter().getView(5, null, gallery);
        assertEquals("HD 720p", ((TextView) tile.findViewById(R.id.name)).getText().toString());
        assertEquals("1280x720", ((TextView) tile.findViewById(R.id.params)).getText().toString());
        gallery.performItemClick(tile, 5, 5);
        assertEquals("1280", text(menu, R.id.width));
        assertEquals("720", text(menu, R.id.height));

        menu.findViewById(R.id.ok).performClick();
        assertArrayEquals(new int[]{1280, 720}, shadowOf(menu).getNextStartedActivity().getIntArrayExtra("size"));
    }

    @Test
    public void pickedImageTurnedAQuarterBecomesTheCanvas() throws Exception {
        CreateMenu menu = App.launch();
        GridView gallery = menu.findViewById(R.id.gallery);
        // Position 0 of the gallery is expected to start an image pick for a result rather than to
        // give a preset size.
        gallery.performItemClick(null, 0, 0);
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The device's part: the picked image (Robolectric's picker gives 100x100), left half red.
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap picked = ImageBox.bitmap;
        // A default Paint fills opaque black, so columns 0 to 49 become Color.BLACK and columns 50
        // to 99 stay blue.
        picked.eraseColor(Color.BLUE);
        new Canvas(picked).drawRect(0, 0, 50, 100, new Paint());
        // In image mode the width field shows the image's width and is locked against typing.
        assertEquals("100", text(menu, R.id.width));
        assertFalse(menu.findViewById(R.id.width).isEnabled());

        // A quarter turn clockwise brings the left half to the top.
        menu.findViewById(R.id.swap).performClick();
        menu.findViewById(R.id.ok).performClick();
        MainActivity main = App.open(shadowOf(menu).getNextStartedActivity());
        // Turning clockwise maps old column x to new row x. The black columns 0 to 49 become rows
        // 0 to 49, so (50,10) is black and (50,90) is blue.
        assertEquals(Color.BLACK, ImageBox.bitmap.getPixel(50, 10));
        assertEquals(Color.BLUE, ImageBox.bitmap.getPixel(50, 90));
        assertEquals(100f, main.holst.WIDTH, 0);
        // assertSame requires that onCreate hand workPanel the very bitmap object held in
        // ImageBox, not an equal copy.
        assertSame(ImageBox.bitmap, main.workPanel.image);
    }
}
