/*
 * Exercises the style board of an editor that App.editor builds at 1000 by 500: each test opens
 * the board, presses plus, minus or tab buttons, calls App.draw to let the views update, then
 * closes with ok, cancel or back and reads the first text's values from workPanel. Ok must keep
 * every edit, while cancel and back must restore what the text had when the board opened. The
 * background button reuses the same board with TextParams.colorTarget set to 0, and it reads 1
 * again once the board closes.
 */
package com.velretro.protext;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The style board: a text's colour, border, spacing, blur and glow, and the background colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleTest {

    /**
     * Opens the board through the fourth tools button and checks that it replaces the right panel
     * and lifts the canvas to y 0; ok must later bring the canvas back to holst.startY.
     */
    private static MainActivity openStyleBoard() {
        MainActivity main = App.editor(1000, 500);
        main.toolsPanel.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, main.styleBox.getVisibility());
        assertEquals(View.INVISIBLE, main.rightPanel.getVisibility());
        assertEquals(0f, main.holst.getY(), 0);
        return main;
    }

    /** One step up on every tab; the colour reaches the text when the bars draw. */
    private static void editEveryTab(MainActivity main) {
        StyleBord board = main.styleBord;
        board.plusRed.performClick();
        // This draw comes before the first tab switch, so the red step is applied while the colour
        // tab is still showing.
        App.draw(main);
        board.borderTab.performClick();
        board.plusBorder.performClick();
        board.spacingTab.performClick();
        board.plusLineSpacing.performClick();
        board.blurTab.performClick();
        board.plusBlur.performClick();
        board.glowTab.performClick();
        board.plusGlow.performClick();
        App.draw(main);
        // the board spans the screen on every tab, not only on the colour tab
        assertEquals(board.getWidth(), board.getChildAt(0).getWidth());
    }

    @Test
    public void okKeepsEveryStyleEdit() {
        MainActivity main = openStyleBoard();
        editEveryTab(main);
        main.styleBord.ok.performClick();
        assertEquals(View.INVISIBLE, main.styleBox.getVisibility());
        assertEquals(View.VISIBLE, main.rightPanel.getVisibility());
        assertEquals(main.holst.startY, main.holst.getY(), 0);
        // The text starts cyan, that is rgb(0, 255, 255), so one red step gives rgb(1, 255, 255).
        assertEquals(Color.rgb(1, 255, 255), main.workPanel.getTextColor(0));
        assertEquals(1, (int) main.workPanel.borderWidth.get(0));
        // Line spacing starts at 1 and one step adds 0.01, giving 1.01.
        assertEquals(1.01f, main.workPanel.lineSpacing.get(0), 0.0001f);
        assertEquals(1f, main.workPanel.blurValues.get(0), 0);
        assertEquals(1f, main.workPanel.glowValues.get(0), 0);
    }

    @Test
    public void touchesOnTheBoardDoNotReachTheCanvasUnderIt() {
        MainActivity main = openStyleBoard();
        float x = main.workPanel.getTextX(0);
        int[] at = new int[2];
        main.styleBox.getLocationInWindow(at);
        View screen = main.getWindow().getDecorView();
        // A press 2 pixels inside the board, then a 38 pixel drag to the right; if the canvas got
        // the drag, the text's x would move.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 40, at[1] + 2, 0));
        assertEquals(x, main.workPanel.getTextX(0), 0);
        main.styleBord.cancel.performClick();
    }

    @Test
    public void cancelAndBackRollEveryEditBack() {
        MainActivity main = openStyleBoard();
        editEveryTab(main);
        main.styleBord.cancel.performClick();
        assertEquals(View.INVISIBLE, main.styleBox.getVisibility());
        assertEquals(Color.CYAN, main.workPanel.getTextColor(0));
        assertEquals(0, (int) main.workPanel.borderWidth.get(0));
        assertEquals(1f, main.workPanel.lineSpacing.get(0), 0);
        assertEquals(0f, main.workPanel.blurValues.get(0), 0);
        assertEquals(0f, main.workPanel.glowValues.get(0), 0);

        // Reopens the board after the cancel and repeats the edits, so that back is checked from
        // the same starting state as cancel.
        main.toolsPanel.getChildAt(3).performClick();
        editEveryTab(main);
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.styleBox.getVisibility());
        assertEquals(Color.CYAN, main.workPanel.getTextColor(0));
        assertEquals(0f, main.workPanel.blurValues.get(0), 0);
        assertEquals(0f, main.workPanel.glowValues.get(0), 0);
    }

    @Test
    public void cancelAfterATabSwitchRestoresAWhiteText() {
        MainActivity main = App.editor(1000, 500);
        main.workPanel.setColor(0, Color.WHITE);
        main.toolsPanel.getChildAt(3).performClick();
        main.styleBord.minusRed.performClick();
        App.draw(main);
        // Leaving the colour tab before cancel must not lose the saved white, which would leave
        // the text at the edited rgb(254, 255, 255) or at the default cyan.
        main.styleBord.spacingTab.performClick();
        main.styleBord.cancel.performClick();
        assertEquals(Color.WHITE, main.workPanel.getTextColor(0));
    }

    @Test
    public void aLoneMinusWaitsForItsDigits() {
        MainActivity main = openStyleBoard();
        StyleBord board = main.styleBord;
        board.spacingTab.performClick();
        board.trackingEdit.setText("-");
        // A lone "-" is kept until the digit arrives, so the field reads "-2" and the letter
        // spacing becomes -2.
        board.trackingEdit.append("2");
        App.draw(main);
        board.borderTab.performClick();
        // This field is left as a bare "-", and ok must not change the border width, which stays
        // 0.
        board.bordEdit.setText("-");
        board.ok.performClick();
        assertEquals(-2f, main.workPanel.paints.get(0).getLetterSpacing(), 0);
        assertEquals(0, (int) main.workPanel.borderWidth.get(0));
    }

    @Test
    public void borderPickerBarsEditTheBorderColourAndItsOwnHue() {
        MainActivity main = openStyleBoard();
        StyleBord board = main.styleBord;
        board.borderTab.performClick();
        board.buttonColorBorder.performClick();
        assertEquals(View.VISIBLE, board.back.getVisibility());
        App.draw(main);
        // the border starts red; full green makes it yellow, hue 60
        ColorBar2 green = board.borderGreenBar;
        // A press at the bar's full width sets green to its maximum; y 1 only keeps the press
        // inside the bar.
        green.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, green.getWidth(), 1, 0));
        assertEquals(60, board.borderHueBar.hue);
        // The text's own hue bar keeps 180, the hue of its cyan colour.
        assertEquals(180, board.hueBar.hue);
        App.draw(main);
        board.plusBorder.performClick();
        board.ok.performClick();
        // Red plus full green is yellow, and ok keeps that colour on the border.
        assertEquals(Color.YELLOW, (int) main.workPanel.borderColor.get(0));
    }

    @Test
    public void backgroundColourIsSetOnTheCanvasAndKeptOnOk() {
        MainActivity main = App.editor(1000, 500);
        // In background mode the target is 0 and the tabs are hidden, so only colour can be
        // edited.
        main.findViewById(R.id.background).performClick();
        assertEquals(0, TextParams.colorTarget);
        assertEquals(View.INVISIBLE, main.styleBord.tabBox.getVisibility());
        main.styleBord.minusRed.performClick();
        App.draw(main);
        // The canvas starts white, and one red step takes it to rgb(254, 255, 255).
        assertEquals(Color.rgb(254, 255, 255), main.holst.getColor());
        main.styleBord.ok.performClick();
        assertEquals(1, TextParams.colorTarget);
        assertEquals(Color.rgb(254, 255, 255), main.holst.getColor());
        // The background edit leaves the text's colour alone.
        assertEquals(Color.CYAN, main.workPanel.getTextColor(0));
    }

    @Test
    public void backgroundCancelRestoresTheCanvasColour() {
        MainActivity main = App.editor(1000, 500);
        main.findViewById(R.id.background).performClick();
        main.styleBord.minusRed.performClick();
        App.draw(main);
        main.styleBord.cancel.performClick();
        // Cancel also returns the target to the text, as ok does.
        assertEquals(1, TextParams.colorTarget);
        assertEquals(Color.WHITE, main.holst.getColor());
    }
}
