/*
 * Drives coloring one picture: it loads the saved or default bitmap into a Coloring model, shows
 * it in a TouchImageView, and turns short taps into flood fills, glitter fills or color picks.
 * setColoringView must come before loadImage, and setLayoutTouchImage, if used, must also come
 * before it, because loadImage reads coloringView and the layout fields. initVideoHistory,
 * setGlitterOptions and onDestroy all need the coloring that loadImage creates. saveBitmap and
 * loadBitmap build the same file name from category and picture number, so the two must stay in
 * step. Pressing back saves a full PNG and a smaller one, then closes the screen.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.history.HistoryVideo;
import com.welnedex.mapscoloringworld.coloringlib.utils.DefaultBitmapDecoder;
import com.welnedex.mapscoloringworld.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ColoringActivityLib extends SelectionPalette implements TouchImageView.OnTouchImageViewListener {

    /**
     * Becomes true only in setLayoutTouchImage; when true, loadDefaultBitmap and the posted sizing
     * in loadImage use layoutWidth and layoutHeight instead of the picture's aspect ratio.
     */
    public boolean layoutSet = false;
    public int layoutWidth, layoutHeight;
    protected ImageView nextButton;
    protected ImageView prevButton;
    protected HistoryVideo historyVideo;
    protected Coloring coloring;
    protected TouchImageView coloringView;
    /**
     * Set on ACTION_DOWN so that ACTION_UP can tell a tap from a drag by elapsed time and
     * horizontal distance.
     */
    public long lastTime;
    public float lastX;
    /**
     * When true, the saved file name drops the category prefix even if sCategoryNumber is set.
     */
    protected boolean loadFromAssets = false;
    protected int nCategoryNumber = 0;
    protected String sCategoryNumber;
    protected int picI;
    // Variables for getting the dimensions of the screen//
    private int windowWidth;
    private int windowHeight;
    private static float MAX_ZOOM = 25;
    /**
     * Static so that the static playSound can reach it, which means every instance shares the last
     * list set.
     */
    private static ArrayList<Sound.SoundType> soundList;

    public void setSound(ArrayList<Sound.SoundType> soundList) {
        ColoringActivityLib.soundList = soundList;
    }

    /**
     * Plays nothing until setSound has run; soundPosition is an index into that list, so a value
     * past its end throws from ArrayList.get.
     */
    public static void playSound(int soundPosition){ // 0 - Click Sound
        if(soundList!=null)
            Sound.playSound(soundList.get(soundPosition));
    }

    @Override
    public void onMove(){
        UpdateView();
    }

    public void setColoringView(TouchImageView coloringView) {
        this.coloringView = coloringView;
    }

    public void setGlitterOptions(int minStar, int maxStar, int glitChance, int starChance){
        coloring.floodFill.setGlitOptions(minStar, maxStar, glitChance, starChance);
    }

    /**
     * Subtracts the padding from the screen size that initWidthAndHeight measures. For example, a
     * 1920 px screen with a 63 px status bar and padding of 100 top and 150 bottom gives
     * layoutHeight 1857 - 250 = 1607.
     */
    public void setLayoutTouchImage(int paddingTop, int paddingBottom, int paddingLeft, int paddingRight){
        coloringView.setOnTouchImageViewListener(this);
        initWidthAndHeight(getApplicationContext());

        layoutHeight = windowHeight - (paddingTop + paddingBottom);
        layoutWidth = windowWidth - (paddingLeft + paddingRight);

        layoutSet = true;
    }

    private void initWidthAndHeight(Context contextCurrent) {

        // Looks up the status bar height by its system dimen name; if no such resource exists the
        // id is 0 and the height stays 0.
        int resourceId = contextCurrent.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = contextCurrent.getResources().getDimensionPixelSize(resourceId);
        }

        Display display = ((WindowManager) contextCurrent.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;
        windowHeight = size.y - statusBarHeight;
    }

    /**
     * Writes into an "images" folder in the cache dir, overwriting any file of the same name, and
     * shares it through a FileProvider whose authority must be the package name plus
     * ".fileprovider".
     */
    private void shareBitmap(Bitmap bitmap, String fileName, String shareMessage) {
        try {
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream stream = new FileOutputStream( file + "/" + fileName + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            File newFile = new File(file, fileName + ".png");
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Without this grant the receiving app could not read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch (IOException e) {
            // IO failures are only logged, and no chooser is shown.
            e.printStackTrace();
        }
    }

    /**
     * Must run after loadImage because it uses coloring; when the history is still empty, the
     * current bitmap is stored as its first frame.
     */
    public void initVideoHistory(){
        if(isVideoHistoryRecord()){
            historyVideo = new HistoryVideo(this, picI);
            historyVideo.setResizeImageRatio(getOnSaveResizeRatioVideoHistory());
            coloring.setHistoryVideoClass(historyVideo);
            if(historyVideo!=null){
                if(historyVideo.getImagesCount()==0){
                    coloring.saveToVideoHistory(getBitMap());
                }
            }
        }
    }

    public abstract void UpdateView();

    /**
     * Divisor for the smaller copy written by saveBitmap; for example, a 1000x800 bitmap at ratio
     * 2 gives 500x400.
     */
    public float getOnSaveResizeRatio(){
        return 2;
    }

    public float getOnSaveResizeRatioVideoHistory(){
        return 2;
    }

    /**
     * Subclasses return false to skip creating the history.
     */
    public boolean isVideoHistoryRecord(){
        return true;
    }

    public Bitmap getBitMap() {
        return coloring.getUpdatedBitmap();
    }

    /**
     * The worker thread only posts back to the UI thread, so reading, scaling and writing the
     * bitmaps all happen on the main thread while the progress dialog is shown.
     */
    public void saveBitmap() {
        Utils.pdialog(this);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getBitMap();
                        ImageSaver imgSaver = new ImageSaver(ColoringActivityLib.this);
                        // With sCategoryNumber set, loadFromAssets false, category 3 and picture
                        // 7, this gives "3_pic_7"; otherwise it gives "pic_7".
                        String fileName = sCategoryNumber != null && !loadFromAssets ? nCategoryNumber + "_pic_" + picI : "pic_" + picI;
                        imgSaver.setDirectoryName("bitmaps").setFileName(fileName + ".png");
                        imgSaver.save(bitmap);
                        // The second save reuses the same saver with an "m" suffix, for example
                        // "3_pic_7m.png", for the downscaled copy.
                        imgSaver.setFileName(fileName + "m.png");
                        imgSaver.save(Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()/ getOnSaveResizeRatio()), Math.round(bitmap.getHeight() / getOnSaveResizeRatio()), false));
                        Utils.pdialog_dismiss();
                        // The activity closes only after both files are written.
                        finish();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Returns null when nothing has been saved; otherwise it returns a mutable ARGB_8888 copy, so
     * later fills can write into it.
     */
    public Bitmap loadBitmap() {
        DefaultBitmapDecoder.logMemory();
        String fileName = sCategoryNumber != null && !loadFromAssets ? nCategoryNumber + "_pic_" + picI : "pic_" + picI;
        ImageSaver imgSaver = new ImageSaver(this).setFileName(fileName + ".png").setDirectoryName("bitmaps");
        Bitmap bitmap = imgSaver.load();
        Bitmap nBitmap = null;
        if(bitmap!=null){
            nBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        DefaultBitmapDecoder.logMemory();
        return nBitmap;
    }

    public Bitmap loadDefaultBitmap() {
        // Category 0 decodes the drawable named "pic_<n>"; any other category passes
        // sCategoryNumber followed by the picture number to the decoder. Both are fitted to the
        // layout when layoutSet is true.
        if (nCategoryNumber == 0) {
            return DefaultBitmapDecoder.createBitmap(getResources(), getResources().getIdentifier("pic_" + picI, "drawable", getPackageName()), layoutSet, layoutWidth, layoutHeight);
        } else
            return DefaultBitmapDecoder.createBitmap(sCategoryNumber + picI, getApplicationContext(), layoutSet, layoutWidth, layoutHeight);
    }

    /**
     * FloodFill counts a source pixel as fillable only when its signed int value is greater than
     * this bound.
     */
    public int getBlackColorBound() {
        return Color.parseColor("#111111");
    }

    /**
     * Expects drawables star_0 through star_5; glitterFill picks its star images from these six.
     */
    public void SetStars() {
        ArrayList<Bitmap> stars = new ArrayList<Bitmap>();
        for (int i = 0; i < 6; i++) {
            stars.add(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("star_" + i, "drawable", getPackageName())));
        }
        coloring.setStars(stars);
    }

    public void loadImage() {
        Bitmap bitmap = loadBitmap();
        final Bitmap defBitmap = loadDefaultBitmap();

        if (bitmap != null) {
            // The default picture is always the second argument; a saved picture, when present,
            // replaces only the first.
            coloring = new Coloring(bitmap, defBitmap, getBlackColorBound());
        } else {
            coloring = new Coloring(defBitmap, defBitmap, getBlackColorBound());
        }

        SetStars();

        // Captured so the posted runnable can compare aspect ratios.
        final int w = defBitmap.getWidth(), h = defBitmap.getHeight();
        coloringView.setImageBitmap(getBitMap());

        //Для изменения максимального скейла, меняем значение переменной MAX_ZOOM
        coloringView.setMaxZoom(MAX_ZOOM);
        // Posted so that it runs after the view is measured and getWidth and getHeight are set.
        coloringView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) coloringView.getLayoutParams();
                if (layoutSet) {
                    param.width = layoutWidth;
                    param.height = layoutHeight;
                } else if ((float) coloringView.getWidth() / coloringView.getHeight()
                        > (float) w / h) {
                    param.width = coloringView.getHeight() * w / h;
                } else {
                    param.height = coloringView.getWidth() * h / w;
                }
                coloringView.requestLayout();
            }
        });

        coloringView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean handled = true;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = ev.getX();
                        lastTime = ev.getEventTime();
                        break;

                    case MotionEvent.ACTION_UP:
                        float dx = Math.abs(lastX - ev.getX());
                        // A tap means lifting within 200 ms of pressing with under 100 px of
                        // horizontal movement; anything else is left to panning and zooming.
                        if (ev.getEventTime() - lastTime < 200 && dx < 100) {
                            TouchImageView image = (TouchImageView) v;
                            RectF rect = image.getZoomedRect();
                            float currentXZoom = image.getWidth() * image.getCurrentZoom();
                            float currentYZoom = image.getHeight() * image.getCurrentZoom();
                            // For example, width 1000 at zoom 2 gives currentXZoom 2000; with
                            // rect.left 0.25 and touch x 300, x = (500 + 300) / 2000 = 0.4.
                            double x = (rect.left * currentXZoom + ev.getX()) / currentXZoom;
                            double y = (rect.top * currentYZoom + ev.getY()) / currentYZoom;

                            // The color dropper takes priority, then glitter alone; otherwise a
                            // flood fill runs, with glitter added on top when the glitter buttons
                            // are active.
                            if (isColorDropperActive()) {
                                setColor(coloring.getPointColor(x, y));
                                setColorDropperInactive();
                            } else if (isGlitterActive()) {
                                coloring.glitterFill(x, y);
                                coloring.updateView(image);
                            } else {
                                coloring.floodFill(x, y);
                                if(isGlitterButtonsActive()){
                                    coloring.glitterFill(x, y);
                                }
                                coloring.updateView(image);

                                // When RVorVP is false, the palette pager scrolls back to the
                                // saved position after each fill.
                                if(!RVorVP)
                                    getPager().setCurrentItem(getSavedPosition(), true);
                            }
                        }
                        break;

                    default:
                        handled = true;
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Saving ends with finish(), so back closes the screen only after the save.
        saveBitmap();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Throws if loadImage never ran, since coloring would be null.
        coloring.recycleBitmap();
    }

    @Override
    public Coloring getColoring(){
        return coloring;
    }

    public void goBack(View view) {
        playSound(0); // 0 - Click sound
        // finish() runs right away here, while the save posted by onBackPressed runs later on the
        // UI thread.
        onBackPressed();
        finish();
    }

    public void share(String message) {
        shareBitmap(getBitMap(), "Coloring", message);
    }

    public void clean(View view) {
        playSound(0); // 0 - Click sound
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reset_message);
        builder.setPositiveButton(R.string.reset_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int currentColor = coloring.getPaintColor();
                FloodFill floodFill = coloring.floodFill; // same outline, keeps the glitter options
                // Both bitmaps are decoded fresh from the default picture, which drops all
                // progress; the history, paint color and stars are attached again afterwards
                // because the new Coloring starts without them.
                coloring = new Coloring(loadDefaultBitmap(), loadDefaultBitmap(), getBlackColorBound());
                coloring.floodFill = floodFill;
                coloring.setHistoryVideoClass(historyVideo);
                coloringView.setImageBitmap(getBitMap());
                coloring.setPaintColor(currentColor);
                SetStars();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.reset_done_message), Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(R.string.reset_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void revert(View view) {
        playSound(0); // 0 - Click sound
        // Passes the view so that Coloring can redraw it after undoing.
        coloring.revert(coloringView);
    }

    }
