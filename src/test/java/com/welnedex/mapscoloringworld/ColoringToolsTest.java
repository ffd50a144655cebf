/*
 * Robolectric tests drive the colouring screen's tools through its views: the colour picker
 * dialog, the colour history swatches, the dropper button and a linked pair of GradientView
 * widgets. Screens come from ColoringScreen's static helpers. touch sends a lone press and
 * background reads a swatch's colour. pick opens the picker, touches its top view at a fraction of
 * its size and presses a dialog button, idling the main looper after opening and after the button
 * so fragment transactions have run before lookups.
 */
package com.welnedex.mapscoloringworld;

import static com.welnedex.mapscoloringworld.ColoringScreen.open;
import static com.welnedex.mapscoloringworld.ColoringScreen.picture;
import static com.welnedex.mapscoloringworld.ColoringScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.welnedex.mapscoloringworld.coloringlib.GradientView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColoringToolsTest {

    /**
     * Only a down event is sent, with equal down and event times and no meta state; the tests rely
     * on the views acting on the press alone.
     */
    private static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Throws ClassCastException unless the background is a ColorDrawable, so it only suits views
     * painted with a plain colour.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    // opens the picker from the last palette page, touches the hue/saturation view at (x, y) and presses ok or cancel
    private static void pick(ColoringActivity activity, float x, float y, int button) {
        activity.lastFragment.getColorPickerButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentValues")).requireView();
        View top = dialog.findViewById(R.id.top);
        // Hue follows x and saturation falls as y grows: x 0.5 gives hue 180, x 1/3 gives hue 120,
        // and y 0 gives full saturation.
        touch(top, top.getWidth() * x, top.getHeight() * y);
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerOkSetsTheColourAndPutsItFirstInTheHistory() {
        ColoringActivity activity = open(12);
        int initial = activity.getColoring().getPaintColor(); // pure red: full saturation and brightness
        pick(activity, 0.5f, 0f, R.id.buttonCancelDialog);
        assertEquals(initial, activity.getColoring().getPaintColor());
        // Cancel keeps the red, and the dialog fragment must be gone once the looper has idled.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ContentValues"));

        pick(activity, 0.5f, 0f, R.id.buttonOkDialog); // hue 180
        // Hue 180 at full saturation, with red's full brightness kept, is 0xFF00FFFF, which is
        // Color.CYAN.
        assertEquals(Color.CYAN, activity.getColoring().getPaintColor());
        assertEquals(Color.CYAN, background(activity.lastFragment.getColorPickerButton()));
        View page = activity.lastFragment.getView();
        assertEquals(Color.CYAN, background(page.findViewById(R.id.colorHist0)));
        // The second slot still shows #cccccc, the colour an unused history slot is expected to
        // have.
        assertEquals(Color.parseColor("#cccccc"), background(page.findViewById(R.id.colorHist1)));

        pick(activity, 1f / 3, 0f, R.id.buttonOkDialog); // hue 120
        assertEquals(Color.GREEN, background(page.findViewById(R.id.colorHist0)));
        assertEquals(Color.CYAN, background(page.findViewById(R.id.colorHist1)));
    }

    @Test
    public void pickerOpenWhenTheScreenIsRecreatedKeepsItsColourAndSetsIt() {
        ActivityController<ColoringActivity> controller = ColoringScreen.start(16);
        controller.get().firstFragment.getView().findViewById(R.id.color9).performClick();
        controller.get().lastFragment.getColorPickerButton().performClick();
        // Recreated while the picker is open; the palette colour chosen beforehand must survive
        // into the restored dialog.
        ColoringActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentValues")).requireView()
                .findViewById(R.id.buttonOkDialog).performClick();
        // OK is pressed with no touch, so the expected colour is the pal_0_9 resource, not
        // anything the picker computed.
        int chosen = activity.getColor(R.color.pal_0_9);
        assertEquals(chosen, activity.getColoring().getPaintColor());
        assertEquals(chosen, background(activity.lastFragment.getView().findViewById(R.id.colorHist0)));
    }

    @Test
    public void historyIsKeptAcrossScreensAndATapChoosesIt() {
        pick(open(13), 0.5f, 0f, R.id.buttonOkDialog);
        ColoringActivity activity = open(14);
        View colorHist0 = activity.lastFragment.getView().findViewById(R.id.colorHist0);
        assertEquals(Color.CYAN, background(colorHist0));
        colorHist0.performClick();
        assertEquals(Color.CYAN, activity.getColoring().getPaintColor());
    }

    @Test
    public void dropperTakesThePictureColourInsteadOfFilling() {
        ColoringActivity activity = open(15);
        View page = activity.firstFragment.getView();
        page.findViewById(R.id.color8).performClick();
        int filled = activity.getColoring().getPaintColor();
        View view = activity.findViewById(R.id.coloringView);
        tap(view, 10, 10);
        // The paint colour is switched away, so a later match to filled can only come from the
        // dropper.
        page.findViewById(R.id.color9).performClick();

        ImageView dropper = (ImageView) activity.lastFragment.getColorDropperButton();
        dropper.performClick();
        assertEquals(R.drawable.color_dropper_selected, shadowOf(dropper.getDrawable()).getCreatedFromResId());
        tap(view, 10, 10);
        // With the dropper on, the tap takes the colour already in that area instead of filling
        // it, and the dropper switches itself back off.
        assertEquals(filled, activity.getColoring().getPaintColor());
        assertEquals(filled, picture(activity).getPixel(5, 5));
        assertEquals(R.drawable.color_dropper, shadowOf(dropper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gradientViewsKeepBrightnessAndGiveTheColourBack() {
        GradientView top = new GradientView(RuntimeEnvironment.getApplication(), null);
        GradientView bottom = new GradientView(RuntimeEnvironment.getApplication(), null);
        // Top is 360 wide, so x in pixels is the hue in degrees, and 100 high, so y 25 means
        // saturation 0.75; bottom is 100 wide, so x 60 means brightness 0.6.
        top.layout(0, 0, 360, 100);
        bottom.layout(0, 0, 100, 10);
        top.setBrightnessGradientView(bottom);
        // Each view is given the other, so a touch on either one reports a colour built from both.
        bottom.setiBrightnessGradient(top);
        int[] reported = new int[1];
        bottom.setOnColorChangedListener((view, color) -> reported[0] = color);

        int colour = Color.HSVToColor(new float[]{90f, 0.5f, 0.6f});
        top.setColor(colour);
        touch(bottom, 60, 5); // brightness 0.6
        // Brightness 0.6 equals the colour's own, so the reported colour comes back unchanged.
        assertEquals(colour, reported[0]);

        touch(top, 200, 25); // hue 200, saturation 0.75
        float[] hsv = new float[3];
        Color.colorToHSV(reported[0], hsv);
        assertEquals(200f, hsv[0], 1f);
        assertEquals(0.75f, hsv[1], 0.01f);
        assertEquals(0.6f, hsv[2], 0.01f);
    }
}
