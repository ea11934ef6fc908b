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

    private static final int CCNONE = 0, CCDRAG = 1, CCTURN = 2;

    protected final Paint ccmPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint ccmFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ccmCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix ccmMatrix = new Matrix();
    private final float ccmRadius;
    private final int ccmSlop;
    protected float ccmFit = 0.5f; // part of the canvas's smaller side the picture first takes
    protected int ccmWidth; // if above 0, the picture's first width in px instead of ccmFit
    Bitmap ccmBitmap;
    private boolean ccplaced, ccisInEdit, ccfrozen, ccmoved, cctapInEdit;
    private int ccmode = CCNONE;
    private float cclastX, cclastY, ccdownX, ccdownY;
    private OperationListener ccmListener;

    public ccStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        ccmRadius = 12 * density;
        ccmSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ccmFramePaint.setStyle(Paint.Style.STROKE);
        ccmFramePaint.setStrokeWidth(2 * density);
        ccmFramePaint.setColor(Color.GRAY);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    // A new picture keeps the place, size and turn of the old one once it is placed.
    public void setBitmap(Bitmap bitmap) {
        ccmBitmap = bitmap;
        ccplace();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        ccisInEdit = isInEdit;
        invalidate();
    }

    // true (after an effect) freezes the layer: it takes no touches; false undoes it.
    public void setenable(boolean enable) {
        ccfrozen = enable;
    }

    public void setOperationListener(OperationListener operationListener) {
        ccmListener = operationListener;
    }

    // The listener calls; the photo and bubble layers send them to their own listeners.
    void ccOnDelete() {
        if (ccmListener != null) ccmListener.onDeleteClick();
    }

    void ccOnSelect() {
        if (ccmListener != null) {
            ccmListener.onEdit(this);
            ccmListener.onTop(this);
        }
    }

    // A tap (no drag) on the picture while it was already in edit.
    void ccOnTap() {
    }

    // The bubble's flip corner (top right); none here.
    boolean ccHasFlip() {
        return false;
    }

    void ccOnFlip() {
    }

    // Drawn in the picture's own coordinates, over the picture (the bubble's text).
    void ccDrawInside(Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ccplace();
    }

    // Centres the picture at a size that fits, once both it and the canvas size are known.
    private void ccplace() {
        if (ccplaced || ccmBitmap == null || getWidth() <= 0 || getHeight() <= 0) return;
        int bw = ccmBitmap.getWidth(), bh = ccmBitmap.getHeight();
        float room = 2 * ccmRadius;
        float scale = ccmWidth > 0 ? (float) ccmWidth / bw
                : ccmFit * Math.min((getWidth() - room) / bw, (getHeight() - room) / bh);
        ccmMatrix.setScale(scale, scale);
        ccmMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
        ccplaced = true;
    }

    // The picture's corners on the canvas: top left, top right, bottom right, bottom left.
    private float[] cccorners() {
        float w = ccmBitmap.getWidth(), h = ccmBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        ccmMatrix.mapPoints(p);
        return p;
    }

    private float[] cccentre() {
        float[] c = {ccmBitmap.getWidth() / 2f, ccmBitmap.getHeight() / 2f};
        ccmMatrix.mapPoints(c);
        return c;
    }

    private boolean ccnear(float[] p, int corner, float x, float y) {
        return Math.hypot(x - p[2 * corner], y - p[2 * corner + 1]) <= ccmRadius;
    }

    private boolean ccinside(float x, float y) {
        Matrix inverse = new Matrix();
        if (!ccmMatrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= ccmBitmap.getWidth() && p[1] <= ccmBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ccmBitmap == null || !ccplaced) return;
        canvas.save();
        canvas.concat(ccmMatrix);
        canvas.drawBitmap(ccmBitmap, 0, 0, ccmPaint);
        ccDrawInside(canvas);
        canvas.restore();
        if (!ccisInEdit) return;
        float[] p = cccorners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], ccmFramePaint);
        }
        cccircle(canvas, p, 0, Color.RED);
        cccircle(canvas, p, 2, Color.BLUE);
        if (ccHasFlip()) cccircle(canvas, p, 1, Color.GREEN);
    }

    private void cccircle(Canvas canvas, float[] p, int corner, int color) {
        ccmCornerPaint.setColor(color);
        canvas.drawCircle(p[2 * corner], p[2 * corner + 1], ccmRadius, ccmCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ccfrozen || ccmBitmap == null || !ccplaced) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = cccorners();
                if (ccisInEdit && ccnear(p, 0, x, y)) {
                    ccOnDelete();
                    return true;
                }
                if (ccisInEdit && ccHasFlip() && ccnear(p, 1, x, y)) {
                    ccOnFlip();
                    return true;
                }
                if (ccisInEdit && ccnear(p, 2, x, y)) {
                    ccmode = CCTURN;
                } else if (ccinside(x, y)) {
                    ccmode = CCDRAG;
                    cctapInEdit = ccisInEdit;
                    ccmoved = false;
                    ccdownX = x;
                    ccdownY = y;
                    ccOnSelect();
                } else {
                    return false;
                }
                cclastX = x;
                cclastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (ccmode == CCDRAG) {
                    ccmMatrix.postTranslate(x - cclastX, y - cclastY);
                    ccmoved |= Math.hypot(x - ccdownX, y - ccdownY) > ccmSlop;
                } else if (ccmode == CCTURN) {
                    ccturn(x, y);
                }
                cclastX = x;
                cclastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (ccmode == CCDRAG && !ccmoved && cctapInEdit) ccOnTap();
                // fall through: an up ends the gesture like a cancel
            case MotionEvent.ACTION_CANCEL:
                ccmode = CCNONE;
                return true;
        }
        return ccmode != CCNONE;
    }

    // Scales by the change of the handle's distance from the centre and turns by its angle.
    private void ccturn(float x, float y) {
        float[] c = cccentre();
        double was = Math.hypot(cclastX - c[0], cclastY - c[1]);
        double now = Math.hypot(x - c[0], y - c[1]);
        if (was < 1 || now < 1) return;
        float scale = (float) (now / was);
        float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
                - Math.atan2(cclastY - c[1], cclastX - c[0]));
        ccmMatrix.postScale(scale, scale, c[0], c[1]);
        ccmMatrix.postRotate(angle, c[0], c[1]);
    }
}
