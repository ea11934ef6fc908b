package com.belbenor.picku.code.ccview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

// A text bubble layer: a sticker whose bubble image has its text written inside, wrapped and
// sized to fit the bubble's body. In edit it also has a flip corner (top right), and a tap on
// it while in edit asks for its text (onClick).
public class ccBubbleTextView extends ccStickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onFlipClick();

        void onEdit(ccBubbleTextView bubbleTextView);

        void onClick(ccBubbleTextView bubbleTextView);

        void onTop(ccBubbleTextView bubbleTextView);
    }

    // The body of the bubble images (their tail is below it), as parts of the image's size.
    private static final float CCLEFT = 0.08f, CCTOP = 0.06f, CCRIGHT = 0.92f, CCBOTTOM = 0.66f;

    private final TextPaint ccmTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private OperationListener ccmListener;
    String ccmText = "";
    private int cclines = 1;
    private StaticLayout ccmLayout;

    // width: the bubble's first width in px, or a LayoutParams size (MATCH_PARENT) to fit it to
    // the canvas; id: the view's id, 0 for none.
    public ccBubbleTextView(Context context, int width, long id, Typeface typeface) {
        super(context);
        ccmWidth = width;
        if (id != 0) setId((int) id);
        ccmTextPaint.setColor(0xFF222222);
        ccmTextPaint.setTypeface(typeface);
    }

    // count: the number of lines the text was typed in; the text size starts from it.
    public void setText(String text, int count) {
        ccmText = text == null ? "" : text;
        cclines = Math.max(1, count);
        ccmLayout = null;
        invalidate();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ccmLayout = null;
        super.setBitmap(bitmap);
    }

    public void setOperationListener(OperationListener operationListener) {
        ccmListener = operationListener;
    }

    @Override
    void ccDrawInside(Canvas canvas) {
        Bitmap bubble = ccmBitmap;
        if (ccmText.length() == 0) return;
        float boxW = bubble.getWidth() * (CCRIGHT - CCLEFT), boxH = bubble.getHeight() * (CCBOTTOM - CCTOP);
        if (ccmLayout == null) {
            // The largest size (from a line's height down) whose wrapped text fits the body.
            float size = boxH / cclines;
            do {
                ccmTextPaint.setTextSize(size);
                ccmLayout = new StaticLayout(ccmText, ccmTextPaint, (int) boxW,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                size *= 0.9f;
            } while (ccmLayout.getHeight() > boxH && size > 1);
        }
        canvas.save();
        canvas.translate(bubble.getWidth() * CCLEFT,
                bubble.getHeight() * CCTOP + (boxH - ccmLayout.getHeight()) / 2);
        ccmLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    boolean ccHasFlip() {
        return true;
    }

    @Override
    void ccOnFlip() {
        if (ccmListener != null) ccmListener.onFlipClick();
    }

    @Override
    void ccOnTap() {
        if (ccmListener != null) ccmListener.onClick(this);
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
