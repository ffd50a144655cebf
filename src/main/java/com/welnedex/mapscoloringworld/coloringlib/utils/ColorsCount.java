/*
 * Holds a process-wide color count that starts at 16 and is read or replaced through static
 * accessors or directly through the public field.
 */
package com.welnedex.mapscoloringworld.coloringlib.utils;

public class ColorsCount {
	public static int COLORS_NUM = 16;

	public static int getColorsNum() {
		return COLORS_NUM;
	}

	public static void setColorsNum(int colorNum) {
		COLORS_NUM = colorNum;
	}
}
