/*
 * drawInside runs under the sticker matrix, so the text is laid out in the bubble bitmap's own
 * pixels and scales and turns with the bubble. The layout is built on the first draw and cached
 * until the text or the bitmap changes. Touch handling comes from ccStickerView; the hooks here
 * only pass its events on to this class's own listener.
 */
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
    private static final float LEFT = 0.08f, TOP = 0.06f, RIGHT = 0.92f, BOTTOM = 0.66f;

    private final TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private OperationListener mListener;
    String mText = "";
    private int mLines = 1;
    /**
     * null means rebuild on the next draw; the size it was built at stays set in mTextPaint.
     */
    private StaticLayout mLayout;

    // width: the bubble's first width in px, or a LayoutParams size (MATCH_PARENT) to fit it to
    // the canvas; id: the view's id, 0 for none.
    public ccBubbleTextView(Context context, int width, long id, Typeface typeface) {
        super(context);
        mWidth = width;
        if (id != 0) setId((int) id);
        mTextPaint.setColor(0xFF222222);
        mTextPaint.setTypeface(typeface);
    }

    // count: the number of lines the text was typed in; the text size starts from it.
    public void setText(String text, int count) {
        mText = text == null ? "" : text;
        // At least one line, so a count of 0 still starts from the full body height.
        mLines = Math.max(1, count);
        mLayout = null;
        invalidate();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The body box is derived from the bitmap's size, so a new bubble image needs a new
        // layout.
        mLayout = null;
        super.setBitmap(bitmap);
    }

    public void setOperationListener(OperationListener operationListener) {
        mListener = operationListener;
    }

    @Override
    void drawInside(Canvas canvas) {
        Bitmap bubble = mBitmap;
        if (mText.length() == 0) return;
        // Example: a 500x400 bubble has a body 420 px wide and 240 px high.
        float boxW = bubble.getWidth() * (RIGHT - LEFT), boxH = bubble.getHeight() * (BOTTOM - TOP);
        if (mLayout == null) {
            // The largest size (from a line's height down) whose wrapped text fits the body.
            float size = boxH / mLines;
            do {
                mTextPaint.setTextSize(size);
                mLayout = new StaticLayout(mText, mTextPaint, (int) boxW,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                // The size is cut by a tenth after each build, so the kept layout matches the size
                // last set. With 2 lines and a 240 px body it starts at 120, then 108, 97.2 and so
                // on, until the wrapped height fits or the size reaches 1.
                size *= 0.9f;
            } while (mLayout.getHeight() > boxH && size > 1);
        }
        canvas.save();
        // Centres the text block in the body: a 200 px layout in a 240 px body starts 20 px below
        // the body's top, which is 24 px down a 400 px bubble.
        canvas.translate(bubble.getWidth() * LEFT,
                bubble.getHeight() * TOP + (boxH - mLayout.getHeight()) / 2);
        mLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    boolean hasFlip() {
        return true;
    }

    @Override
    void onFlip() {
        if (mListener != null) mListener.onFlipClick();
    }

    @Override
    void onTap() {
        if (mListener != null) mListener.onClick(this);
    }

    @Override
    void onDelete() {
        if (mListener != null) mListener.onDeleteClick();
    }

    @Override
    void onSelect() {
        // Selecting a bubble reports it both for edit and for moving on top, the same pair that
        // ccStickerView sends.
        if (mListener != null) {
            mListener.onEdit(this);
            mListener.onTop(this);
        }
    }
}
