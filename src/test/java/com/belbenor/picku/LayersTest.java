/*
 * Builds the editor over a one-colour photo and checks layers only through what they draw. draw
 * idles the main looper and renders a view to a bitmap. pixels and spot find coloured regions such
 * as the red delete, blue handle and green flip circles. touch, down and drag feed raw motion
 * events to the canvas. BubbleTest reuses these static helpers.
 */
package com.belbenor.picku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belbenor.picku.code.ccBackChanActivity;
import com.belbenor.picku.code.ccview.ccStickerView;
import com.belbenor.picku.code.ccview.ccStickerViewimage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.IntPredicate;

// Layers as the editor adds them, read back from what they draw.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {
    /**
     * Opaque, with channels 0x33, 0x66 and 0xCC that the adjustment checks compute from.
     */
    static final int PHOTO = 0xFF3366CC;

    static ccBackChanActivity editor() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        return EditorTesting.startFromLauncher(photo);
    }

    static Bitmap draw(View v) {
        // Runs posted work, such as the layout and redraws queued by the taps, before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // The drawn pixels that pass: {mean x, mean y, count}.
    static float[] pixels(View v, IntPredicate is) {
        Bitmap b = draw(v);
        float x = 0, y = 0, n = 0;
        for (int i = 0; i < b.getWidth(); i++)
            for (int j = 0; j < b.getHeight(); j++)
                if (is.test(b.getPixel(i, j))) { x += i; y += j; n++; }
        // With no matching pixel n is 0 and both means are NaN; spot turns that case into null.
        return new float[]{x / n, y / n, n};
    }

    // Where the corner circle of this colour is, or null.
    static float[] spot(View v, int color) {
        float[] p = pixels(v, c -> c == color);
        return p[2] == 0 ? null : p;
    }

    static boolean touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The return value of dispatchTouchEvent
        // says whether any view took the event.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static boolean down(View v, float x, float y) {
        return touch(v, MotionEvent.ACTION_DOWN, x, y);
    }

    /**
     * The same start and end make a tap: a down, one move that does not travel, and an up.
     */
    static void drag(View v, float x, float y, float toX, float toY) {
        down(v, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
    }

    static void assertAt(float x, float y, float[] p) {
        // The point must lie within 2 pixels of (x, y).
        assertEquals(0, Math.hypot(p[0] - x, p[1] - y), 2);
    }

    static ViewGroup addEmoji(ccBackChanActivity a) {
        a.findViewById(R.id.ivemoji).performClick();
        // viv5 adds the sticker whose picture the first test compares with ccemoji5.
        a.findViewById(R.id.viv5).performClick();
        return a.findViewById(R.id.relForSave);
    }

    static int centre(View v) {
        Bitmap b = draw(v);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void emojiButtonAddsASelectedSticker() {
        ViewGroup canvas = addEmoji(editor());
        View sticker = canvas.getChildAt(1);
        assertEquals(2, canvas.getChildCount());
        assertSame(ccStickerView.class, sticker.getClass());
        // The sticker draws ccemoji5: its centre pixel matches a pixel of that drawable.
        assertEquals(BitmapFactory.decodeResource(sticker.getResources(), R.drawable.ccemoji5).getPixel(24, 24), centre(sticker));
        assertNotNull(spot(sticker, Color.RED));
        // Only the new sticker shows a red delete circle, so it alone is selected.
        assertNull(spot(canvas.getChildAt(0), Color.RED));
    }

    @Test
    public void stickerTakesOnlyItsOwnTouchesMovesTurnsAndDeletes() {
        ccBackChanActivity a = editor();
        ViewGroup canvas = addEmoji(a);
        View sticker = canvas.getChildAt(1), photo = canvas.getChildAt(0);
        float[] del = spot(sticker, Color.RED), handle = spot(sticker, Color.BLUE);

        // Off every picture no layer takes it; on the photo beside the sticker the photo does.
        assertFalse(down(canvas, 1, 1));
        assertFalse(down(sticker, del[0] - 20, del[1] + 10));
        // A tap beside the sticker but on the photo selects the photo and deselects the sticker.
        drag(canvas, del[0] - 20, del[1] + 10, del[0] - 20, del[1] + 10);
        assertNotNull(spot(photo, Color.RED));
        assertNull(spot(sticker, Color.RED));

        float cx = (del[0] + handle[0]) / 2, cy = (del[1] + handle[1]) / 2;
        // Dragging from the sticker's centre moves it, and moves the delete circle by the same
        // (30, 20).
        drag(canvas, cx, cy, cx + 30, cy + 20);
        assertAt(del[0] + 30, del[1] + 20, spot(sticker, Color.RED));

        // The handle turned a quarter about the centre and pulled out by 1.25.
        cx += 30; cy += 20;
        float vx = handle[0] + 30 - cx, vy = handle[1] + 20 - cy;
        // Rotating (vx, vy) a quarter turn gives (-vy, vx). Scaled by 1.25, a handle offset of
        // (40, 40) would go to (-50, 50).
        drag(canvas, cx + vx, cy + vy, cx - 1.25f * vy, cy + 1.25f * vx);
        assertAt(cx - 1.25f * vy, cy + 1.25f * vx, spot(sticker, Color.BLUE));
        del = spot(sticker, Color.RED);
        // A single down on the delete circle removes the sticker and leaves the photo.
        down(canvas, del[0], del[1]);
        assertEquals(1, canvas.getChildCount());
        assertSame(photo, canvas.getChildAt(0));

        // An applied effect freezes the layers.
        a.findViewById(R.id.btnEff0).performClick();
        // Once btnEff0 is applied, even the photo under (cx, cy) no longer takes a touch.
        assertFalse(down(canvas, cx, cy));
    }

    @Test
    public void adjustBarsRedrawTheCurrentPhoto() {
        ccBackChanActivity a = editor();
        // img_top_op shows the adjustment bars, which act on the current photo layer, child 0.
        a.findViewById(R.id.img_top_op).performClick();
        View photo = ((ViewGroup) a.findViewById(R.id.relForSave)).getChildAt(0);
        SeekBar opacity = a.findViewById(R.id.seekBar1), contrast = a.findViewById(R.id.seekBar_contrast);
        assertEquals(PHOTO, centre(photo));
        opacity.setProgress(128);
        assertEquals(128, Color.alpha(centre(photo)), 1);
        opacity.setProgress(255);
        // The expected values show that the contrast is the bar's progress minus 255. Progress 0
        // is contrast -255, which gives scale 0, so every channel becomes 128.
        contrast.setProgress(0);
        assertRgb(128, 128, 128, photo);
        contrast.setProgress(510);
        // Progress 510 is contrast 255, with scale 2 and offset -128. So 51 gives -26, clamped to
        // 0; 102 gives 76; and 204 gives 280, clamped to 255.
        assertRgb(0, 2 * 0x66 - 128, 255, photo);
        contrast.setProgress(255);
        ((SeekBar) a.findViewById(R.id.seekBar_Brightness)).setProgress(305);
        assertRgb(0x33 + 50, 0x66 + 50, 0xCC + 50, photo);
    }

    static void assertRgb(int r, int g, int b, View v) {
        int p = centre(v);
        // The summed differences over the three channels may be at most 2.
        assertEquals(0, Math.abs(r - Color.red(p)) + Math.abs(g - Color.green(p)) + Math.abs(b - Color.blue(p)), 2);
    }

    @Test
    public void resetLeavesOnlyTheStartPhoto() {
        ccBackChanActivity a = editor();
        ViewGroup canvas = addEmoji(a);
        a.findViewById(R.id.ivtext).performClick();
        // Reset drops the emoji and the bubble and leaves one image layer showing the starting
        // photo unchanged.
        a.findViewById(R.id.ivreset).performClick();
        assertEquals(1, canvas.getChildCount());
        assertSame(ccStickerViewimage.class, canvas.getChildAt(0).getClass());
        assertEquals(PHOTO, centre(canvas.getChildAt(0)));
    }
}
