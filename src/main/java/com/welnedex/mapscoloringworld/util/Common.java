/*
 * Static helper that loads a bitmap from the app's assets by passing the same context and name to
 * DefaultBitmapDecoder.loadBitmapImageFromAsset.
 */
package com.welnedex.mapscoloringworld.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.welnedex.mapscoloringworld.coloringlib.utils.DefaultBitmapDecoder;

public class Common {

    public static Bitmap loadBitmapImageFromAsset(Context context, String name) {
        return DefaultBitmapDecoder.loadBitmapImageFromAsset(context, name);
    }
}
