/*
 * Builds the list in code from BACKS rather than from the layout. The chosen image is decoded at
 * full resource size only when tapped, then kept in the shared field until replaced.
 */
package com.belbenor.picku.code.ccbackground;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbenor.picku.R;
import com.belbenor.picku.code.ccCommanUtil;

// A choice of background images, one ImageView each. A tap decodes the chosen one into
// ccCommanUtil.background and closes; the editor's onResume puts it behind the canvas.
public class ccbackground extends Activity {

    /**
     * Drawable ids, shown in this order; adding an id adds an entry.
     */
    private static final int[] BACKS = {R.drawable.ccback1, R.drawable.ccback2, R.drawable.ccback3,
            R.drawable.ccback4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccbackground);
        LinearLayout list = findViewById(R.id.linbacks);
        for (final int back : BACKS) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(back);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // back is this iteration's final copy, so each listener decodes its own image.
                    ccCommanUtil.background = BitmapFactory.decodeResource(getResources(), back);
                    finish();
                }
            });
            // Height 0 with weight 1 makes the images share the list's height equally when the
            // list lays out vertically.
            list.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
