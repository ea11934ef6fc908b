/*
 * Checks the effect strip without OpenGL rendering. After an effect button the strip closes and
 * the preview shows. From then on, the background, emoji, text, cut and opacity buttons only toast
 * and start nothing. Reset hides the preview and lets the background button start ccbackground
 * again. A GL effect button reaches the same blocked state straight away.
 */
package com.belbenor.picku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.belbenor.picku.code.ccBackChanActivity;
import com.belbenor.picku.code.ccbackground.ccbackground;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The effects as far as they run without GL: an effect button shows the preview and closes the strip, the
// editing buttons then only toast, and reset undoes it.
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void effectBlocksEditingUntilReset() {
        ccBackChanActivity editor = EditorTesting.startFromLauncher(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        View strip = editor.findViewById(R.id.linEff);
        View preview = editor.findViewById(R.id.imgAfterSave);
        RelativeLayout canvas = editor.findViewById(R.id.relForSave);

        editor.findViewById(R.id.imgChEff).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        editor.findViewById(R.id.btnEff0).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());

        // Each of these must now show the toast and do nothing else.
        int[] blocked = {R.id.imgChBacks, R.id.ivemoji, R.id.ivtext, R.id.img_top_cn, R.id.img_top_op};
        for (int id : blocked) {
            // Cleared for each button, so each check reads the toast from that button and not from
            // the previous one.
            ShadowToast.reset();
            editor.findViewById(id).performClick();
            assertEquals("Does't work this button after the fill Effect.", ShadowToast.getTextOfLatestToast());
        }
        // No press started a screen, the emoji strip stayed hidden and the text button added no
        // layer.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(View.GONE, editor.findViewById(R.id.hvemoji).getVisibility());
        assertEquals(1, canvas.getChildCount());

        editor.findViewById(R.id.ivreset).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        editor.findViewById(R.id.imgChBacks).performClick();
        // After reset the background button works again and starts ccbackground.
        assertEquals(ccbackground.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // With no effect frame read back, the original effect saves the canvas.
        ScreensTest screens = new ScreensTest();
        editor.findViewById(R.id.btnEff0).performClick();
        List<File> added = screens.save(editor);
        screens.clean();
        assertEquals(1, added.size());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    // A GL effect is built on the render thread, so its button also works before GL has drawn.
    @Test
    public void glEffectButtonLeavesTheEffectToTheRenderThread() {
        ccBackChanActivity editor = EditorTesting.startFromLauncher(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.imgChEff).performClick();
        // btnEff1 is a GL effect; the preview shows at once even though nothing has been rendered.
        editor.findViewById(R.id.btnEff1).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.imgAfterSave).getVisibility());
        editor.findViewById(R.id.ivemoji).performClick();
        assertEquals("Does't work this button after the fill Effect.", ShadowToast.getTextOfLatestToast());
    }
}
