/*
 * Robolectric tests of the editor screen. Each test opens the editor from a typed size through
 * App.editor, then acts on it in three ways: it clicks tool panel children, it sends hand-built
 * MotionEvents to workPanel, the layer list or the tool buttons, and it calls Map methods
 * directly. It checks text positions, sizes, angles, the order of Map's parallel lists, and pixel
 * counts of colours in the canvas area of a drawn frame. Tool child indexes follow
 * MainActivity.onClick: 0 adds a text, 4 opens the move menu, and 5 opens the size menu or closes
 * the move or size menu.
 */
package com.velretro.protext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The editor: the canvas, its texts, and the tools that add, move, size, turn and order them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** A touch with one finger, or with two: x0, y0, x1, y1. */
    private static void touch(View view, int action, float... xy) {
        // Each pointer takes two numbers, so four floats make a two-finger event. Pointer ids are
        // 0 and 1 in the order they were given.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The long form of obtain sets downTime and eventTime to 0 and the x and y precision to 1.
        // dispatchTouchEvent routes the event to the touch listener attached to the view, as a
        // real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Counts the pixels of one colour inside a view's area of the drawn screen. */
    private static int count(Bitmap screen, View view, int color) {
        // getLocationInWindow gives the view's top-left corner in window coordinates, which are
        // the coordinates of the decor view bitmap that App.draw returns. The loops therefore scan
        // exactly the view's rectangle.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int n = 0;
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                if (screen.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Child 1 is up in the move menu and minus in the size menu, child 2 is down, child 3 is left,
     * and child 4 is right or plus.
     */
    private static View tool(MainActivity main, int child) {
        return main.toolsPanel.getChildAt(child);
    }

    @Test
    public void editorFitsTheCanvasToTheScreenAndDrawsText1() {
        MainActivity main = App.editor(1000, 500);
        // A 1000 by 500 canvas must be shown at the same 2:1 shape. scale converts screen pixels
        // to canvas pixels: canvas width divided by view width.
        assertEquals(2f, main.holst.getWidth() / (float) main.holst.getHeight(), 0.02f);
        assertEquals(1000f / main.holst.getWidth(), main.holst.scale, 0.01f);
        assertEquals(Arrays.asList("text1"), main.workPanel.texts);
        assertEquals(0, main.textNumber);
        // More than 100 cyan pixels inside the canvas view show that the first text was drawn.
        assertTrue(count(App.draw(main), main.holst, Color.CYAN) > 100);
    }

    @Test
    public void addedTextTakesTheCurrentStyleAndIsSelected() {
        MainActivity main = App.editor(1000, 500);
        // Style is set on text 0 while it is selected. The new text is expected to copy size,
        // colour, border width and font, with the ".ttf" dropped from the stored font name.
        main.workPanel.setSize(0, 77);
        main.workPanel.setColor(0, Color.RED);
        main.workPanel.borderWidth.set(0, 3);
        main.workPanel.setFontName(0, "Jura-Bold.ttf");
        tool(main, 0).performClick();
        assertEquals(1, main.textNumber);
        assertEquals(Arrays.asList("text1", "text2"), main.workPanel.texts);
        assertEquals(77f, main.workPanel.getTextSize(1), 0);
        assertEquals(Color.RED, main.workPanel.getTextColor(1));
        assertEquals(3, (int) main.workPanel.borderWidth.get(1));
        assertEquals("Jura-Bold", main.workPanel.fontNames.get(1));
    }

    @Test
    public void dragMovesTheTextByTheFingersDistanceAtFullSize() {
        MainActivity main = App.editor(1000, 500);
        float x = main.workPanel.getTextX(0);
        float y = main.workPanel.getTextY(0);
        touch(main.workPanel, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving the finger from (10,10) to (30,20) is 20 by 10 screen pixels. onTouch multiplies
        // this by scale, so with a scale of 2 the text would move 40 by 20 canvas pixels. The
        // allowed error is 1.
        touch(main.workPanel, MotionEvent.ACTION_MOVE, 30, 20);
        assertEquals(x + 20 * main.holst.scale, main.workPanel.getTextX(0), 1);
        assertEquals(y + 10 * main.holst.scale, main.workPanel.getTextY(0), 1);
    }

    @Test
    public void moveMenuArrowsStepOnePixel() {
        MainActivity main = App.editor(1000, 500);
        float x = main.workPanel.getTextX(0);
        float y = main.workPanel.getTextY(0);
        tool(main, 4).performClick();
        assertTrue(main.isMove);
        // Up once gives y - 1. Left twice gives x - 2. Down and right then give back y and x - 1,
        // because each press steps exactly 1 from the current position.
        touch(tool(main, 1), MotionEvent.ACTION_DOWN, 1, 1);
        touch(tool(main, 3), MotionEvent.ACTION_DOWN, 1, 1);
        touch(tool(main, 3), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(y - 1, main.workPanel.getTextY(0), 0);
        assertEquals(x - 2, main.workPanel.getTextX(0), 0);
        touch(tool(main, 2), MotionEvent.ACTION_DOWN, 1, 1);
        touch(tool(main, 4), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(y, main.workPanel.getTextY(0), 0);
        assertEquals(x - 1, main.workPanel.getTextX(0), 0);
        // With isMove set, child 5 closes the move menu instead of opening the size menu.
        tool(main, 5).performClick();
        assertTrue(!main.isMove);
    }

    @Test
    public void sizeMenuStepsTheTextSize() {
        MainActivity main = App.editor(1000, 500);
        float size = main.workPanel.getTextSize(0);
        tool(main, 5).performClick();
        assertTrue(main.isSize);
        // While the size menu is open, isVisibility keeps children 2 and 3 hidden.
        assertEquals(View.INVISIBLE, tool(main, 2).getVisibility());
        touch(tool(main, 4), MotionEvent.ACTION_DOWN, 1, 1);
        touch(tool(main, 4), MotionEvent.ACTION_DOWN, 1, 1);
        touch(tool(main, 1), MotionEvent.ACTION_DOWN, 1, 1);
        // Plus, plus, minus leaves the size one above where it started.
        assertEquals(size + 1, main.workPanel.getTextSize(0), 0);
        // Drawing here lets the tool panel draw while it is in the size state before the menu
        // closes.
        App.draw(main);
        tool(main, 5).performClick();
        assertTrue(!main.isSize);
        assertEquals(View.VISIBLE, tool(main, 2).getVisibility());
    }

    @Test
    public void twoFingersTurnTheTextAndSnapNearRightAngles() {
        MainActivity main = App.editor(1000, 500);
        touch(main.workPanel, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index is shifted into the action, so this is the second finger going down.
        // It sits at (200,100), level with the first, so the start angle is 0 degrees.
        touch(main.workPanel, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // 30 degrees
        touch(main.workPanel, MotionEvent.ACTION_MOVE, 100, 100, 100 + 86.6f, 150);
        assertEquals(30f, main.workPanel.getRotate(0), 0);
        // 89 degrees snaps to 90
        touch(main.workPanel, MotionEvent.ACTION_MOVE, 100, 100, 101.7f, 200);
        assertEquals(90f, main.workPanel.getRotate(0), 0);
    }

    @Test
    public void fitRotateNormalisesAndSnapsWithinOneDegree() {
        Map map = App.editor(100, 100).workPanel;
        // Only angles within one degree of a multiple of 90 snap: 91 gives 90, but 92 and 88 stay
        // as they are.
        assertEquals(90, (int) map.fitRotate(91));
        assertEquals(92, (int) map.fitRotate(92));
        assertEquals(88, (int) map.fitRotate(88));
        // Angles are expected to come back in 0 to 359. For example, -179 is 181 once 360 is added
        // and snaps to 180, 631 is 271 and snaps to 270, and -361 and 359 both land one degree
        // from 360 and give 0.
        assertEquals(180, (int) map.fitRotate(-179));
        assertEquals(270, (int) map.fitRotate(631));
        assertEquals(0, (int) map.fitRotate(-361));
        assertEquals(0, (int) map.fitRotate(359));
        assertEquals(0, (int) map.fitRotate(1));
    }

    private static void idle160ms() {
        // Advancing the main looper clock 200 ms runs the callbacks posted for that span. This
        // makes a press on the layer list count as a hold before the next event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void layersTapSelectsHoldAndDragReordersSwipeLeftDeletes() {
        MainActivity main = App.editor(1000, 500);
        tool(main, 0).performClick();
        tool(main, 0).performClick();
        // Font 0 becomes A and font 2 becomes C, while text 1 keeps the default Helvetica-Medium.
        // The font list can then be checked to move with the texts.
        main.workPanel.setFontName(0, "A.ttf");
        main.workPanel.setFontName(2, "C.ttf");
        App.draw(main);
        // slots are 40 px with 4 px between them
        touch(main.layers, MotionEvent.ACTION_DOWN, 20, 20);
        touch(main.layers, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(0, main.textNumber);

        touch(main.layers, MotionEvent.ACTION_DOWN, 20, 20);
        idle160ms();
        touch(main.layers, MotionEvent.ACTION_MOVE, 20, 22);
        // Slot k spans y = 44k to 44k + 40, so y = 108 falls in slot 2. A short move comes first
        // and then the long one. Holding slot 0 and releasing over slot 2 sends text1 to the end,
        // and the selection follows it to index 2.
        touch(main.layers, MotionEvent.ACTION_MOVE, 20, 108);
        touch(main.layers, MotionEvent.ACTION_UP, 20, 108);
        assertEquals(Arrays.asList("text2", "text3", "text1"), main.workPanel.texts);
        assertEquals(Arrays.asList("Helvetica-Medium", "C", "A"), main.workPanel.fontNames);
        assertEquals(2, main.textNumber);

        // a hold released without a move leaves the order as it is
        touch(main.layers, MotionEvent.ACTION_DOWN, 20, 64);
        idle160ms();
        touch(main.layers, MotionEvent.ACTION_UP, 20, 64);
        assertEquals(Arrays.asList("text2", "text3", "text1"), main.workPanel.texts);

        touch(main.layers, MotionEvent.ACTION_DOWN, 20, 20);
        idle160ms();
        touch(main.layers, MotionEvent.ACTION_MOVE, 25, 20);
        // After the hold, a move of 5 to the right and then to x = -30 swipes slot 0 to the left
        // and deletes text2. text1 shifts from index 2 to index 1, and the selection follows it.
        touch(main.layers, MotionEvent.ACTION_MOVE, -30, 20);
        touch(main.layers, MotionEvent.ACTION_UP, -30, 20);
        assertEquals(Arrays.asList("text3", "text1"), main.workPanel.texts);
        assertEquals(1, main.textNumber);
    }

    @Test
    public void deletingTheLastLayerHidesTheTextTools() {
        MainActivity main = App.editor(1000, 500);
        // The size menu is opened first, so deleting the last text also goes through
        // isVisibility's closing of the size menu.
        tool(main, 5).performClick();
        touch(main.layers, MotionEvent.ACTION_DOWN, 20, 20);
        idle160ms();
        touch(main.layers, MotionEvent.ACTION_MOVE, 25, 20);
        touch(main.layers, MotionEvent.ACTION_MOVE, -30, 20);
        touch(main.layers, MotionEvent.ACTION_UP, -30, 20);
        assertEquals(-1, main.textNumber);
        for (int i = 1; i < 6; i++) {
            assertEquals(View.INVISIBLE, tool(main, i).getVisibility());
        }
        assertEquals(View.INVISIBLE, main.findViewById(R.id.background).getVisibility());
        App.draw(main);
        // with no text, the canvas ignores drags; a new text brings the tools back
        touch(main.workPanel, MotionEvent.ACTION_DOWN, 10, 10);
        touch(main.workPanel, MotionEvent.ACTION_MOVE, 30, 20);
        tool(main, 0).performClick();
        assertEquals(0, main.textNumber);
        // Child 2 shows again only because the size menu was closed when the last text went.
        assertEquals(View.VISIBLE, tool(main, 2).getVisibility());
    }

    @Test
    public void reorderAndDeleteKeepEveryParallelListInStep() {
        Map map = App.editor(1000, 500).workPanel;
        map.newText();
        map.newText();
        // These are the thirteen per-text lists of Map, where index i in every list describes text
        // i.
        List<List<?>> lists = Arrays.asList(map.paints, map.texts, map.fontNames, map.X, map.Y, map.rotate,
                map.gravity, map.borderWidth, map.borderColor, map.lineSpacing, map.blurValues, map.glowValues,
                map.glowColor);
        // Each text gets distinct values in every list, so any list left behind by a move would
        // show up as a mismatched column.
        for (int i = 0; i < 3; i++) {
            map.fontNames.set(i, "f" + i);
            map.X.set(i, i);
            map.Y.set(i, 10 + i);
            map.rotate.set(i, 20 + i);
            map.gravity.set(i, i);
            map.borderWidth.set(i, 30 + i);
            map.borderColor.set(i, 40 + i);
            map.lineSpacing.set(i, 50f + i);
            map.blurValues.set(i, 60f + i);
            map.glowValues.set(i, 70f + i);
            map.glowColor.set(i, 80 + i);
        }
        List<Object> first = column(lists, 0);
        List<Object> second = column(lists, 1);
        List<Object> third = column(lists, 2);
        // Starting from columns first, second, third, the test expects index 2 to trade places
        // with index 1. toFrontLevel(0) then trades index 0 with index 1, which gives third,
        // first, second.
        map.toBottomLevel(2);
        assertEquals(third, column(lists, 1));
        assertEquals(second, column(lists, 2));
        map.toFrontLevel(0);
        assertEquals(third, column(lists, 0));
        assertEquals(first, column(lists, 1));
        // Deleting index 1 removes the first text's column from every list and leaves third and
        // second.
        map.deleteText(1);
        assertEquals(third, column(lists, 0));
        assertEquals(second, column(lists, 1));
        for (List<?> list : lists) {
            assertEquals(2, list.size());
        }
    }

    /**
     * Collects item i of every list, which is one text's full set of properties, so equal columns
     * prove that all lists moved together.
     */
    private static List<Object> column(List<List<?>> lists, int i) {
        Object[] row = new Object[lists.size()];
        for (int j = 0; j < row.length; j++) {
            row[j] = lists.get(j).get(i);
        }
        return Arrays.asList(row);
    }

    @Test
    public void gridAndMarkSwitchesDrawGuides() {
        MainActivity main = App.editor(1000, 500);
        int gray = main.getResources().getColor(R.color.gray);
        // With both switches off, no gray pixel may appear in the canvas area. The mark switch
        // must add some, and the grid must add more again.
        assertEquals(0, count(App.draw(main), main.holst, gray));
        ((Switch) main.findViewById(R.id.isMarkSwith)).setChecked(true);
        int mark = count(App.draw(main), main.holst, gray);
        assertTrue(mark > 0);
        ((Switch) main.findViewById(R.id.isgridSwitch)).setChecked(true);
        assertTrue(count(App.draw(main), main.holst, gray) > mark);
    }

    @Test
    public void gridMarksInRedTheEdgesThatLineUpWithAnotherText() {
        MainActivity main = App.editor(1000, 500);
        ((Switch) main.findViewById(R.id.isgridSwitch)).setChecked(true);
        int red = main.getResources().getColor(R.color.red);
        // Black text keeps text pixels from matching the red that is counted. With one text there
        // is nothing to line up with, so the count is 0.
        main.workPanel.setColor(0, Color.BLACK);
        assertEquals(0, count(App.draw(main), main.holst, red));
        tool(main, 0).performClick();
        // The second text gets text 0's x, so their left edges line up. The grid is expected to
        // draw a red guide and set fitL.
        main.workPanel.moveText(1, main.workPanel.getTextX(0), 100);
        assertTrue(count(App.draw(main), main.holst, red) > 0);
        assertTrue(main.workPanel.fitL);
    }
}
