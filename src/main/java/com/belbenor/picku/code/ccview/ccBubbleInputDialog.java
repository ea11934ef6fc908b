package com.belbenor.picku.code.ccview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

// SKELETON: to be written.
public class ccBubbleInputDialog extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View view, String text, int icount, int id, int id1, int inext);
    }

    public ccBubbleInputDialog(Context context) {
        super(context);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
    }

    public void setBubbleTextView(ccBubbleTextView bubbleTextView, int index) {
    }
}
