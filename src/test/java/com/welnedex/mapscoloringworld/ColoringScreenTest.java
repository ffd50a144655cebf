/*
 * Tests the colouring screen end to end under Robolectric: loading a saved picture or a white
 * placeholder, the thirteen-page palette and its arrows, flood fill with undo and reset, and
 * glitter fill. It also covers pinch zoom with the colour dropper, saving on back with a thumbnail
 * on the selection screen, and the sound buttons. The helpers here pick colours, tap and build a
 * pinch; the rest comes from ColoringScreen.
 */
package com.welnedex.mapscoloringworld;

import static com.welnedex.mapscoloringworld.ColoringScreen.click;
import static com.welnedex.mapscoloringworld.ColoringScreen.open;
import static com.welnedex.mapscoloringworld.ColoringScreen.picture;
import static com.welnedex.mapscoloringworld.ColoringScreen.saved;
import static com.welnedex.mapscoloringworld.ColoringScreen.tap;
import static com.welnedex.mapscoloringworld.ColoringScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;
import com.welnedex.mapscoloringworld.coloringlib.TouchImageView;
import com.welnedex.mapscoloringworld.selection.SelectionActivity;
import com.welnedex.mapscoloringworld.util.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColoringScreenTest {

    // picks the first plain (second row) colour of the first palette page
    private static int choosePlainColour(ColoringActivity activity) {
        View button = activity.firstFragment.getView().findViewById(R.id.color8);
        button.performClick();
        // Each colour button's tag holds its colour int, which the tests compare with pixels.
        return (Integer) button.getTag();
    }

    private static void tapCentre(ColoringActivity activity) {
        View view = activity.findViewById(R.id.coloringView);
        // The view centre lies inside the placeholder's single white region.
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static int resourceOf(View imageButton) {
        // Robolectric's drawable shadow records the resource a drawable was created from, so
        // button frames (selected, glitter, plain) are compared by id.
        return shadowOf(((ImageView) imageButton).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadsTheSavedPictureElseThePlaceholderSizedToTheLayout() {
        // Without a saved file the screen shows a white placeholder, and the view takes the
        // activity's layoutWidth and layoutHeight.
        ColoringActivity activity = open(3);
        Bitmap placeholder = picture(activity);
        assertEquals(Color.WHITE, placeholder.getPixel(5, 5));
        View view = activity.findViewById(R.id.coloringView);
        assertEquals(activity.layoutWidth, view.getWidth());
        assertEquals(activity.layoutHeight, view.getHeight());

        // A green bitmap of the placeholder's size, saved under the name the screen reads
        // (1_pic_3.png), must be what a second open of picture 3 shows.
        Bitmap colouring = Bitmap.createBitmap(placeholder.getWidth(), placeholder.getHeight(), Bitmap.Config.ARGB_8888);
        colouring.eraseColor(Color.GREEN);
        new ImageSaver(activity).setDirectoryName("bitmaps").setFileName("1_pic_3.png").save(colouring);
        assertEquals(Color.GREEN, picture(open(3)).getPixel(5, 5));
    }

    @Test
    public void paletteHasThirteenPagesGlitterFirstRowAndArrows() {
        ColoringActivity activity = open(4);
        ViewPager pager = activity.findViewById(R.id.pagerPalette);
        assertEquals(13, pager.getAdapter().getCount());
        View first = activity.firstFragment.getView();
        View glitter = first.findViewById(R.id.color0);
        // The first button is a glitter colour selected at start: its tag is the initial paint
        // colour and it wears the glitter-selected frame.
        assertEquals(activity.getColor(R.color.pal_0_0), glitter.getTag());
        assertEquals(activity.getColor(R.color.pal_0_0), activity.getColoring().getPaintColor());
        assertEquals(R.drawable.color_frame_glitter_selected, resourceOf(glitter));

        View plain = first.findViewById(R.id.color9);
        // Choosing a plain colour moves the selected frame to it and puts the glitter button back
        // to its unselected glitter frame.
        plain.performClick();
        assertEquals(activity.getColor(R.color.pal_0_9), activity.getColoring().getPaintColor());
        assertEquals(R.drawable.color_frame_selected, resourceOf(plain));
        assertEquals(R.drawable.color_frame_glitter, resourceOf(glitter));

        View last = activity.lastFragment.getView();
        // The last page shows the custom colour picker in place of the palette buttons.
        assertEquals(View.VISIBLE, last.findViewById(R.id.colorPickerLayout).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.paletteOriginLayout).getVisibility());

        View prev = activity.findViewById(R.id.pal_prev), next = activity.findViewById(R.id.pal_next);
        // On the first page the previous arrow is INVISIBLE, not GONE, so it keeps its place in
        // the layout.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        // Twelve steps reach index 12, the last of 13 pages, where the next arrow hides; one step
        // back shows it again.
        for (int i = 0; i < 12; i++) {
            click(activity, R.id.pal_next);
        }
        assertEquals(12, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        click(activity, R.id.pal_prev);
        assertEquals(11, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void tapFillsThePictureAndUndoTakesItBack() {
        ColoringActivity activity = open(5);
        int colour = choosePlainColour(activity);
        // The placeholder is one white region, so a single tap fills it corner to corner; two
        // corners and the centre are checked.
        tapCentre(activity);
        Bitmap filled = picture(activity);
        assertEquals(colour, filled.getPixel(0, 0));
        assertEquals(colour, filled.getPixel(filled.getWidth() / 2, filled.getHeight() / 2));
        assertEquals(colour, filled.getPixel(filled.getWidth() - 1, filled.getHeight() - 1));

        // revert undoes the last fill, and a null view argument is enough for it.
        activity.revert(null);
        assertEquals(Color.WHITE, picture(activity).getPixel(0, 0));
    }

    @Test
    public void glitterColourAddsGlitterOverTheFill() {
        ColoringActivity activity = open(6);
        int colour = activity.getColoring().getPaintColor(); // the first colour, a glitter one
        tapCentre(activity);
        Bitmap filled = picture(activity);
        // Counts pixels exactly equal to the glitter colour: over half but not all, so the fill
        // uses the colour and the glitter changes some pixels. For a 100×100 picture that means
        // 5001 to 9999 matching pixels.
        int[] pixels = new int[filled.getWidth() * filled.getHeight()];
        filled.getPixels(pixels, 0, filled.getWidth(), 0, 0, filled.getWidth(), filled.getHeight());
        int plain = 0;
        for (int pixel : pixels) {
            plain += pixel == colour ? 1 : 0;
        }
        assertTrue(plain > pixels.length / 2);
        assertTrue(plain < pixels.length);
    }

    @Test
    public void resetAsksThenRestoresThePictureAndKeepsTheColour() {
        ColoringActivity activity = open(7);
        int colour = choosePlainColour(activity);
        tapCentre(activity);

        // clean asks first; the negative button keeps the fill.
        activity.clean(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle so that work the dialog click posts to the main looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colour, picture(activity).getPixel(0, 0));

        // Confirming restores the white picture but leaves the chosen colour selected.
        activity.clean(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, picture(activity).getPixel(0, 0));
        assertEquals(colour, activity.getColoring().getPaintColor());
    }

    /**
     * Sends a two-finger pinch: a down for the first finger, a pointer down for the second, eleven
     * moves whose span goes from fromSpan to toSpan, a pointer up and a final up. The fingers sit
     * on a horizontal line, half the span either side of the focus, so the detector's focus is the
     * focus given here.
     */
    private static void pinch(View view, float focusX, float focusY, float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        long downTime = SystemClock.uptimeMillis();
        int steps = 10;
        for (int step = -1; step <= steps + 1; step++) {
            // The step is clamped to 0..10, so the pointer down (-1) and pointer up (11) use the
            // end spans. Example: 200 to 600 at step 5 gives 200 + 400 × 5 / 10 = 400.
            float span = fromSpan + (toSpan - fromSpan) * Math.max(0, Math.min(steps, step)) / steps;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = focusX + (i == 0 ? -span : span) / 2;
                coords[i].y = focusY;
            }
            int action = step == -1 ? MotionEvent.ACTION_POINTER_DOWN : step == steps + 1 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            // Pointer index 1 in the action bits marks the second finger as the one going down or
            // up; getActionMasked strips these bits from moves.
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            if (step == -1) {
                // The first down carries one pointer, so only the first entry of each array is
                // used.
                view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Event times step by 100 ms from downTime + 100, after the down at downTime.
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100 * (step + 2), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The last finger lifts where the first finger ended, at focusX - toSpan / 2.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 2000, MotionEvent.ACTION_UP, focusX - toSpan / 2, focusY, 0));
    }

    @Test
    public void pinchZoomsAndATapWhileZoomedTakesThePointUnderTheFinger() {
        // The first open gives the placeholder size, so the red-left, blue-right picture saved
        // below matches it.
        Bitmap placeholder = picture(open(8));
        Bitmap halves = Bitmap.createBitmap(placeholder.getWidth(), placeholder.getHeight(), Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        for (int x = halves.getWidth() / 2; x < halves.getWidth(); x++) {
            for (int y = 0; y < halves.getHeight(); y++) {
                halves.setPixel(x, y, Color.BLUE);
            }
        }
        new ImageSaver(RuntimeEnvironment.getApplication()).setDirectoryName("bitmaps").setFileName("1_pic_8.png").save(halves);
        ColoringActivity activity = open(8);
        TouchImageView view = activity.findViewById(R.id.coloringView);
        View zoomBtn = activity.findViewById(R.id.zoomBtn);
        assertEquals(View.INVISIBLE, zoomBtn.getVisibility());

        // zoom over twice around the right edge: only the right half of the picture shows
        pinch(view, view.getWidth(), view.getHeight() / 2f, 200, 600);
        // A span of 200 to 600 asks for zoom 3, capped by the view's maximum, and a focus on the
        // right edge keeps that edge fixed. At zoom 2.5 the view shows 0.6 to 1.0 of the width, so
        // a tap at a tenth of the view lands at 0.64, in the blue half.
        assertTrue(view.getCurrentZoom() > 2f);
        // The zoom reset button appears once the picture is zoomed.
        assertEquals(View.VISIBLE, zoomBtn.getVisibility());
        // the dropper takes the colour under the finger by the same path as the fill
        activity.lastFragment.getColorDropperButton().performClick();
        tap(view, view.getWidth() / 10f, view.getHeight() / 2f);
        assertEquals(Color.BLUE, activity.getColoring().getPaintColor());

        // The button resets the zoom to 1 and hides itself; a tenth of the width then falls in the
        // red left half.
        zoomBtn.performClick();
        assertEquals(1f, view.getCurrentZoom(), 0f);
        assertEquals(View.INVISIBLE, zoomBtn.getVisibility());
        activity.lastFragment.getColorDropperButton().performClick();
        tap(view, view.getWidth() / 10f, view.getHeight() / 2f);
        assertEquals(Color.RED, activity.getColoring().getPaintColor());
    }

    @Test
    public void backSavesThePictureAndItsThumbnail() throws Exception {
        ColoringActivity activity = open(11);
        int colour = choosePlainColour(activity);
        tapCentre(activity);
        // goBack finishes its saving off the main thread; the test polls for the thumbnail, then
        // reads the full picture.
        activity.goBack(null);
        waitFor(() -> saved("1_pic_11m.png") != null);
        Bitmap full = saved("1_pic_11.png");
        assertEquals(colour, full.getPixel(3, 3));
        assertEquals(Math.round(full.getWidth() / 2f), saved("1_pic_11m.png").getWidth());
        assertTrue(activity.isFinishing());

        // Reopening picture 11 shows the saved fill.
        assertEquals(colour, picture(open(11)).getPixel(3, 3));
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class,
                new Intent(activity, SelectionActivity.class)).setup().get();
        // Idle so work the selection screen posts runs before the thumbnail is read; imageView10
        // is the view expected to show picture 11.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = selection.findViewById(R.id.imageView10);
        assertEquals(colour, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(3, 3));
    }

    @Test
    public void soundButtonsAndBanner() {
        // Sound is off before opening, so the screen shows the button that turns it on and start
        // plays nothing.
        MusicManager.setSoundEnable(false);
        ColoringActivity activity = open(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSoundOn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonSoundOff).getVisibility());
        click(activity, R.id.buttonSoundOn);
        assertTrue(MusicManager.isSoundEnable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSoundOff).getVisibility());
        // The banner container is expected to be GONE once the screen is up in this environment.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_banner).getVisibility());
    }
}
