/*
 * Tests the steps around colouring. Finishing a picture saves it with a half-width thumbnail and
 * opens the sticker screen showing it. Sharing sends a PNG through the FileProvider inside a
 * chooser. The video history keeps one first frame however often it is started. Each test opens
 * its own picture index of category 1 through ColoringScreen.
 */
package com.welnedex.mapscoloringworld;

import static com.welnedex.mapscoloringworld.ColoringScreen.open;
import static com.welnedex.mapscoloringworld.ColoringScreen.picture;
import static com.welnedex.mapscoloringworld.ColoringScreen.saved;
import static com.welnedex.mapscoloringworld.ColoringScreen.tap;
import static com.welnedex.mapscoloringworld.ColoringScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.welnedex.mapscoloringworld.coloringlib.history.HistoryVideo;
import com.welnedex.mapscoloringworld.stickers.StickerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColoringLibraryTest {

    @Test
    public void doneSavesAndShowsThePictureOnTheStickerScreen() throws Exception {
        ColoringActivity activity = open(21);
        // color8 is a plain colour on the first palette page. The tap fills the white placeholder,
        // which is one region, so pixel 3,3 later carries the colour.
        activity.firstFragment.getView().findViewById(R.id.color8).performClick();
        int colour = activity.getColoring().getPaintColor();
        tap(activity.findViewById(R.id.coloringView), 10, 10);

        activity.stickerScreen(null);
        // The saving behind stickerScreen finishes off the main thread, so the test polls until
        // the next activity has been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getIntExtra("picI", 0));
        Bitmap full = saved("1_pic_21.png");
        // The thumbnail width is half the full width, rounded: 701 gives 350.5, which rounds to
        // 351.
        assertEquals(Math.round(full.getWidth() / 2f), saved("1_pic_21m.png").getWidth());

        StickerScreenActivity stickers = Robolectric.buildActivity(StickerScreenActivity.class, intent).setup().get();
        ImageView shown = stickers.findViewById(R.id.stickerPicture);
        assertEquals(colour, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(3, 3));
        stickers.onBackPressed();
        assertTrue(stickers.isFinishing());
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() {
        ColoringActivity activity = open(22);
        activity.share("My map");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My map", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream URI uses the authority of the application id plus .fileprovider under the
        // images path, and the file itself must exist in the cache directory's images folder.
        assertEquals(Uri.parse("content://" + BuildConfig.APPLICATION_ID + ".fileprovider/images/Coloring.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
        assertTrue(new File(activity.getCacheDir(), "images/Coloring.png").isFile());
    }

    @Test
    public void videoHistoryRecordsTheFirstFrameOnce() {
        ColoringActivity activity = open(23);
        int width = picture(activity).getWidth();
        // The second call must not add a frame, as the count below checks.
        activity.initVideoHistory();
        activity.initVideoHistory();
        HistoryVideo history = new HistoryVideo(activity, 23);
        assertEquals(1, history.getImagesCount());
        List<Bitmap> frames = history.getArrayOfVideoHistoryBitmap();
        assertEquals(1, frames.size());
        // The stored frame is half the picture width, rounded as for the thumbnail.
        assertEquals(Math.round(width / 2f), frames.get(0).getWidth());
    }
}
