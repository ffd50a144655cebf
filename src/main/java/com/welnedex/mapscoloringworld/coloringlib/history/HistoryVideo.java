/*
 * Persists scaled snapshots of a level as numbered PNG files in a per-level directory through
 * ImageSaver, then reloads them in order as a frame list. The counter starts from the files
 * already in the directory, so a new instance continues numbering after earlier sessions.
 * getArrayOfVideoHistoryBitmap expects files named 1.png up to that count.
 */
package com.welnedex.mapscoloringworld.coloringlib.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;

import java.util.ArrayList;

public class HistoryVideo {

    private final static String HISTORY_FOLDER = "bitmaps_video_level_";
    private Context context;
    private int level;
    /**
     * Each saved frame is divided by this in both dimensions and rounded: at 2, a 1000 by 801
     * bitmap is stored as 500 by 401.
     */
    private float resizeImageRatio = 2;
    private int imagesCount;

    public HistoryVideo(Context context, int level) {
        this.context = context;
        this.level = level;
        imagesCount = getImagesCount();
    }

    public void setResizeImageRatio(float resizeImageRatio) {
        this.resizeImageRatio = resizeImageRatio;
    }

    public int getImagesCount(){
        Log.i("videohistory", "getImagesCount = " +new ImageSaver(context).setDirectoryName(HISTORY_FOLDER + Integer.toString(level)).filesListCount());
        return new ImageSaver(context).setDirectoryName(HISTORY_FOLDER + Integer.toString(level)).filesListCount();

    }

    private void removeDirectoryFromHistoryVideo() {
        new ImageSaver(context).
                setDirectoryName(HISTORY_FOLDER + Integer.toString(level)).
                removeDirectory();
    }

    public void saveImageToVideoHistory(Bitmap bitmap){
        // Incremented before writing, so the first save in an empty directory creates 1.png.
        imagesCount++;
        new ImageSaver(context).
                setDirectoryName(HISTORY_FOLDER + Integer.toString(level)).
                setFileName(imagesCount + ".png")
                .save(Bitmap.createScaledBitmap(bitmap,
                        Math.round(bitmap.getWidth()/resizeImageRatio),
                        Math.round(bitmap.getHeight()/resizeImageRatio),false));
        Log.i("videohistory", "save pic = " + HISTORY_FOLDER + Integer.toString(level) + ", " + imagesCount + ".png");
    }

    public ArrayList<Bitmap> getArrayOfVideoHistoryBitmap(){

        ArrayList<Bitmap> list = new ArrayList<>();
        for (int i = 1; i <= imagesCount; i++) {
            list.add(new ImageSaver(context).setDirectoryName(HISTORY_FOLDER + Integer.toString(level)).setFileName(i + ".png").load());
        }
        return list;
    }
}
