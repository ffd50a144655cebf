/*
 * Holds a single colour int, 0 until setColor is called.
 */
package com.welnedex.mapscoloringworld.coloringlib.model;

public class ColorHistButtons {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
