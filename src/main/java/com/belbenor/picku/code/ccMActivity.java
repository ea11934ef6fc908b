/*
 * Opens the system image picker and decodes the chosen image in full into ccCommanUtil.bitErase.
 * It then starts ccBackChanActivity and finishes itself. A decode that gives no image keeps the
 * user here with a short message instead.
 */
package com.belbenor.picku.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.belbenor.picku.R;

import java.io.InputStream;

// The start screen: the photo picked here becomes ccCommanUtil.bitErase, the first layer of the
// editor.
public class ccMActivity extends Activity {

    /**
     * Ties the picker's result to onActivityResult; any value works as long as both places use it.
     */
    private static final int PICK_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccmainact);

        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result for another request is ignored, and the screen stays as it
        // is.
        if (requestCode == PICK_CODE && resultCode == RESULT_OK) {
            try {
                InputStream input = getContentResolver().openInputStream(data.getData());
                ccCommanUtil.bitErase = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // decodeStream gives null when the data is not an image it can decode, so the next
            // screen is never started without a photo.
            if (ccCommanUtil.bitErase == null) {
                Toast.makeText(this, "Could not open this photo", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, ccBackChanActivity.class));
            // Finishing removes this screen from the back stack, so back from the next screen does
            // not return here.
            finish();
        }
    }
}
