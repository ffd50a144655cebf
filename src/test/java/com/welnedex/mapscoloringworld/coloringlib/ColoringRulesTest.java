/*
 * Tests Coloring directly on a 40x40 white picture with a dark square outline. A flood fill must
 * stay inside lines darker than the bound. The undo history keeps five fills and flattens older
 * ones into the picture. A glitter fill draws the star images it is given. fill sets the paint
 * colour and then fills at coordinates given as fractions of the picture, so 0.5 lands on pixel
 * (20,20) inside the square and 0.05 on (2,2) outside it.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ColoringRulesTest {
    /**
     * The outline's #222222 is darker than this, and the fill is expected to stop at it.
     */
    private static final int BOUND = Color.parseColor("#333333"); // ColoringActivity's dark line bound

    // a white 40x40 picture with a closed dark square outline from (10,10) to (30,30)
    private static Coloring outlined() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#222222"));
        // A 2-pixel stroke centred on each edge puts pixel (10,20) on the line and (12,28) just
        // inside it.
        new Canvas(bitmap).drawRect(10, 10, 30, 30, paint);
        return new Coloring(bitmap, bitmap.copy(Bitmap.Config.ARGB_8888, false), BOUND);
    }

    private static void fill(Coloring coloring, int color, double x, double y) {
        coloring.setPaintColor(color);
        coloring.floodFill(x, y);
    }

    @Test
    public void fillStaysInsideTheOutline() {
        Coloring coloring = outlined();
        fill(coloring, Color.RED, 0.5, 0.5);
        Bitmap result = coloring.getUpdatedBitmap();
        assertEquals(Color.RED, result.getPixel(20, 20));
        assertEquals(Color.RED, result.getPixel(12, 28));
        assertEquals(Color.parseColor("#222222"), result.getPixel(10, 20));
        assertEquals(Color.WHITE, result.getPixel(5, 5));
        assertEquals(Color.WHITE, result.getPixel(35, 20));
    }

    @Test
    public void historyKeepsFiveLayersFlattensTheOldestAndReverts() {
        Coloring coloring = outlined();
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
        fill(coloring, Color.RED, 0.5, 0.5);
        int[] outside = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        for (int color : outside) {
            fill(coloring, color, 0.05, 0.05);
        }
        // Five fills of the outside area followed the red one, so one revert takes off magenta and
        // leaves cyan.
        coloring.revert(view);
        assertEquals(Color.CYAN, coloring.getUpdatedBitmap().getPixel(2, 2));
        for (int i = 0; i < 5; i++) {
            // Four reverts take off cyan, yellow, green and blue; the fifth finds the history
            // empty and must leave the picture as it is.
            coloring.revert(view);
        }
        // six fills, five kept: the red fill fell out of the history into the picture; the others are undone
        Bitmap result = coloring.getUpdatedBitmap();
        assertEquals(Color.RED, result.getPixel(20, 20));
        assertEquals(Color.WHITE, result.getPixel(2, 2));
    }

    @Test
    public void glitterDrawsTheOnlyStarImage() {
        Coloring coloring = outlined();
        Bitmap star = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        star.eraseColor(Color.RED);
        coloring.setStars(new ArrayList<>(Collections.singletonList(star)));
        coloring.floodFill.setGlitOptions(2, 4, 0, 100);
        coloring.glitterFill(0.5, 0.5);
        int[] pixels = new int[40 * 40];
        coloring.getUpdatedBitmap().getPixels(pixels, 0, 40, 0, 0, 40, 40);
        // The picture holds only white and dark grey, so any red pixel must come from the star
        // image.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.RED));
    }
}
