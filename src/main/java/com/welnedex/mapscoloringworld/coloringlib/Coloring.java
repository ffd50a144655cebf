/*
 * Keeps a base bitmap plus a stack of fill results held by HistoryColoring, and composes them into
 * the picture shown. Touch positions arrive as fractions of the bitmap size and become pixel
 * points. floodFill and glitterFill run the fill on a separate FloodFill bitmap and push the
 * result as a new layer, after CheckHistory has drawn the oldest layer into the base when history
 * is full. getUpdatedBitmap redraws the base and all layers, and revert and updateView rely on it.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.welnedex.mapscoloringworld.coloringlib.history.HistoryColoring;
import com.welnedex.mapscoloringworld.coloringlib.history.HistoryVideo;

import java.util.ArrayList;

public class Coloring {

    private Bitmap bitmap;
    private Paint paint = new Paint();
    FloodFill floodFill;

    private HistoryColoring historyColoring;
    private HistoryVideo historyVideo;

    private ArrayList<Bitmap> starsBtm;


    /**
     * The base bitmap is saved as the first history entry. The flood-fill bitmap and
     * maxColorDifference go only to FloodFill.
     */
    Coloring(Bitmap bitmap, Bitmap floodFillBitmap, int maxColorDifference) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeWidth(5f);
        this.paint.setColor(Color.WHITE);
        this.bitmap = bitmap;

        floodFill = new FloodFill(floodFillBitmap, maxColorDifference);
        historyColoring = new HistoryColoring();
        historyColoring.saveBitmapToHistory(this.bitmap);
    }


    /**
     * Copies into a new list, so later changes to the caller's list do not reach glitter fills.
     * Until this runs, starsBtm is null and glitterFill passes it on as is.
     */
    public void setStars(ArrayList<Bitmap> starsBtm) {
        this.starsBtm = new ArrayList<>();
        this.starsBtm.addAll(starsBtm);
    }

    /**
     * Example: width 400 and x 0.9999 give round(399.96) = 400, which is clamped to 399; x 0.5
     * gives 200.
     */
    private Point getPointByRelativeXY(double x, double y) {
        int coordinateX, coordinateY;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        coordinateX = (int) Math.round(width * x);
        coordinateY = (int) Math.round(height * y);
        // keep the point inside the bitmap
        if (coordinateX >= width) coordinateX = width - 1;
        if (coordinateY >= height) coordinateY = height - 1;
        return new Point(coordinateX, coordinateY);
    }


    public void setPaintColor(int paintColor) {
        paint.setColor(paintColor);
    }

    public int getPaintColor() {
        return paint.getColor();
    }

    public void floodFill(double x, double y) {

        Point point = getPointByRelativeXY(x, y);  //get user's change point location
        int paintColorInit = paint.getColor();     //get user's pick color

        CheckHistory();

        historyColoring.saveBitmapToHistory(floodFill.floodFill(point, paintColorInit)); //save infill result
    }


    public void glitterFill(double x, double y) {
        Point point = getPointByRelativeXY(x, y);
        CheckHistory();
        historyColoring.saveBitmapToHistory(floodFill.glitterFill(point, starsBtm));
    }


    public int getPointColor(double x, double y) {

        Point point = getPointByRelativeXY(x, y);
        return getUpdatedBitmap().getPixel(point.x, point.y);
    }


    public Bitmap getUpdatedBitmap() {

        // Each call builds a fresh composite, so getPointColor and every view update pay for
        // redrawing all layers.
        Bitmap finishedBitmap = Bitmap.createBitmap(this.bitmap); //create new Bitmap based on main bitmap
        Canvas canvas = new Canvas(finishedBitmap);               // create new canvas

        for (Bitmap bitmapElement : this.historyColoring.getFullHistory()) {    // draw every history bitmap onto the new canvas
            canvas.drawBitmap(bitmapElement, 0.0f, 0.0f, null);
        }
        return finishedBitmap;

    }

    /**
     * After this the base bitmap can no longer be drawn, so getUpdatedBitmap and the fills must
     * not be called again.
     */
    public void recycleBitmap() {
        bitmap.recycle();
    }


    /**
     * Runs before each new layer is saved. When history is full, the oldest layer is painted into
     * the base bitmap itself, which revert cannot undo.
     */
    private void CheckHistory() {
        if (historyColoring.isHistoryFull()) {  // check if history is full
            Canvas canvas = new Canvas(this.bitmap);
            canvas.drawBitmap(historyColoring.getFirstBitmapFromHistory(), 0, 0, null);
        }
    }


    public void revert(TouchImageView touchImageView) {     //revert to last infill
        historyColoring.removeLastBitmapFromHistory();
        updateView(touchImageView);
    }

    public void updateView(TouchImageView touchImageView) {
        touchImageView.setImageBitmap(getUpdatedBitmap());
    }


    /**
     * Does nothing until setHistoryVideoClass supplies a HistoryVideo.
     */
    public void saveToVideoHistory(Bitmap bitmap) {
        if (historyVideo != null) {
            historyVideo.saveImageToVideoHistory(bitmap);
        }
    }


    public void setHistoryVideoClass(HistoryVideo historyVideo) {
        this.historyVideo = historyVideo;
    }
}
