/*
 * Checks the hand-off from launcher to editor end to end. The picked photo lands in the shared
 * ccCommanUtil.bitErase at its own size and becomes the canvas's only layer. The label beside the
 * reset button uses the bundled font, and Back finishes the editor while starting the launcher.
 */
package com.belbenor.picku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.belbenor.picku.code.ccBackChanActivity;
import com.belbenor.picku.code.ccCommanUtil;
import com.belbenor.picku.code.ccMActivity;
import com.belbenor.picku.code.ccview.ccStickerViewimage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The launcher hands a picked photo to the editor, and Back returns to the launcher.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void pickedPhotoOpensTheEditorAsItsFirstLayerAndBackReturns() {
        ccBackChanActivity editor = EditorTesting.startFromLauncher(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        assertEquals(40, ccCommanUtil.bitErase.getWidth());
        RelativeLayout canvas = editor.findViewById(R.id.relForSave);
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) instanceof ccStickerViewimage);
        // The label is taken as the second child of the reset button's parent, so this breaks if
        // that layout is reordered.
        TextView label = (TextView) ((ViewGroup) editor.findViewById(R.id.ivreset).getParent()).getChildAt(1);
        assertTrue(shadowOf(label.getTypeface()).getFontDescription().getFamilyName().endsWith("font.ttf"));

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Back does more than finish the editor: it starts ccMActivity again.
        assertEquals(ccMActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
