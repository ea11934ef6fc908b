package com.belbenor.picku.code.ccview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

// SKELETON: to be written.
public class ccBubbleTextView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onFlipClick();

        void onEdit(ccBubbleTextView bubbleTextView);

        void onClick(ccBubbleTextView bubbleTextView);

        void onTop(ccBubbleTextView bubbleTextView);
    }

    public ccBubbleTextView(Context context, int width, long id, Typeface typeface) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setText(String text, int count) {
    }

    public void setInEdit(boolean isInEdit) {
    }

    public void setenable(boolean enable) {
    }

    public void setOperationListener(OperationListener operationListener) {
    }
}
