/*
 * The list is read once in onCreate, sorted, and kept in photos. Both the adapter and the click
 * listener index photos by grid position. Thumbnails are decoded again on every getView at reduced
 * size; the full file is only handed to the share chooser.
 */
package com.belbenor.picku.code.ccfolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belbenor.picku.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// The photos that the editor's save wrote, newest first. A tap shares one through the
// chooser. With none, a text says so.
public class ccfoldActivity extends Activity {

    // The folder the editor's save writes to.
    private static final File DIR = new File("/sdcard/Photo Background Editor/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccfoldact);

        // listFiles is null when the folder does not exist yet (nothing saved).
        File[] files = DIR.listFiles(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // toLowerCase makes the match ignore case, so .JPG files are listed too; folders
                // are left out.
                return f.isFile() && f.getName().toLowerCase().endsWith(".jpg");
            }
        });
        // A missing folder gives an empty list: the text below shows and the grid stays empty.
        final List<File> photos = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // Newest first. The names are save times, so they order photos of the same date.
        Collections.sort(photos, new Comparator<File>() {

            @Override
            public int compare(File a, File b) {
                // b before a sorts by modification time, newest first. Equal times fall back to
                // the names, also descending, so b.jpg comes before a.jpg.
                int c = Long.compare(b.lastModified(), a.lastModified());
                return c != 0 ? c : b.getName().compareTo(a.getName());
            }
        });
        findViewById(R.id.txtnophoto).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = findViewById(R.id.gridfold);
        // 110 dp in pixels: at density 2.0 each cell is 220 px tall.
        final int size = (int) (110 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
            // One square thumbnail per photo.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                // convertView is a cell this adapter made earlier, so it is an ImageView that
                // already has its layout set.
                if (iv == null) {
                    iv = new ImageView(ccfoldActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The photos are screen-sized: a quarter of their width and height is enough.
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Keeps one pixel in four per side: a 1080x1920 photo decodes to about 270x480, a
                // sixteenth of the memory.
                o.inSampleSize = 4;
                try (InputStream in = new FileInputStream(getItem(position))) {
                    iv.setImageBitmap(BitmapFactory.decodeStream(in, null, o));
                } catch (IOException e) {
                    iv.setImageBitmap(null);
                }
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on the same list, so position indexes it directly.
                share(photos.get(position));
            }
        });
    }

    // targetSdk 22: a file Uri may be handed to other apps.
    private void share(File file) {
        // The chooser asks which app receives the JPEG each time.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(send, "Share photo"));
    }
}
