/*
 * All geometry lives in mMatrix, which maps bitmap pixels to view pixels. place() sets it once;
 * dragging and the handle then post translations, scales and turns onto it. Every hit test maps
 * the corners forward or the touch backward through it. A gesture's mode is fixed on ACTION_DOWN
 * and drives the move events until up or cancel. Subclasses change behaviour only through the
 * package hooks, which here are empty or call the listener.
 */
package com.belbenor.picku.code.ccview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

// A layer that fills the canvas and draws one picture through a Matrix. A touch on the picture
// selects and drags it; in edit a frame shows a delete corner (top left) and a handle (bottom
// right) that scales and turns it about its centre. Touches off the picture are not taken, so
// the layers under it get them. The photo and bubble layers extend it.
public class ccStickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(ccStickerView stickerView);

        void onTop(ccStickerView stickerView);
    }

    /**
     * NONE takes no moves, DRAG moves the picture, TURN scales and rotates it from the handle.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * 12 dp: the radius of the corner circles and of their touch area, and half the margin place()
     * leaves free.
     */
    private final float mRadius;
    /**
     * How far a finger may drift before a press counts as a drag rather than a tap.
     */
    private final int mSlop;
    protected float mFit = 0.5f; // part of the canvas's smaller side the picture first takes
    protected int mWidth; // if above 0, the picture's first width in px instead of mFit
    Bitmap mBitmap;
    /**
     * mPlaced makes place() succeed only once; mMoved and mTapInEdit describe the current drag,
     * for tap detection.
     */
    private boolean mPlaced, mInEdit, mFrozen, mMoved, mTapInEdit;
    private int mMode = NONE;
    /**
     * mLastX/mLastY is the previous event's point, for deltas; mDownX/mDownY is the down point,
     * for the slop test.
     */
    private float mLastX, mLastY, mDownX, mDownY;
    private OperationListener mListener;

    public ccStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 12 * density;
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.GRAY);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    // A new picture keeps the place, size and turn of the old one once it is placed.
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        place();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        mInEdit = isInEdit;
        invalidate();
    }

    // true (after an effect) freezes the layer: it takes no touches; false undoes it.
    public void setenable(boolean enable) {
        mFrozen = enable;
    }

    public void setOperationListener(OperationListener operationListener) {
        mListener = operationListener;
    }

    // The listener calls; the photo and bubble layers send them to their own listeners.
    void onDelete() {
        if (mListener != null) mListener.onDeleteClick();
    }

    void onSelect() {
        if (mListener != null) {
            mListener.onEdit(this);
            mListener.onTop(this);
        }
    }

    // A tap (no drag) on the picture while it was already in edit.
    void onTap() {
    }

    // The bubble's flip corner (top right); none here.
    boolean hasFlip() {
        return false;
    }

    void onFlip() {
    }

    // Drawn in the picture's own coordinates, over the picture (the bubble's text).
    void drawInside(Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centres the picture at a size that fits, once both it and the canvas size are known.
    private void place() {
        // Called from both setBitmap and onSizeChanged, because either may supply the last missing
        // piece; until it succeeds, onDraw and onTouchEvent do nothing.
        if (mPlaced || mBitmap == null || getWidth() <= 0 || getHeight() <= 0) return;
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float room = 2 * mRadius;
        // Example: a 1080x1920 canvas at density 3 leaves 1008x1848 after the 72 px room. A
        // 500x1000 picture fits at min(2.016, 1.848) = 1.848, halved by mFit to 0.924, giving
        // 462x924. With mWidth 300 the scale is simply 0.6.
        float scale = mWidth > 0 ? (float) mWidth / bw
                : mFit * Math.min((getWidth() - room) / bw, (getHeight() - room) / bh);
        mMatrix.setScale(scale, scale);
        // Continuing the example, the offset (309, 498) puts the picture in the middle.
        mMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
        mPlaced = true;
    }

    // The picture's corners on the canvas: top left, top right, bottom right, bottom left.
    private float[] corners() {
        // The index order matters: near and circle take corner 0 for delete, 1 for flip and 2 for
        // the handle. After a turn these are still the picture's own corners, wherever they now
        // lie.
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(p);
        return p;
    }

    private float[] centre() {
        float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        mMatrix.mapPoints(c);
        return c;
    }

    private boolean near(float[] p, int corner, float x, float y) {
        // A circle of mRadius around the mapped corner, so the hit area stays the same on screen
        // at any scale.
        return Math.hypot(x - p[2 * corner], y - p[2 * corner + 1]) <= mRadius;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, and then no point counts as inside.
        if (!mMatrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Testing in picture pixels makes the hit area follow the rotation, not an axis-aligned
        // box.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || !mPlaced) return;
        canvas.save();
        // The picture and drawInside both draw in picture pixels under the matrix.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        drawInside(canvas);
        canvas.restore();
        // The frame and circles are drawn after restore, in view pixels, so their width and radius
        // do not scale with the picture.
        if (!mInEdit) return;
        float[] p = corners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], mFramePaint);
        }
        circle(canvas, p, 0, Color.RED);
        circle(canvas, p, 2, Color.BLUE);
        if (hasFlip()) circle(canvas, p, 1, Color.GREEN);
    }

    private void circle(Canvas canvas, float[] p, int corner, int color) {
        mCornerPaint.setColor(color);
        canvas.drawCircle(p[2 * corner], p[2 * corner + 1], mRadius, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFrozen || mBitmap == null || !mPlaced) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Checked in this order: delete wins over flip, and any corner wins over a drag
                // where the circles overlap the picture.
                if (mInEdit && near(p, 0, x, y)) {
                    onDelete();
                    return true;
                }
                if (mInEdit && hasFlip() && near(p, 1, x, y)) {
                    onFlip();
                    return true;
                }
                // The handle's circle reaches past the corner, so a touch just outside the picture
                // can still start a turn.
                if (mInEdit && near(p, 2, x, y)) {
                    mMode = TURN;
                } else if (inside(x, y)) {
                    mMode = DRAG;
                    // Taken before onSelect, whose listener may change the edit state, so the tap
                    // test uses the state at the moment of the press.
                    mTapInEdit = mInEdit;
                    mMoved = false;
                    mDownX = x;
                    mDownY = y;
                    onSelect();
                } else {
                    // Returning false on down means this view gets no further events of the
                    // gesture.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    // Moves by the change since the last event, so the picture follows the finger
                    // without jumping to it.
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    // The |= keeps mMoved true once the finger has passed the slop, even if it
                    // comes back to the start.
                    mMoved |= Math.hypot(x - mDownX, y - mDownY) > mSlop;
                } else if (mMode == TURN) {
                    turn(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a drag that never passed the slop and began while already in edit.
                if (mMode == DRAG && !mMoved && mTapInEdit) onTap();
                // fall through: an up ends the gesture like a cancel
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
        }
        // Other actions, such as a second finger, are taken only while a gesture is running.
        return mMode != NONE;
    }

    // Scales by the change of the handle's distance from the centre and turns by its angle.
    private void turn(float x, float y) {
        float[] c = centre();
        double was = Math.hypot(mLastX - c[0], mLastY - c[1]);
        double now = Math.hypot(x - c[0], y - c[1]);
        // Close to the centre the ratio and angle swing wildly, and a zero distance would divide
        // by zero, so such moves are skipped.
        if (was < 1 || now < 1) return;
        float scale = (float) (now / was);
        float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
                - Math.atan2(mLastY - c[1], mLastX - c[0]));
        mMatrix.postScale(scale, scale, c[0], c[1]);
        // Both steps pivot on the centre, so it stays put; centre() recomputes it from the matrix
        // on each move.
        mMatrix.postRotate(angle, c[0], c[1]);
    }
}
