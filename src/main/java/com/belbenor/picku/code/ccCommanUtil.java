/*
 * Static fields that live as long as the process, so each value stays until some screen assigns it
 * again; nothing here resets them.
 */
package com.belbenor.picku.code;

import android.graphics.Bitmap;

// What one screen hands to the next: the photo being cut (bitmap, with flag set once it is
// ready), the chosen background, and the first photo of the editor (bitErase).
public class ccCommanUtil {

    public static boolean flag = false;
    public static Bitmap bitmap;
    public static Bitmap background;
    public static Bitmap bitErase;
}
