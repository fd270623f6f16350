package com.velretro.protext;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: builds CreateMenu under Robolectric, draws its screen with
 * native graphics and writes the picture to target/CreateMenu.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        CreateMenu menu = Robolectric.buildActivity(CreateMenu.class).setup().get();
        Bitmap bitmap = App.draw(menu);
        try (FileOutputStream out = new FileOutputStream("target/CreateMenu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
