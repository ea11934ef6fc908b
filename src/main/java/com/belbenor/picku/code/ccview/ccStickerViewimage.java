package com.belbenor.picku.code.ccview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written.
public class ccStickerViewimage extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(ccStickerViewimage stickerView);

        void onTop(ccStickerViewimage stickerView);
    }

    public ccStickerViewimage(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean isInEdit) {
    }

    public void setenable(boolean enable) {
    }

    public void setOpacity(int alpha) {
    }

    public void setContrastProgress(int contrast) {
    }

    public void setBrightProgress(int brightness) {
    }

    public void setOperationListener(OperationListener operationListener) {
    }
}
