/*
 * Shows a saved colouring, read from the bitmaps directory through ImageSaver, in the
 * stickerPicture view.
 */
package com.welnedex.mapscoloringworld.stickers;

import android.os.Bundle;
import android.widget.ImageView;

import com.welnedex.mapscoloringworld.BaseActivity;
import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;

public class StickerScreenActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_screen);
        // the picture that ColoringActivity.stickerScreen saved (category 1)
        int picI = getIntent().getIntExtra("picI", 0);
        ImageView stickerPicture = findViewById(R.id.stickerPicture);
        // The file name follows picI: index 21 gives 1_pic_21.png, and a missing extra means index
        // 0.
        stickerPicture.setImageBitmap(new ImageSaver(this).setDirectoryName("bitmaps").setFileName("1_pic_" + picI + ".png").load());
    }
}
