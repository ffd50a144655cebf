/*
 * Draws and drives a two-part HSV colour picker made of two linked instances. On touch, the
 * hue/saturation view writes hue and saturation straight into its brightness view's hsv array. The
 * brightness view sets the value, and its listener is the one that reports colours. setColor on
 * the first view passes the colour on to the second, so both marks move together, and each view
 * redraws its gradient from hsv in onDraw.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker view. The hue/saturation view (hue across, saturation down) passes what is touched to
 * its brightness view; the brightness view (black to full colour across) reports the colour.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView gradientView, int color);
    }

    /**
     * Current colour: hue in degrees from 0 to 360, saturation and value from 0 to 1; it starts as
     * white.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GradientView brightnessGradientView; // set on the hue/saturation view
    private GradientView iBrightnessGradient;    // set on the brightness view: the view that feeds it
    private OnColorChangedListener onColorChangedListener;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3f);
    }

    public void setBrightnessGradientView(GradientView brightnessGradientView) {
        this.brightnessGradientView = brightnessGradientView;
    }

    public void setiBrightnessGradient(GradientView iBrightnessGradient) {
        this.iBrightnessGradient = iBrightnessGradient;
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    /**
     * setColor reports nothing to the listener; only touches do.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        if (brightnessGradientView != null) {
            brightnessGradientView.setColor(color);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch position as a fraction of the view size, clamped to 0..1, so a drag past an edge
        // pins the colour at that end of the gradient.
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        // A view with iBrightnessGradient set is treated as the brightness view even if it also
        // has a brightnessGradientView.
        if (iBrightnessGradient != null) {
            hsv[2] = x;
            colorChanged();
        } else if (brightnessGradientView != null) {
            // Example: a touch at a quarter of the width and a quarter of the height gives hue 90
            // and saturation 0.75, written to both views.
            hsv[0] = brightnessGradientView.hsv[0] = 360f * x;
            hsv[1] = brightnessGradientView.hsv[1] = 1f - y;
            // The colour is reported through the brightness view, which keeps its own value and
            // redraws its black-to-colour strip.
            brightnessGradientView.colorChanged();
            invalidate();
        }
        return true;
    }

    private void colorChanged() {
        invalidate();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(this, Color.HSVToColor(hsv));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        float markX, markY;
        if (iBrightnessGradient != null) {
            paint.setShader(new LinearGradient(0, 0, width, 0, Color.BLACK,
                    Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
            markX = hsv[2] * width;
            markY = height / 2f;
        } else {
            // Seven stops at 0, 60, ... 360 degrees, so the strip runs from red round the hue
            // circle back to red.
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{60f * i, 1f, 1f});
            }
            // The vertical transparent-to-white layer fades every hue to white at the bottom,
            // which matches saturation 1 - y from the touch.
            paint.setShader(new ComposeShader(
                    new LinearGradient(0, 0, width, 0, hues, null, Shader.TileMode.CLAMP),
                    new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP),
                    PorterDuff.Mode.SRC_OVER));
            markX = hsv[0] / 360f * width;
            markY = (1f - hsv[1]) * height;
        }
        canvas.drawRect(0, 0, width, height, paint);
        // The mark is black over bright colours (value above 0.5) and white otherwise, so it stays
        // visible.
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(markX, markY, height / 10f + 4f, markPaint);
    }
}
