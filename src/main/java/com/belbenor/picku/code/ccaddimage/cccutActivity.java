/*
 * Shared static fields are the only link to the other screens: onCreate reads the photo and the
 * Done listener writes the result. Inside the view a single Path holds the trace in photo pixels.
 * Touches enter it through the inverse of the fit matrix, drawing maps it back out through the fit
 * matrix, and cut() fills it as a mask over a new bitmap.
 */
package com.belbenor.picku.code.ccaddimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belbenor.picku.R;
import com.belbenor.picku.code.ccCommanUtil;

// The finger traces the part of ccCommanUtil.bitmap (the photo from camera or gallery) to
// keep. Done puts the cut back in ccCommanUtil.bitmap and sets flag, so the editor's onResume
// adds it as a layer. Back leaves flag false, so nothing is added.
public class cccutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The editor starts this screen even when the photo could not be decoded: nothing to cut.
        if (ccCommanUtil.bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.cccutact);
        final ccCutView cutView = findViewById(R.id.cccutview);
        cutView.setBitmap(ccCommanUtil.bitmap);
        findViewById(R.id.btnCutDone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onCreate returned early on a null photo, so the view has a photo for cut() to
                // read.
                ccCommanUtil.bitmap = cutView.cut();
                ccCommanUtil.flag = true;
                finish();
            }
        });
    }

    // Shows the photo fitted and centred in the view. The trace is kept in the photo's own
    // pixels, so the cut does not depend on the screen size.
    public static class ccCutView extends View {
        private Bitmap mBitmap;
        /**
         * mPath is the trace in photo pixels; mShown is a reused copy in view pixels, used only
         * for drawing.
         */
        private final Path mPath = new Path(), mShown = new Path();
        /**
         * mToView maps photo to view and mToBitmap is its inverse; both stay identity until the
         * view has a size.
         */
        private final Matrix mToView = new Matrix(), mToBitmap = new Matrix();
        private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ccCutView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mLine.setStyle(Paint.Style.STROKE);
            mLine.setColor(Color.RED);
            mLine.setStrokeWidth(4);
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            mPath.reset();
            // Called by hand because onSizeChanged does not fire again once the view already has
            // its size. Before layout the width is 0, so this returns and the real call fills the
            // matrices later.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }

        // Photo -> view (fit centre, aspect kept), and its inverse for the touch points.
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (mBitmap == null || w == 0 || h == 0) return;
            // Example: a 2000x1000 photo in a 1000x1000 view scales by 0.5 and sits 250 px down. A
            // touch at (500, 500) then maps to photo pixel (1000, 500).
            mToView.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            mToView.invert(mToBitmap);
            invalidate();
        }

        // A new touch starts a new outline; the fill in cut() closes it.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            mToBitmap.mapPoints(p);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mPath.reset();
                mPath.moveTo(p[0], p[1]);
            } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                mPath.lineTo(p[0], p[1]);
            } else {
                // Other actions, such as a second finger, are not taken and leave the trace
                // unchanged.
                return false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null) return;
            canvas.drawBitmap(mBitmap, mToView, null);
            // The path is mapped rather than the canvas scaled, so the red line stays 4 px wide on
            // screen at any photo scale.
            mPath.transform(mToView, mShown);
            canvas.drawPath(mShown, mLine);
        }

        // The part inside the outline, cropped to its bounds within the photo and transparent
        // outside it. With no outline of any area on the photo: the whole photo.
        public Bitmap cut() {
            RectF b = new RectF();
            // The trace may run off the photo; the intersect below clips the crop to it.
            mPath.computeBounds(b, true);
            Rect r = new Rect();
            b.roundOut(r);
            // Example: bounds (10.2, 20.7, 300.5, 400.1) round out to (10, 20, 301, 401). On a
            // 200x300 photo they clip to (10, 20, 200, 300), giving a 190x280 result. No overlap,
            // or a trace with no width or height, returns the photo itself.
            if (!r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) || r.isEmpty()) {
                return mBitmap;
            }
            // A new ARGB_8888 bitmap starts fully transparent, and that is what stays outside the
            // outline.
            Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            // Moves photo pixel (r.left, r.top) to the result's origin, so the path and the photo
            // can both be drawn in photo pixels.
            c.translate(-r.left, -r.top);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The default fill style closes the open trace back to its start and paints it opaque;
            // this is the mask that SRC_IN reads.
            c.drawPath(mPath, p);
            // SRC_IN keeps the photo only where the filled outline is.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(mBitmap, 0, 0, p);
            return out;
        }
    }
}
