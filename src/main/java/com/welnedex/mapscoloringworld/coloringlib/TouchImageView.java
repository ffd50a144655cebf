/*
 * Keeps zoom and pan as currentZoom plus translateX/Y. Every change goes through fixMatrix, which
 * derives the scale from the zoom and the fit-to-view factor, clamps the translation and writes
 * the image matrix. The internal touch listener feeds the ScaleGestureDetector, tracks one-finger
 * drags and then calls the outside listener. A picture and a laid-out size must both exist before
 * any matrix is applied.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom and pan. The picture fits the view at the minimum zoom; a listener set
 * with setOnTouchListener gets every touch event after the zoom has taken it.
 */
public class TouchImageView extends ImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MIN_ZOOM = 1f;
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private boolean dragging;
    private float currentZoom = MIN_ZOOM;
    private float maxZoom = 3f;
    /**
     * Screen position in pixels of the picture's top-left corner; at most 0 on an axis where the
     * picture is larger than the view.
     */
    private float translateX, translateY;
    private OnTouchImageViewListener touchImageViewListener;
    private OnTouchListener userTouchListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(MIN_ZOOM, Math.min(maxZoom, currentZoom * detector.getScaleFactor()));
                // keep the point under the fingers in place
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * newZoom / currentZoom;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * newZoom / currentZoom;
                // Example: focus x 100, translation 0 and zoom 1 to 2 give 100 - (100 - 0) × 2 =
                // -100, keeping the picture point at 100 in place. The zoom changes only after
                // both translations have used the old value.
                currentZoom = newZoom;
                moved();
                return true;
            }
        });
        // Installed through super so the overridden setOnTouchListener below cannot replace it;
        // outside listeners are chained after it instead.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = false;
                        // fall through: a new drag starts here
                    case MotionEvent.ACTION_MOVE:
                        // Only one-finger events pan; during a pinch the detector moves the
                        // picture.
                        if (event.getPointerCount() == 1) {
                            // The first one-finger event after a down or a pointer change only
                            // records last, so the picture does not jump by the distance from a
                            // stale position.
                            if (dragging) {
                                translateX += event.getX() - last.x;
                                translateY += event.getY() - last.y;
                                moved();
                            }
                            last.set(event.getX(), event.getY());
                            dragging = true;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ending the drag here makes the next one-finger move start afresh from
                        // wherever the remaining finger is.
                        dragging = false;
                        break;
                }
                if (userTouchListener != null) {
                    userTouchListener.onTouch(v, event);
                }
                // Always consumes the event; the outside listener's result is ignored.
                return true;
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A new picture and a new view size both change the fit factor, so the matrix is rebuilt
        // in each case.
        fixMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fixMatrix();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    public void resetZoom() {
        currentZoom = MIN_ZOOM;
        // At zoom 1 the picture fits inside the view, so fixMatrix centres it on both axes
        // whatever the old translation was. The move listener is not called.
        fixMatrix();
    }

    /**
     * The visible part of the picture, as fractions of its width and height.
     */
    public RectF getZoomedRect() {
        float imageWidth = getDrawable().getIntrinsicWidth() * getScale();
        float imageHeight = getDrawable().getIntrinsicHeight() * getScale();
        // Example: a picture shown 1000 px wide in a 500 px view with translateX -500 gives left
        // 0.5 and right 1.0. A drawable must be set.
        return new RectF(-translateX / imageWidth, -translateY / imageHeight,
                (getWidth() - translateX) / imageWidth, (getHeight() - translateY) / imageHeight);
    }

    private void moved() {
        fixMatrix();
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    private float getScale() {
        Drawable drawable = getDrawable();
        // Fit factor: the smaller ratio, so the whole picture fits at zoom 1. Example: a 1000×500
        // view and a 400×400 picture give min(2.5, 1.25) = 1.25; zoom 2 makes the scale 2.5,
        // showing the picture at 1000×1000.
        return currentZoom * Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
    }

    // Keeps the picture over the whole view, or centred where it is smaller, and applies the zoom.
    private void fixMatrix() {
        // getScale divides by intrinsic sizes and the matrix needs a non-zero view, so nothing is
        // applied until both exist.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = getScale();
        translateX = fixTranslation(translateX, getWidth(), getDrawable().getIntrinsicWidth() * scale);
        translateY = fixTranslation(translateY, getHeight(), getDrawable().getIntrinsicHeight() * scale);
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);
    }

    private static float fixTranslation(float translation, float viewSize, float imageSize) {
        // A smaller axis is centred: a 1000 view and a 500 picture give 250.
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        // A larger axis is clamped to [viewSize - imageSize, 0], so no gap shows at either edge.
        // With a 500 view and a 1000 picture, -700 becomes -500.
        return Math.min(0, Math.max(viewSize - imageSize, translation));
    }
}
