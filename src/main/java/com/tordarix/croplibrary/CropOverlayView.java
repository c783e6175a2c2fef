/*
 * Holds the crop window in view coordinates and reshapes it by touch. CropImageView pushes the
 * visible image bounds and the window in through setWindow; touch events edit the window directly
 * and report it back through onWindowChanged on down and move, and once more with released set
 * when the gesture ends. The held mask chosen on ACTION_DOWN decides whether moves translate the
 * window or move single edges, and onDraw reads it to show ON_TOUCH guidelines only mid-gesture.
 */
package com.tordarix.croplibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop window over the image and moves it by touch: a finger near an edge or corner
 * drags those edges, one inside the window drags the whole window. The window never leaves the
 * image's bounds.
 */
class CropOverlayView extends View {

    /**
     * Edge bits combine into held, e.g. LEFT | TOP = 3 for the top-left corner; ALL sets all four
     * and marks a whole-window drag.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, ALL = 15;

    private final CropImageView cropImageView;
    private final RectF bounds = new RectF();
    private final RectF window = new RectF();
    private final Paint borderPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final float touchRadius;
    private final float minSize;
    private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    /**
     * The edges the finger holds, 0 when none.
     */
    private int held;
    private float lastX, lastY;

    CropOverlayView(Context context, CropImageView cropImageView) {
        super(context);
        this.cropImageView = cropImageView;
        float density = getResources().getDisplayMetrics().density;
        // With density 2, touchRadius is 48 px and minSize 96 px.
        touchRadius = 24 * density;
        minSize = 2 * touchRadius;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        dimPaint.setColor(0x99000000);
    }

    void setGuidelines(CropImageView.Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setWindow(RectF bounds, RectF window) {
        this.bounds.set(bounds);
        this.window.set(window);
        // Trims the window to the part that overlaps the visible image bounds.
        this.window.intersect(bounds);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (window.isEmpty())
            return;
        // Top and bottom bands span the full width; the side bands cover only the window's height,
        // so the dimmed areas don't overlap.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, window.top, dimPaint);
        canvas.drawRect(bounds.left, window.bottom, bounds.right, bounds.bottom, dimPaint);
        canvas.drawRect(bounds.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, bounds.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        if (guidelines == CropImageView.Guidelines.ON || guidelines == CropImageView.Guidelines.ON_TOUCH && held != 0) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, y, window.right, y, guidelinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                held = edgesNear(x, y);
                // Returning false for a touch far from the window leaves the gesture unconsumed,
                // so no further events of it arrive here.
                if (held == 0)
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (held == ALL) {
                    // Each delta is clamped so the window stops at the bounds, e.g. window.left
                    // 100 over bounds.left 0 with a move of -150 shifts only -100.
                    window.offset(clamp(x - lastX, bounds.left - window.left, bounds.right - window.right),
                            clamp(y - lastY, bounds.top - window.top, bounds.bottom - window.bottom));
                } else {
                    if ((held & LEFT) != 0)
                        window.left = clamp(x, bounds.left, window.right - minSize);
                    if ((held & RIGHT) != 0)
                        window.right = clamp(x, window.left + minSize, bounds.right);
                    if ((held & TOP) != 0)
                        window.top = clamp(y, bounds.top, window.bottom - minSize);
                    if ((held & BOTTOM) != 0)
                        window.bottom = clamp(y, window.top + minSize, bounds.bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing held before invalidate hides ON_TOUCH guidelines on the redraw; this
                // path returns early, skipping the lastX/lastY update.
                held = 0;
                invalidate();
                cropImageView.onWindowChanged(window, true);
                return true;
        }
        // Stored after each handled event so the next ACTION_MOVE measures its delta from this
        // point; ACTION_DOWN seeds it.
        lastX = x;
        lastY = y;
        invalidate();
        cropImageView.onWindowChanged(window, false);
        return true;
    }

    /**
     * The nearer of left and right and the nearer of top and bottom, when within reach; the whole
     * window for a touch inside it away from the edges.
     */
    private int edgesNear(float x, float y) {
        int edges = 0;
        boolean withinHeight = y > window.top - touchRadius && y < window.bottom + touchRadius;
        boolean withinWidth = x > window.left - touchRadius && x < window.right + touchRadius;
        float left = Math.abs(x - window.left), right = Math.abs(x - window.right);
        float top = Math.abs(y - window.top), bottom = Math.abs(y - window.bottom);
        // At most one of LEFT and RIGHT, the nearer, is set, and likewise TOP or BOTTOM, so ALL
        // only comes from a touch inside. E.g. window 100 to 300, radius 48: x 130 gives LEFT.
        if (withinHeight && Math.min(left, right) < touchRadius)
            edges |= left < right ? LEFT : RIGHT;
        if (withinWidth && Math.min(top, bottom) < touchRadius)
            edges |= top < bottom ? TOP : BOTTOM;
        if (edges == 0 && window.contains(x, y))
            edges = ALL;
        return edges;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
