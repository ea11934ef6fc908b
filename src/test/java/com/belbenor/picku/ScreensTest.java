/*
 * Follows the editor into the screens it starts and back again. A gallery or camera photo goes to
 * cccutActivity and returns as a new layer. A chosen background becomes the canvas background.
 * Save writes the canvas as a time-named JPEG under DIR, and share opens ccfoldActivity listing
 * those JPEGs. Photos pass between screens through static fields of ccCommanUtil, so clean resets
 * them and deletes every file in written after each test. EffectsTest calls save and clean on its
 * own instance.
 */
package com.belbenor.picku;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.obtain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import com.belbenor.picku.code.ccCommanUtil;
import com.belbenor.picku.code.ccaddimage.cccutActivity;
import com.belbenor.picku.code.ccbackground.ccbackground;
import com.belbenor.picku.code.ccfolder.ccfoldActivity;
import com.belbenor.picku.code.ccview.ccStickerViewimage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The screens the editor starts, driven through the editor.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /**
     * The folder the tests find saved photos in; share lists JPEGs from it too.
     */
    static final File DIR = new File("/sdcard/Photo Background Editor/");
    final List<File> written = new ArrayList<>();

    @After
    public void clean() {
        written.forEach(File::delete);
        ccCommanUtil.bitmap = ccCommanUtil.background = null;
        ccCommanUtil.flag = false;
    }

    static Bitmap bmp(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the next intent the activity started, checks its target and builds that screen
        // from it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static Intent choose(Activity ed, int choice) {
        // img_top_cn shows a dialog. The chosen item then starts an activity for result, and its
        // intent is returned so that a result can be sent back.
        ed.findViewById(R.id.img_top_cn).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(ed).getNextStartedActivityForResult().intent;
    }

    @Test
    public void galleryPhotoIsCutAlongTheTraceAndAddedAsALayer() throws IOException {
        // The controller is kept so the editor can be paused while the cut screen is in front and
        // resumed afterwards, which is when it picks up the cut photo.
        var ctl = EditorTesting.controllerFromLauncher(bmp(40, 30));
        var ed = ctl.get();
        Intent pick = choose(ed, R.id.txtgallery);
        var jpg = new ByteArrayOutputStream();
        bmp(200, 100).compress(JPEG, 90, jpg);
        Uri uri = Uri.parse("content://media/2");
        shadowOf(ed.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpg.toByteArray()));
        shadowOf(ed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        var cut = open(ed, cccutActivity.class);
        ctl.pause();
        // The photo's triangle (50,20) (150,20) (50,80), where the view shows it.
        View v = cut.findViewById(R.id.cccutview);
        // The view fits the 200x100 photo and centres it. For a 400x400 view, s is 2, dx is 0 and
        // dy is 100, so photo point (50, 20) lands at (100, 140).
        float s = Math.min(v.getWidth() / 200f, v.getHeight() / 100f);
        float dx = (v.getWidth() - 200 * s) / 2, dy = (v.getHeight() - 100 * s) / 2;
        // A down, a move and an up at the three corners trace the closing outline.
        for (int[] e : new int[][]{{ACTION_DOWN, 50, 20}, {ACTION_MOVE, 150, 20}, {ACTION_UP, 50, 80}})
            v.dispatchTouchEvent(obtain(0, 0, e[0], dx + e[1] * s, dy + e[2] * s, 0));
        cut.findViewById(R.id.btnCutDone).performClick();
        assertTrue(cut.isFinishing());
        Bitmap b = ccCommanUtil.bitmap;
        // The cut is the triangle's bounding box, 100 by 60, within a pixel.
        assertEquals(100, b.getWidth(), 1);
        assertEquals(60, b.getHeight(), 1);
        assertEquals(255, Color.alpha(b.getPixel(5, 5)));
        // Pixel (90, 50) of the cut lies beyond the long edge, because 90/100 + 50/60 is above 1,
        // so it is clear; (5, 5) lies inside.
        assertEquals(0, Color.alpha(b.getPixel(90, 50)));
        // On resume the editor adds the cut photo as a second image layer.
        ctl.resume();
        ViewGroup canvas = ed.findViewById(R.id.relForSave);
        assertEquals(2, canvas.getChildCount());
        assertTrue(canvas.getChildAt(1) instanceof ccStickerViewimage);
    }

    // Android (targetSdk < 30) hands the camera's file Uri to the media scanner: a stand-in.
    public static class Media extends SearchRecentSuggestionsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndDoneWithNoTraceKeepsItWhole() throws Exception {
        var ed = EditorTesting.startFromLauncher(bmp(40, 30));
        Robolectric.buildContentProvider(Media.class).create("media");
        Intent capture = choose(ed, R.id.txtcamera);
        // The camera's output file, listed in written so that clean deletes it.
        File shot = new File("/sdcard/Android/data/demo.jpg");
        shot.getParentFile().mkdirs();
        written.add(shot);
        try (var o = new FileOutputStream(shot)) {
            bmp(80, 40).compress(JPEG, 90, o);
        }
        var exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // ROTATE_90
        exif.saveAttributes();
        shadowOf(ed).receiveResult(capture, Activity.RESULT_OK, null);
        var cut = open(ed, cccutActivity.class);
        // The 80x40 JPEG tagged ROTATE_90 arrives upright as 40x80.
        assertEquals(40, ccCommanUtil.bitmap.getWidth());
        assertEquals(80, ccCommanUtil.bitmap.getHeight());
        cut.findViewById(R.id.btnCutDone).performClick();
        // Done with no trace keeps the full height of 80, so nothing was cut away.
        assertEquals(80, ccCommanUtil.bitmap.getHeight());
    }

    @Test
    public void chosenBackgroundGoesBehindTheCanvas() {
        var ctl = EditorTesting.controllerFromLauncher(bmp(40, 30));
        ctl.get().findViewById(R.id.imgChBacks).performClick();
        var back = open(ctl.get(), ccbackground.class);
        // Paused as the editor would be while ccbackground is in front; the choice only reaches
        // the canvas on resume.
        ctl.pause();
        ((ViewGroup) back.findViewById(R.id.linbacks)).getChildAt(2).performClick();
        assertTrue(back.isFinishing());
        // sameAs compares pixels, so the chosen drawable itself is what was stored.
        assertTrue(BitmapFactory.decodeResource(back.getResources(), R.drawable.ccback3).sameAs(ccCommanUtil.background));
        ctl.resume();
        var d = (BitmapDrawable) ctl.get().findViewById(R.id.relForSave).getBackground();
        // The canvas shows the very bitmap instance that was stored, not a copy.
        assertSame(ccCommanUtil.background, d.getBitmap());
    }

    static List<File> jpgs() {
        // listFiles gives null when DIR does not exist. The ArrayList copy is needed because save
        // calls removeAll on the list.
        File[] f = DIR.listFiles((d, n) -> n.endsWith(".jpg"));
        return new ArrayList<>(f == null ? List.of() : List.of(f));
    }

    // Presses save; the files it added.
    List<File> save(Activity ed) {
        List<File> before = jpgs(), added;
        ed.findViewById(R.id.imgChSave).performClick();
        (added = jpgs()).removeAll(before);
        written.addAll(added);
        return added;
    }

    @Test
    public void saveWritesTheCanvasAndASecondSaveOverwritesIt() throws Exception {
        var ed = EditorTesting.startFromLauncher(bmp(40, 30));
        File f = save(ed).get(0);
        assertTrue(f.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap b = BitmapFactory.decodeStream(new ByteArrayInputStream(Files.readAllBytes(f.toPath())));
        View canvas = ed.findViewById(R.id.relForSave);
        // The JPEG has exactly the canvas's size in pixels.
        assertEquals(canvas.getWidth() + "x" + canvas.getHeight(), b.getWidth() + "x" + b.getHeight());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // More than a second later, a name made from the time would differ. Yet the second save
        // adds no file, so it writes over the first one, which still exists.
        Thread.sleep(1100); // a new name would now differ
        assertEquals(List.of(), save(ed));
        assertTrue(f.exists());
    }

    @Test
    public void shareSaysSoWithNoPhotoAndSendsTheTappedOneNewestFirst() throws Exception {
        // Needs an empty DIR, since leftover JPEGs would change the grid's count and order.
        assertEquals("photos left in " + DIR, List.of(), jpgs());
        var ed = EditorTesting.startFromLauncher(bmp(40, 30));
        var none = Robolectric.buildActivity(ccfoldActivity.class).setup().get();
        // With no saved photo, the share screen shows its no-photo text.
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtnophoto).getVisibility());
        File f = save(ed).get(0), old = new File(DIR, "20000101_000000.jpg"), txt = new File(DIR, "a.txt");
        written.addAll(List.of(old, txt));
        Files.copy(f.toPath(), old.toPath());
        // The copy gets an older modification time, so it must come second; the .txt file must not
        // be listed at all.
        old.setLastModified(946684800000L);
        txt.createNewFile();
        ed.findViewById(R.id.imgChShare).performClick();
        var fold = open(ed, ccfoldActivity.class);
        GridView grid = fold.findViewById(R.id.gridfold);
        assertEquals(2, grid.getCount());
        // Grid items are the files themselves, newest first.
        assertEquals(List.of(f, old), List.of(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));
        assertEquals(View.GONE, fold.findViewById(R.id.txtnophoto).getVisibility());
        // Tapping the first item sends that file through a chooser wrapping an ACTION_SEND of type
        // image/jpeg.
        grid.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(fold).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", send.getAction() + " " + send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
