/*
 * Builds the map coloring screen on top of ColoringActivityLib: it wires the palette pager,
 * coloring view, touch margins, glitter options and a click sound, then loads the picture chosen
 * by the intent extras. Several overrides hand fixed settings to the library (black-color bound
 * #333333, eight history colors, thirteen palette pages, glitter buttons in the first palette
 * row), and the mark methods show a button's state by swapping its image. Background music follows
 * MusicManager's sound flag, with continueMusic deciding whether leaving the screen pauses it. The
 * sticker button saves the colored picture, runs an interstitial and then opens
 * StickerScreenActivity.
 */
package com.welnedex.mapscoloringworld;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnedex.mapscoloringworld.coloringlib.ColoringActivityLib;
import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;
import com.welnedex.mapscoloringworld.coloringlib.SelectionPalette;
import com.welnedex.mapscoloringworld.coloringlib.Sound;
import com.welnedex.mapscoloringworld.stickers.StickerScreenActivity;
import com.welnedex.mapscoloringworld.util.MusicManager;
import com.welnedex.mapscoloringworld.util.Utils;

import java.util.ArrayList;

public class ColoringActivity extends ColoringActivityLib {
    private static final String TAG = "ColoringActivity";
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;
    /**
     * Passed with the size bounds and STAR_CHANCE to setGlitterOptions in onCreate, in the order
     * min size, max size, GLIT_CHANCE, STAR_CHANCE.
     */
    int GLIT_CHANCE = 10;
    int MAX_STAR_SIZE = 250;
    int MIN_STAR_SIZE = 50;
    int STAR_CHANCE = 100;
    /**
     * True means leaving the screen keeps the music playing; initSoundOnOff sets it false when
     * sound is on, and the sticker callback sets it true just before opening the next screen.
     */
    private boolean continueMusic = true;
    private ImageView zoomBtn;

    public int getBlackColorBound() {
        return Color.parseColor("#333333");
    }

    public int getColorHistNum() {
        return 8;
    }

    public int getPalettePagesCount() {
        return 13;
    }

