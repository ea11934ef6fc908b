/*
 * A photo layer that recolours itself through its paint. Opacity goes straight to the paint's
 * alpha. Contrast and brightness are kept as two fields and rebuilt together into one colour
 * matrix whenever either changes. Taps reach the editor only through the listener set with
 * setOperationListener; with none set, delete and select do nothing.
 */
package com.belbenor.picku.code.ccview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

// A photo layer: a sticker that first fills the canvas and can be drawn with an opacity,
// contrast and brightness.
public class ccStickerViewimage extends ccStickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(ccStickerViewimage stickerView);

        void onTop(ccStickerViewimage stickerView);
    }

    private OperationListener mListener;
    /**
     * Both start at 0, the neutral value, and no colour filter is set until one of the two setters
     * runs.
     */
    private int mContrast, mBright;

    public ccStickerViewimage(Context context) {
        super(context);
        mFit = 1f;
    }

    // 0 (clear) .. 255 (solid).
    public void setOpacity(int alpha) {
        mPaint.setAlpha(alpha);
        invalidate();
    }

    // -255 .. 255, 0 neutral: -255 flattens the photo to mid grey, 255 doubles its contrast.
    public void setContrastProgress(int contrast) {
        mContrast = contrast;
        filter();
    }

    // -255 .. 255, 0 neutral: added to each colour channel.
    public void setBrightProgress(int brightness) {
        mBright = brightness;
        filter();
    }

    // Each channel c becomes c * scale + offset; the scale is about mid grey (128).
    private void filter() {
        float scale = (mContrast + 255) / 255f;
        // Example: contrast 255 and brightness 0 give scale 2 and offset -128, so a channel of 102
        // becomes 76.
        float offset = 128 * (1 - scale) + mBright;
        // The alpha row passes alpha through unchanged, so this filter never undoes what
        // setOpacity put on the paint.
        mPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mListener = operationListener;
    }

    @Override
    void onDelete() {
        if (mListener != null) mListener.onDeleteClick();
    }

    @Override
    void onSelect() {
        if (mListener != null) {
            mListener.onEdit(this);
            mListener.onTop(this);
        }
    }
}
