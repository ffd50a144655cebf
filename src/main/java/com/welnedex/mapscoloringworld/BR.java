/*
 * Declares one int constant, _all, whose value is zero.
 */
package com.welnedex.mapscoloringworld;

public class BR {
    public static final int _all = 0;
}
