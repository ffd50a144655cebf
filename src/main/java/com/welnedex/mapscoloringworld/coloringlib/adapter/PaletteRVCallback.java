/*
 * Receives the picker, dropper and glitter views each time the adapter binds them.
 */
package com.welnedex.mapscoloringworld.coloringlib.adapter;

import android.view.View;

public interface PaletteRVCallback {
    void setColorPickerButton(View view);
    void setColorDropperButton(View view);
    void setGlitterButton(View view);
}
