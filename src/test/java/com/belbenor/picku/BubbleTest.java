/*
 * Drives a text bubble through the editor's touch handling and reads the results back from pixels.
 * openDialog adds a bubble, deselects it, then selects it, moves it and taps it to open the input
 * dialog. The tests type text and count the dark text pixels, and they tap the green flip corner
 * to move the tail from one side to the other. openDialog leaves bubble, canvas and midX set for
 * ink and tail to use.
 */
package com.belbenor.picku;

import static com.belbenor.picku.LayersTest.down;
import static com.belbenor.picku.LayersTest.drag;
import static com.belbenor.picku.LayersTest.draw;
import static com.belbenor.picku.LayersTest.editor;
import static com.belbenor.picku.LayersTest.pixels;
import static com.belbenor.picku.LayersTest.spot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belbenor.picku.code.ccBackChanActivity;
import com.belbenor.picku.code.ccview.ccBubbleInputDialog;
import com.belbenor.picku.code.ccview.ccBubbleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A text bubble, its input dialog and its flip corner.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleTest {
    View bubble;
    ViewGroup canvas;
    /**
     * Horizontal centre of the bubble, kept up to date after the 20 pixel move so that tail can
     * measure from it.
     */
    float midX;

    // Adds a bubble; a tap on it out of edit or a drag opens nothing, a tap in edit the dialog.
    Dialog openDialog() {
        ccBackChanActivity a = editor();
        a.findViewById(R.id.ivtext).performClick();
        canvas = a.findViewById(R.id.relForSave);
        bubble = canvas.getChildAt(1);
        assertSame(ccBubbleTextView.class, bubble.getClass());
        // The red delete circle and the blue handle sit at opposite corners, so their midpoint is
        // the bubble's centre.
        float[] del = spot(bubble, Color.RED), handle = spot(bubble, Color.BLUE);
        float x = midX = (del[0] + handle[0]) / 2, y = (del[1] + handle[1]) / 2;
        drag(canvas, del[0] - 20, del[1] + 10, del[0] - 20, del[1] + 10); // selects the photo
        // A tap on the unselected bubble only selects it.
        drag(canvas, x, y, x, y);
        // A drag moves the bubble 20 pixels right, and neither this nor the tap may open the
        // dialog.
        drag(canvas, x, y, x + 20, y);
        assertNull(ShadowDialog.getLatestDialog());
        // Only a tap on the already selected bubble, at its new place, opens the dialog.
        drag(canvas, x + 20, y, x + 20, y);
        midX += 20;
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ccBubbleInputDialog && d.isShowing());
        return d;
    }

    // Dark (text) pixels drawn.
    float ink() {
        return pixels(bubble, p -> Color.alpha(p) == 255 && Color.red(p) + Color.green(p) + Color.blue(p) < 200)[2];
    }

    // Where the bubble's tail (its lowest row of body colour) is: below 0 left, above 0 right.
    float tail(int body) {
        Bitmap b = draw(bubble);
        // Scans upward from the bottom row. The loop ends only by returning, so the body colour
        // must appear in some row.
        for (int j = b.getHeight() - 1; ; j--) {
            float x = 0, n = 0;
            for (int i = 0; i < b.getWidth(); i++)
                if (b.getPixel(i, j) == body) { x += i; n++; }
            if (n > 0) return x / n - midX;
        }
    }

    @Test
    public void typedTextShowsInTheChosenBubbleAndFlipSwapsIt() {
        Dialog d = openDialog();
        assertEquals(0, ink(), 0);
        ((EditText) d.findViewById(R.id.ccetbubble)).setText("Hello\nworld");
        d.findViewById(R.id.ccivbubble2).performClick();
        d.findViewById(R.id.ccbtnbubbleok).performClick();
        assertFalse(d.isShowing());
        assertTrue(ink() > 50);

        // The body colour is sampled from the bubble2 drawable itself, the same bubble chosen in
        // the dialog.
        int body = BitmapFactory.decodeResource(bubble.getResources(), R.drawable.ccbubble2).getPixel(60, 50);
        assertTrue(tail(body) < 0);
        float[] flip = spot(bubble, Color.GREEN);
        // Each single down on the green corner flips the bubble, so two taps bring the tail back
        // to the left.
        down(canvas, flip[0], flip[1]);
        assertTrue(tail(body) > 0);
        down(canvas, flip[0], flip[1]);
        assertTrue(tail(body) < 0);
    }

    @Test
    public void blankTextKeepsTheDialogOpenAndTheBubbleEmpty() {
        Dialog d = openDialog();
        ((EditText) d.findViewById(R.id.ccetbubble)).setText("  ");
        d.findViewById(R.id.ccbtnbubbleok).performClick();
        // OK with only spaces neither closes the dialog nor puts text in the bubble, so whitespace
        // counts as blank.
        assertTrue(d.isShowing());
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ink(), 0);
    }
}
