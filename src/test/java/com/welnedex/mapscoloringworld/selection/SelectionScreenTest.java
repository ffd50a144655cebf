/*
 * Robolectric tests of the picture selection screen: its thumbnails, opening a picture for
 * colouring after a progress dialog, and the rate-me prompt from the AppRate library. selection
 * builds and sets up the activity and idles the main looper so posted work has run. The @Before
 * method clears AppRate's static singleton by reflection so each test starts from a fresh
 * instance.
 */
package com.welnedex.mapscoloringworld.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.welnedex.mapscoloringworld.ColoringActivity;
import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class SelectionScreenTest {

    @Before
    public void newAppRate() throws Exception {
        // AppRate keeps the context of the first app that asked it: forget an earlier test's app
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    // SelectionActivity as the start screen's play button starts it, laid out
    private static SelectionActivity selection() {
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shown(ImageView imageView) {
        // Throws ClassCastException unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void thumbnailsShowSavedColouringElseThePlaceholder() {
        Bitmap saved = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.RED);
        // A saved colouring for picture 7 in the bitmaps folder, red and 20 wide, so it can be
        // told from the 512-wide white placeholder.
        new ImageSaver(RuntimeEnvironment.getApplication()).setDirectoryName("bitmaps").setFileName("1_pic_7m.png").save(saved);

        SelectionActivity activity = selection();
        ImageView seventh = activity.findViewById(R.id.imageView6);
        // Tags count from 1 while view ids count from 0: imageView6 is picture 7, and imageView199
        // is picture 200.
        assertEquals(7, seventh.getTag());
        assertEquals(20, shown(seventh).getWidth());
        assertEquals(Color.RED, shown(seventh).getPixel(5, 5));
        ImageView first = activity.findViewById(R.id.imageView0);
        assertEquals(512, shown(first).getWidth());
        assertEquals(Color.WHITE, shown(first).getPixel(5, 5));
        assertEquals(200, activity.findViewById(R.id.imageView199).getTag());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_adview).getVisibility());
    }

    @Test
    public void tapOpensColouringAfterTheAdAttempt() {
        SelectionActivity activity = selection();
        activity.findViewById(R.id.imageView41).performClick();
        // The tap is expected to show a progress dialog first, which closes and gives way to the
        // colouring screen once the looper idles.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), intent.getComponent().getClassName());
        // imageView41 is picture 42, the same shift by one as the tags.
        assertEquals(42, intent.getIntExtra("picI", 0));
        assertEquals("1/pic_b/", intent.getStringExtra("sCategoryNumber"));
        assertEquals(1, intent.getIntExtra("nCategoryNumber", 0));
    }

    @Test
    public void rateMeShowsAfterThreeDaysAndThreeLaunches() {
        selection();
        // The first launch is too early for the prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // Install date four days back (4 * 24 * 3600 * 1000 = 345,600,000 ms) and two launches
        // counted, so the next launch is the third; commit writes at once, before the screen reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 2)
                .commit();
        selection();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
