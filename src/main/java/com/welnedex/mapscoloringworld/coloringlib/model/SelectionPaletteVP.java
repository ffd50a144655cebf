/*
 * Enumerates the two selection palette variants, TWO_ROWS and THREE_ROWS.
 */
package com.welnedex.mapscoloringworld.coloringlib.model;

public enum SelectionPaletteVP {
    TWO_ROWS,
    THREE_ROWS
}
