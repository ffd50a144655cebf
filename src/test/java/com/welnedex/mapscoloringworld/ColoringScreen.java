/*
 * Drives the colouring activity under Robolectric on the test thread. open and start build it with
 * the picture extras, tap and click send input, and picture and saved read bitmaps back from the
 * view and from storage. waitFor polls for work finished on other threads.
 */
package com.welnedex.mapscoloringworld;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts and drives the colouring screen as the selection screen starts it. */
class ColoringScreen {

    static ColoringActivity open(int picI) {
        return start(picI).get();
    }

    static ActivityController<ColoringActivity> start(int picI) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringActivity.class)
                .putExtra("picI", picI).putExtra("sCategoryNumber", "1/pic_b/").putExtra("nCategoryNumber", 1);
        ActivityController<ColoringActivity> controller = Robolectric.buildActivity(ColoringActivity.class, intent).setup();
        // Lets work that the activity posts to the main looper with a delay of up to one second
        // run before the controller is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and then an up 50 ms later at the same point: a single-finger tap with no
        // movement.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void click(ColoringActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs anything the click posted to the main looper before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the picture that the colouring view shows
    static Bitmap picture(ColoringActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.coloringView)).getDrawable()).getBitmap();
    }

    /**
     * Gives null while the file is absent, which is what waitFor callers poll on.
     */
    static Bitmap saved(String fileName) {
        return new ImageSaver(RuntimeEnvironment.getApplication()).setDirectoryName("bitmaps").setFileName(fileName).load();
    }

    // runs the main looper until the work that a background thread posts has been done
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about five seconds, idling the main looper after
        // each so posted results are applied.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails with an AssertionError instead of letting the test go on.
        assertTrue(done.getAsBoolean());
    }
}
