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

    private OperationListener ccmListener;
    private int cccontrast, ccbright;

    public ccStickerViewimage(Context context) {
        super(context);
        ccmFit = 1f;
    }

    // 0 (clear) .. 255 (solid).
    public void setOpacity(int alpha) {
        ccmPaint.setAlpha(alpha);
        invalidate();
    }

    // -255 .. 255, 0 neutral: -255 flattens the photo to mid grey, 255 doubles its contrast.
    public void setContrastProgress(int contrast) {
        cccontrast = contrast;
        ccfilter();
    }

    // -255 .. 255, 0 neutral: added to each colour channel.
    public void setBrightProgress(int brightness) {
        ccbright = brightness;
        ccfilter();
    }

    // Each channel c becomes c * scale + offset; the scale is about mid grey (128).
    private void ccfilter() {
        float scale = (cccontrast + 255) / 255f;
        float offset = 128 * (1 - scale) + ccbright;
        ccmPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        ccmListener = operationListener;
    }

    @Override
    void ccOnDelete() {
        if (ccmListener != null) ccmListener.onDeleteClick();
    }

    @Override
    void ccOnSelect() {
        if (ccmListener != null) {
            ccmListener.onEdit(this);
            ccmListener.onTop(this);
        }
    }
}
