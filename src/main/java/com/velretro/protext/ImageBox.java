/*
 * Holds one bitmap in a static field shared by ListIcon and SaveMenu.
 */
package com.velretro.protext;

import android.graphics.Bitmap;

public class ImageBox {
    public static Bitmap bitmap = null;
}
