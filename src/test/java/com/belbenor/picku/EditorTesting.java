/*
 * Builds the editor the way the app reaches it. The launcher's Pick button must start an
 * ACTION_PICK intent. The test answers it with a content Uri whose stream is the photo encoded as
 * PNG, and the launcher must then start ccBackChanActivity, whose intent the editor is built from.
 * The photo therefore goes through real decoding. startFromLauncher and controllerFromLauncher
 * differ only in whether the controller is kept.
 */
package com.belbenor.picku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.belbenor.picku.code.ccBackChanActivity;
import com.belbenor.picku.code.ccMActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

// Starts the app as a user does: the launcher, its Pick button, a photo from the gallery, and
// the editor that the launcher opens with it.
public class EditorTesting {

    public static ccBackChanActivity startFromLauncher(Bitmap photo) {
        return controllerFromLauncher(photo).get();
    }

    // The same, with the controller that lets the editor's onResume run again.
    public static ActivityController<ccBackChanActivity> controllerFromLauncher(Bitmap photo) {
        return Robolectric.buildActivity(ccBackChanActivity.class,
                pickPhoto(Robolectric.buildActivity(ccMActivity.class).setup().get(), photo)).setup();
    }

    // Presses Pick, answers the gallery with the photo and returns the intent the launcher starts.
    public static Intent pickPhoto(ccMActivity launcher, Bitmap photo) {
        launcher.findViewById(R.id.btnPick).performClick();
        // getNextStartedActivity consumes the recorded intent, so the one read after the result is
        // the launcher's next start.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri uri = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registered on the application's content resolver, so when the launcher reads the Uri it
        // gets these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ccBackChanActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
