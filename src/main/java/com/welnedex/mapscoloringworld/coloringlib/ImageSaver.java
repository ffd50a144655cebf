/*
 * Each call resolves the directory and the file afresh from the two chained setters, so one
 * instance can be pointed elsewhere between calls. The defaults are images/image.png.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and loads PNG bitmaps in a directory of the app's private storage.
 */
public class ImageSaver {
    private final Context context;
    private String directoryName = "images";
    private String fileName = "image.png";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * getDir creates the directory when it does not exist yet, so save never has to create it.
     */
    private File getDirectory() {
        return context.getDir(directoryName, Context.MODE_PRIVATE);
    }

    public void save(Bitmap bitmap) {
        try (FileOutputStream stream = new FileOutputStream(new File(getDirectory(), fileName))) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            // Write failures are only printed; save returns normally either way.
            e.printStackTrace();
        }
    }

    // null when the file is absent
    public Bitmap load() {
        return BitmapFactory.decodeFile(new File(getDirectory(), fileName).getPath());
    }

    public int filesListCount() {
        File[] files = getDirectory().listFiles();
        // Counts every entry in the directory, subdirectories included; it gives 0 when listing
        // fails.
        return files == null ? 0 : files.length;
    }

    /**
     * Deletes the directory's direct entries and then the directory itself; the results of delete
     * are not checked.
     */
    public void removeDirectory() {
        File directory = getDirectory();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        directory.delete();
    }
}
