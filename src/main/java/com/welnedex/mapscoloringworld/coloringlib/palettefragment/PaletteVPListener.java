/*
 * Declares five callbacks for a palette host: two receive the clicked View, and three take no
 * arguments.
 */
package com.welnedex.mapscoloringworld.coloringlib.palettefragment;

import android.view.View;

public interface PaletteVPListener {
    void OnColorButtonClickVP(View view);
    void OnColorGlitterButtonClickVP(View view);
    void OnColorPickerClickVP();
    void OnColorDropperClickVP();
    void OnGlitterButtonClickVP();
}
