package com.velretro.protext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part in the tests: mounted storage, typed input and drawn frames. Everything else
 * runs through the app's own classes, starting at the launcher screen.
 */
final class App {
    private App() {
    }

    static CreateMenu launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(CreateMenu.class).setup().get();
    }

    /** Types the size on the launcher screen, presses OK and opens the editor it starts. */
    static MainActivity editor(int width, int height) {
        CreateMenu menu = launch();
        ((EditText) menu.findViewById(R.id.width)).setText(String.valueOf(width));
        ((EditText) menu.findViewById(R.id.height)).setText(String.valueOf(height));
        menu.findViewById(R.id.ok).performClick();
        return open(shadowOf(menu).getNextStartedActivity());
    }

    /** Builds the editor from the intent the launcher started, and draws it as a device does. */
    static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        draw(main);
        return main;
    }

    /** Draws the screen, lets a requested layout run, and draws again. */
    static Bitmap draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idle();
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }
}
