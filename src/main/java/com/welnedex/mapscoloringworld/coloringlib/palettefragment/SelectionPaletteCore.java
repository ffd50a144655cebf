/*
 * Abstract Fragment that palette pages extend, so a host can reach their picker, dropper, glitter
 * and first color buttons and add colors to history.
 */
package com.welnedex.mapscoloringworld.coloringlib.palettefragment;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public abstract class SelectionPaletteCore extends Fragment {
    public abstract ImageView getColorPickerButton();
    public abstract ImageView getColorDropperButton();
    public abstract ImageView getColorGlitterButton();
    public abstract ImageView getFirstColorButton();
    public abstract void saveColorToHist(int color);
}
