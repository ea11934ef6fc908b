package com.belbenor.picku.code.ccview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written.
public class ccStickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(ccStickerView stickerView);

        void onTop(ccStickerView stickerView);
    }

    public ccStickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean isInEdit) {
    }

    public void setenable(boolean enable) {
    }

    public void setOperationListener(OperationListener operationListener) {
    }
}
