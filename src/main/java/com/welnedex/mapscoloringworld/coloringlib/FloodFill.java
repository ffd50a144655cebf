/*
 * Fills areas of a source image captured in the constructor, using a scanline algorithm. From a
 * seed point it walks each horizontal run of fillable pixels and queues one seed per run in the
 * rows above and below. The result goes into a new bitmap of the same size, where unfilled pixels
 * stay transparent. floodFill tints each pixel with the darker channel of source and paint color;
 * glitterFill instead scatters random white sparkles and then stamps scaled star images into runs
 * wide enough for them. Both fills rebuild the visited mask and the output buffer on every call
 * and drop them afterwards.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class FloodFill {
    /**
     * Star sizes are in pixels; the two chances are percentages out of 100.
     */
    private int  MAX_STAR_SIZE   = 250;
    private int  MIN_STAR_SIZE   = 150;
    private int  GLIT_CHANCE     = 10;
    private int  STAR_CHANCE     = 90;
    private int width;
    private int height;
    /**
     * Read once in the constructor; neither fill writes to it.
     */
    private int[] pixelsSrc;
    private int[] newPixels;
    private boolean[] pixelsArea;
    /**
     * The comparison is on signed ints, so opaque colors are negative: with bound 0xFF111111,
     * opaque white (-1) passes, opaque black fails, and fully transparent 0 passes.
     */
    private int bound;
    private Random rand = new Random();

    public FloodFill(Bitmap src, int bound){
        this.width = src.getWidth();
        this.height = src.getHeight();
        this.pixelsSrc = new int[width*height];
        this.bound = bound;
        src.getPixels(pixelsSrc, 0, width, 0, 0, width, height);
    }

    private int ID(int x, int y){
        return x + y * width;
    }


    public static double getDist(int x1, int y1, int x2, int y2){
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * An index past the end is clamped to the last pixel.
     */
    private int getPixelSrc(int x, int y){
        int i = x + y * width;
        if(i>=pixelsSrc.length){
            return pixelsSrc[pixelsSrc.length-1];
        }else{
            return pixelsSrc[i];
        }
    }

    /**
     * A pixel is fillable when this call has not visited it yet and its source value is above
     * bound.
     */
    private boolean isPixelReplacable(int x, int y){
        return !pixelsArea[width * y + x] && getPixelSrc(x, y) > bound;
    }

    /**
     * Takes the minimum of each channel, so dark outline and edge shading show through the paint;
     * gray (128,128,128) with red (255,0,0) gives (128,0,0), always opaque.
     */
    private static int mixTwoColors(int color1, int color2) {
        int r = Math.min(Color.red(color1) , Color.red(color2));
        int g = Math.min(Color.green(color1), Color.green(color2));
        int b = Math.min(Color.blue(color1), Color.blue(color2));
        return Color.rgb(r, g, b);
    }

    /**
     * Scales so that the longer side equals maxImageSize; for example, 400x200 with a max of 150
     * gives ratio 0.375 and 150x75.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratioX = maxImageSize / realImage.getWidth();
        float ratioY = maxImageSize / realImage.getHeight();
        float ratio = Math.min(ratioX, ratioY);

        int newWidth = Math.round(ratio * realImage.getWidth());
        int newHeight = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, newWidth, newHeight, filter);
    }

    private void setPixelReplaced(int x, int y){
        pixelsArea[x + y * width] = true;
    }

    public Bitmap floodFill(Point point, int paintColor) {
        // Carries over between pixels: a source pixel of 0 reuses the last mixed color, or stays 0
        // if nothing has been mixed yet.
        int paintColorCurrentAlpha = 0;
        pixelsArea = new boolean[width*height];
        newPixels = new int[width*height];
        boolean spanAbove, spanBelow;
        LinkedList<Point> q = new LinkedList<Point>();
        do {
            int y = point.y;
            int x = point.x;
            // Rewinds to the left end of the run using only the bound test, not the visited mask.
            while (x > 0 && getPixelSrc(x - 1, y) > bound) {
                x--;
            }
            spanAbove = spanBelow = false;

            // The span flags queue just one seed per run in each neighbor row; a flag resets at a
            // blocked pixel so that the next run past the gap gets its own seed.
            while (x < width && isPixelReplacable(x, y)) {
                setPixelReplaced(x, y);
                int color = getPixelSrc(x, y);
                if(color != 0){
                    paintColorCurrentAlpha = mixTwoColors(color, paintColor);
                }
                newPixels[ID(x, y)] = paintColorCurrentAlpha;
                if (!spanAbove && y > 0 && isPixelReplacable(x, y - 1)) {
                    q.add(new Point(x, y - 1));
                    spanAbove = true;
                } else if (spanAbove && y > 0 && !isPixelReplacable(x, y - 1)) {
                    spanAbove = false;
                }
                if (!spanBelow && y < height - 1 && isPixelReplacable(x, y + 1)) {
                    q.add(new Point(x, y + 1));
                    spanBelow = true;
                } else if (spanBelow && y < height - 1 && !isPixelReplacable(x, y + 1)) {
                    spanBelow = false;
                }
                x++;
            }
            // poll returns null once the queue is empty, which ends the fill.
            point = q.poll();
        } while (point != null);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(newPixels, 0, width, 0, 0, width, height);
        // Dropped so the large buffers can be freed between calls.
        newPixels = null;
        pixelsArea = null;
        return bmp;
    }

    public Bitmap glitterFill(Point point, ArrayList<Bitmap> stars) {
        pixelsArea = new boolean[width * height];
        newPixels = new int[width * height];
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        boolean spanAbove, spanBelow;

        ArrayList<Point> areas = new ArrayList<Point>();
        ArrayList<Point> placeOfStars = new ArrayList<Point>();
        ArrayList<Point> starsDrawed = new ArrayList<Point>();

        LinkedList<Point> q = new LinkedList<Point>();

        do {
            // x: index of the middle of the span, y: span length
            Point largestArea = new Point();
            int y = point.y;
            int x = point.x;
            while (x > 0 && getPixelSrc(x - 1, y) > bound) {
                x--;
            }
            spanAbove = spanBelow = false;

            while (x < width && isPixelReplacable(x, y)) {
                setPixelReplaced(x, y);
                largestArea.y++;

                // With GLIT_CHANCE 10, the values 90 to 99 of nextInt(100) pass, which is 10 in
                // 100.
                if(rand.nextInt(100) >= 100 - GLIT_CHANCE){
                    int color = Color.argb(rand.nextInt(255) , 255, 255, 255);
                    // pixelSize is 0 to 2; only 2 runs the arm loop, adding one pixel in each of
                    // the four directions to form a plus, while 0 and 1 leave a single pixel.
                    int pixelSize = rand.nextInt(3);
                    newPixels[width * y + x] = color;


                    Point[] positions = new Point[] {new Point(0,1), new Point(0,-1), new Point(1,0), new Point(-1,0)};
                    for (int i = 1; i < pixelSize; i++) {
                        for (int j = 0; j < 4; j++) {
                            int newX = positions[j].x * i + x;
                            int newY = positions[j].y * i + y;
                            int id = newY * width + newX;
                            // Arm pixels are painted only where they are in bounds and the source
                            // is above bound.
                            if (id > 0 && id < width * height) {
                                if (pixelsSrc[id] > bound) {
                                    newPixels[id] = color;
                                }
                            }
                        }
                    }
                }
                if (!spanAbove && y > 0 && isPixelReplacable(x, y - 1)) {
                    q.add(new Point(x, y - 1));
                    spanAbove = true;
                } else if (spanAbove && y > 0 && !isPixelReplacable(x, y - 1)) {
                    spanAbove = false;
                }
                if (!spanBelow && y < height - 1 && isPixelReplacable(x, y + 1)) {
                    q.add(new Point(x, y + 1));
                    spanBelow = true;
                } else if (spanBelow && y < height - 1
                        && !isPixelReplacable(x, y + 1)) {
                    spanBelow = false;
                }
                x++;
            }
            // At this point x is one past the run's end, so for a run 10..29 of length 20, x is 30
            // and the index is 20 + y*width, the run's middle.
            largestArea.x = x - (largestArea.y / 2) + y * width;
            areas.add(largestArea);
            point = q.poll();
        } while (point != null);

        for (Point areaPoint : areas) {
            // Only runs longer than MIN_STAR_SIZE can hold a star.
            if (areaPoint.y - MIN_STAR_SIZE > 0) {
                // For a run of 300 with MIN 150, the size falls in 150..299 and is then capped at
                // MAX_STAR_SIZE, so at 250.
                int starSize = MIN_STAR_SIZE + rand.nextInt(areaPoint.y - MIN_STAR_SIZE);
                if(starSize > MAX_STAR_SIZE) starSize = MAX_STAR_SIZE;
                int sizeDiv2 = starSize / 2;
                // Starts from the run's first pixel, adds half the star and a random offset below
                // length minus size, so the star's width stays inside the run; a run starting at
                // 10 with length 300 and star 250 gives y*width + 135 plus 0..49.
                int rndID = (areaPoint.x - (areaPoint.y / 2)) + sizeDiv2 + rand.nextInt(areaPoint.y - starSize);
                int starX = rndID % width;
                int starY = rndID / width;
                // The square of side starSize + 1 around the center must lie inside the image and
                // contain only pixels visited by this fill; any miss rejects the spot.
                boolean isClearPlace = true;
                for (int i = starY - sizeDiv2; i <= starY + sizeDiv2; i++) {
                    if (i >= 0 && i < height) {
                        for (int k = starX - sizeDiv2; k <= starX + sizeDiv2; k++) {
                            if (k >= 0 && k < width && pixelsArea[i * width + k]) continue;
                            else isClearPlace = false;
                            break;
                        }
                        if (!isClearPlace) break;
                    } else {
                        isClearPlace = false;
                        break;
                    }
                }
                if (isClearPlace) {
                    placeOfStars.add(new Point(rndID, starSize));
                }
            }
        }
        bmp.setPixels(newPixels, 0, width, 0, 0, width, height);
        Canvas canvas = new Canvas(bmp);
        for (Point spot : placeOfStars) {
            // With STAR_CHANCE 90, the values 11 to 99 pass.
            if(rand.nextInt(100) > 100 - STAR_CHANCE) {
                int starX = spot.x % width;
                int starY = spot.x / width;
                boolean isClearPlace = true;
                for (Point star : starsDrawed) {
                    // Centers must be at least the sum of both star sizes apart, or the star is
                    // skipped.
                    if (getDist(starX, starY, star.x % width, star.x / width) < (star.y + spot.y)) {
                        isClearPlace = false;
                        break;
                    }
                }
                if (isClearPlace) {
                    // A random star image is scaled to fit within the spot size and drawn centered
                    // on the spot.
                    Bitmap star = scaleDown(stars.get(rand.nextInt(stars.size())), spot.y, true);
                    canvas.drawBitmap(star, starX - star.getWidth() / 2, starY - star.getHeight() / 2, null);
                    starsDrawed.add(new Point(spot.x, spot.y));
                }
            }
        }
        newPixels = null;
        pixelsArea = null;
        return bmp;
    }

    /**
     * The new values affect only later glitterFill calls.
     */
    public void setGlitOptions(int minStar, int maxStar, int glitChance, int starChance){
        this.MIN_STAR_SIZE = minStar;
        this.MAX_STAR_SIZE = maxStar;
        this.GLIT_CHANCE = glitChance;
        this.STAR_CHANCE = starChance;
    }
}