    public SelectionPalette.TypeAdapterVP getViewPagerType() {
        return SelectionPalette.TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);
        this.zoomBtn = findViewById(R.id.zoomBtn);
        this.buttonSoundOff = findViewById(R.id.buttonSoundOff);
        this.buttonSoundOn = findViewById(R.id.buttonSoundOn);
        setSoundToLib();
        initPalette();
        initColoringView();
        initLayoutTouchImage();
        // Extras are read before loadImage, so picI, sCategoryNumber and nCategoryNumber are
        // already set when the picture loads; with no extras the fields keep their current values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.picI = extras.getInt("picI");
            this.sCategoryNumber = extras.getString("sCategoryNumber");
            this.nCategoryNumber = extras.getInt("nCategoryNumber");
        }
        loadImage();
        setGlitterOptions(this.MIN_STAR_SIZE, this.MAX_STAR_SIZE, this.GLIT_CHANCE, this.STAR_CHANCE);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        RelativeLayout rl = findViewById(R.id.rl_banner);
        TextView txtAds = findViewById(R.id.txtAds);
        bannerLoadAndShow(txtAds, rl);
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        // Re-syncs the sound buttons and the music with MusicManager's shared flag each time the
        // screen returns.
        initSoundOnOff();
    }

    public void onPause() {
        super.onPause();
        // Music keeps playing only while continueMusic is true, as it is while moving to the
        // sticker screen.
        if (!this.continueMusic) {
            MusicManager.pause();
        }
    }

    private void setSoundToLib() {
        ArrayList<Sound.SoundType> sound = new ArrayList<>();
        sound.add(Sound.SoundType.CLICK);
        setSound(sound);
    }

    private void initColoringView() {
        setColoringView(findViewById(R.id.coloringView));
    }

    private void initLayoutTouchImage() {
        // Top, bottom, left and right margins come from dimension resources as float pixels and
        // are cast to int, which drops the fraction.
        setLayoutTouchImage((int) getResources().getDimension(R.dimen.coloring_view_margin_top), (int) getResources().getDimension(R.dimen.coloring_view_margin_bottom), (int) getResources().getDimension(R.dimen.coloring_view_margin_left), (int) getResources().getDimension(R.dimen.coloring_view_margin_right));
    }

    private void initPalette() {
        // The prev and next buttons must be looked up before initPalettePager receives them.
        this.prevButton = findViewById(R.id.pal_prev);
        this.nextButton = findViewById(R.id.pal_next);
        setResources(findViewById(R.id.pagerPalette), R.layout.selection_palette_fragment);
        initPalettePager(this.coloring, this.prevButton, this.nextButton);
    }

    public void markColorDropperActive(View view) {
        ((ImageButton) view).setImageResource(R.drawable.color_dropper_selected);
    }

    public void markColorDropperInactive(View view) {
        ((ImageButton) view).setImageResource(R.drawable.color_dropper);
    }

    public void markGlitterActive(View view) {
        ((ImageButton) view).setImageResource(R.drawable.color_frame_glitter_selected);
    }

    public void markGlitterInactive(View view) {
        ((ImageButton) view).setImageResource(R.drawable.color_frame_glitter);
    }

    public void markColorButtonActive(View view) {
        ((ImageButton) view).setImageResource(R.drawable.color_frame_selected);
    }

    public void markColorButtonInactive(View view) {
        ((ImageButton) view).setImageResource(R.drawable.color_frame);
    }

    /**
     * Empty body: the button handed in is not stored.
     */
    public void setColorPickerButton(View button) {
    }

    public void setColorDropperButton(View button) {
    }

    public void setGlitterButton(View button) {
    }

    /**
     * After the zoom is reset, UpdateView rechecks whether the zoom button should be shown.
     */
    public void zoomOut(View view) {
        this.coloringView.resetZoom();
        UpdateView();
    }

    /**
     * Shows the zoom-out button only while the current zoom is above the minimum; for example, 1.5
     * against a minimum of 1.0 shows it and 1.0 hides it. The visibility checks avoid repeating a
     * change, and INVISIBLE keeps the button's layout space.
     */
    public void UpdateView() {
        if (this.coloringView.getCurrentZoom() > this.coloringView.getMinZoom()) {
            if (this.zoomBtn.getVisibility() != View.VISIBLE) {
                this.zoomBtn.setVisibility(View.VISIBLE);
                this.zoomBtn.setClickable(true);
            }
        } else if (this.zoomBtn.getVisibility() != View.INVISIBLE) {
            this.zoomBtn.setVisibility(View.INVISIBLE);
            this.zoomBtn.setClickable(false);
        }
    }

    public void onSoundOffClick(View v) {
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }

    public void onSoundOnClick(View v) {
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    /**
     * With sound on, the off button is shown and music starts. With sound off, the on button is
     * shown and music is paused only if continueMusic is false, so on a first resume with sound
     * off nothing is paused.
     */
    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()) {
            this.buttonSoundOff.setVisibility(View.VISIBLE);
            this.buttonSoundOn.setVisibility(View.INVISIBLE);
            this.continueMusic = false;
            MusicManager.start(this, 0);
            return;
        }
        this.buttonSoundOn.setVisibility(View.VISIBLE);
        this.buttonSoundOff.setVisibility(View.INVISIBLE);
        if (!this.continueMusic) {
            MusicManager.pause();
        }
    }

    public void stickerScreen(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        Utils.pdialog(this);
        // The thread only posts back to the UI thread, so the saving and scaling below run on the
        // UI thread while the progress dialog is up.
        new Thread(new Runnable() {
            public void run() {
                ColoringActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Bitmap img = ColoringActivity.this.getBitMap();
                        ImageSaver imageSaver = new ImageSaver(ColoringActivity.this);
                        String name = "pic_" + ColoringActivity.this.picI;
                        // The name is pic_<picI> for asset pictures or when no category string
                        // came in; otherwise the category number goes first, e.g. nCategoryNumber
                        // 3 and picI 5 give 3_pic_5.png and 3_pic_5m.png.
                        if (!(ColoringActivity.this.sCategoryNumber == null || ColoringActivity.this.loadFromAssets)) {
                            name = ColoringActivity.this.nCategoryNumber + "_pic_" + ColoringActivity.this.picI;
                        }
                        imageSaver.setDirectoryName("bitmaps");
                        imageSaver.setFileName(name + ".png");
                        imageSaver.save(img);
                        // scaled-down copy saved alongside the full image
                        imageSaver.setFileName(name + "m.png");
                        // Both sides are divided by getOnSaveResizeRatio and rounded, e.g.
                        // 1000x800 with a ratio of 2 gives 500x400; filtering is off.
                        imageSaver.save(Bitmap.createScaledBitmap(img, Math.round(img.getWidth() / ColoringActivity.this.getOnSaveResizeRatio()), Math.round(img.getHeight() / ColoringActivity.this.getOnSaveResizeRatio()), false));
                        // Closed before fullAdsLoadAndShow puts up its own progress dialog.
                        Utils.pdialog_dismiss();
                        ColoringActivity.this.fullAdsLoadAndShow(ColoringActivity.this, new BaseActivity.MyCallback() {
                            public void callbackCall() {
                                Intent intent = new Intent(ColoringActivity.this, StickerScreenActivity.class);
                                intent.putExtra("picI", ColoringActivity.this.picI);
                                // Set before startActivity so that the onPause which follows does
                                // not pause the music.
                                ColoringActivity.this.continueMusic = true;
                                ColoringActivity.this.startActivity(intent);
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
