/*
 * Renders the launcher and then the editor to PNG files so the screens can be looked at. The
 * editor is built from the very intent the launcher starts after a gallery pick, which
 * EditorTesting.pickPhoto supplies.
 */
package com.belbenor.picku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.belbenor.picku.code.ccBackChanActivity;
import com.belbenor.picku.code.ccMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Starts the app under Robolectric: `mvn -q test -Dtest=AppStart`. The launcher gets a photo as
// the gallery would hand it, and each screen is written to target/<screen>.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ccMActivity launcher = Robolectric.buildActivity(ccMActivity.class).setup().get();
        shoot(launcher.getWindow().getDecorView(), "target/ccMActivity.png");

        // A 300x200 gradient: red rises with x, green rises with y, and blue stays 160, so at x
        // 150 red is 127.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.rgb(x * 255 / 300, y * 255 / 200, 160));
            }
        }
        ccBackChanActivity editor = Robolectric.buildActivity(ccBackChanActivity.class,
                EditorTesting.pickPhoto(launcher, photo)).setup().get();
        shoot(editor.getWindow().getDecorView(), "target/ccBackChanActivity.png");
    }

    private static void shoot(View view, String path) throws Exception {
        // Draws the laid-out view into a bitmap of its own size; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
