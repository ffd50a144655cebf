/*
 * Builds a white background bitmap, optionally stretched along one axis to match a window's aspect
 * ratio, then draws a decoded picture centered on it. Each decode path first reads only the image
 * bounds, picks a power-of-two sample size, then decodes the pixels in RGB_565. Each decode writes
 * the source dimensions into two static fields, and createBitmap reads them right afterwards to
 * compute the centering offsets. A decode must therefore come before each centering step, and the
 * fields hold only the latest decode's values.
 */
package com.welnedex.mapscoloringworld.coloringlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import com.welnedex.mapscoloringworld.R;

import java.io.IOException;
import java.io.InputStream;

public class DefaultBitmapDecoder {
	private final static String LOG_TAG = "bitmap";
	/**
	 * Source dimensions from the most recent bounds pass, before sampling, shared by every caller
	 * of this class.
	 */
	private static int bmpOriginalWidth;
	private static int bmpOriginalHeight;

	public static Bitmap createBitmap(Resources res, int bmpResource, boolean scaleBackgroundProportionally, int windowWidth, int windowHeight) {
		Bitmap bmpOriginal = decodeSampledBitmapFromResource(res, bmpResource, 500, 500);
		// Byte counts are logged in KiB (divided by 1024).
		Log.i(LOG_TAG, String.format("bmpOriginal size = %sx%s, byteCount = %s", bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getByteCount() / 1024));
		Bitmap bmpAdapted = createBackBitmapAdapter(scaleBackgroundProportionally, bmpOriginal, windowWidth, windowHeight);
		Log.i(LOG_TAG, String.format("bmpAdapted size = %sx%s, byteCount = %s", bmpAdapted.getWidth(), bmpAdapted.getHeight(), bmpAdapted.getByteCount() / 1024));
		Canvas painter = new Canvas(bmpAdapted);
		// These offsets center the picture, and the destination rect ends at width-left and
		// height-top so it keeps the picture's size: a 1000x1777 canvas with a 1000x1000 picture
		// gives left 0 and top 388. Integer division drops the half pixel when the difference is
		// odd, so bottom becomes 1389 and the rect is one pixel taller than the picture.
		int left = (painter.getWidth() - bmpOriginalWidth) / 2;
		int top = (painter.getHeight() - bmpOriginalHeight) / 2;
		painter.drawBitmap(bmpOriginal, null, new RectF(left, top, painter.getWidth() - left, painter.getHeight() - top), null);
		// The source is recycled once drawn, so only the returned canvas bitmap stays usable.
		bmpOriginal.recycle();
		return bmpAdapted;
	}

	public static Bitmap createBitmap(String fileName, Context context, boolean scaleBackgroundProportionally, int windowWidth, int windowHeight) {
		Bitmap bmpOriginal = loadBitmapImageFromAsset(context, fileName);
		Bitmap bmpAdapted = createBackBitmapAdapter(scaleBackgroundProportionally, bmpOriginal, windowWidth, windowHeight);
		Canvas painter = new Canvas(bmpAdapted);
		// Same centering as the resource overload, but in float, so an odd difference splits into
		// half pixels instead of enlarging the rect.
		float left = (painter.getWidth() - bmpOriginalWidth) / 2f;
		float top = (painter.getHeight() - bmpOriginalHeight) / 2f;
		painter.drawBitmap(bmpOriginal, null, new RectF(left, top, painter.getWidth() - left, painter.getHeight() - top), null);
		bmpOriginal.recycle();
		return bmpAdapted;
	}

	public static Bitmap loadBitmapImageFromAsset(Context context, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled=false turns off density scaling, so the bounds are the file's own pixel size;
		// with inJustDecodeBounds this first pass only fills outWidth and outHeight and returns no
		// pixels.
		options.inScaled = false;
		options.inJustDecodeBounds = true;

		Bitmap bitmap;
		// ".png" is appended to the asset name; if the asset can't be opened, the launcher
		// background drawable is decoded instead, and its bounds then drive the sample size.
		try (InputStream stream = context.getAssets().open(name + ".png")) {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} catch (IOException e) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background, options);
		}

		bmpOriginalHeight = options.outHeight;
		bmpOriginalWidth = options.outWidth;
		int sampleSize = calculateInSampleSize(options, bmpOriginalWidth, bmpOriginalHeight);

		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// The asset is opened again because the bounds pass read the first stream.
		try (InputStream stream = context.getAssets().open(name + ".png")) {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} catch (IOException e) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background, options);
		}

		return bitmap;
	}

	private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		bmpOriginalHeight = options.outHeight;
		bmpOriginalWidth = options.outWidth;
		int sampleSize = calculateInSampleSize(options, bmpOriginalWidth, bmpOriginalHeight);

		// Calculate inSampleSize
		options.inSampleSize = sampleSize;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Doubles the sample size while both halved dimensions, divided by it, stay above the
	 * requested size. Example: a 1000x2000 image with a 200x200 request has halves 500 and 1000;
	 * the size grows from 1 to 2 to 4, then stops because 500/4 = 125 is not above 200, so 4 is
	 * returned. It returns 1 when neither dimension exceeds the request.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}


	private static Bitmap createBackBitmapAdapter(boolean scaleBackgroundProportionally, Bitmap bmpOriginal, int windowWidth, int windowHeight) {

		// With proportional scaling, at most one axis grows to match the window ratio: a picture
		// narrower than the window gets a wider canvas, and a wider picture gets a taller one.
		int bmpWidth = getBmpResizeWidth(scaleBackgroundProportionally, bmpOriginal, windowWidth, windowHeight);
		int bmpHeight = getBmpResizeHeight(scaleBackgroundProportionally, bmpOriginal, windowWidth, windowHeight);

		// The canvas is filled with white so areas outside the centered picture stay white.
		Bitmap result = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
		result.eraseColor(Color.WHITE);
		Log.i(LOG_TAG, "create back btm");
		return result;
	}

	private static int getBmpResizeWidth(boolean scaleBackgroundProportionally, Bitmap bmpOriginal, int windowWidth, int windowHeight) {
		if (scaleBackgroundProportionally) {
			// Example: a 1000x1000 picture in a 1080x1920 window gives ratios 1.0 and 0.5625, so
			// the width stays 1000 while getBmpResizeHeight returns 1000*1920/1080 = 1777.
			float bitmapRatio = (float) bmpOriginal.getWidth() / bmpOriginal.getHeight();
			float windowRatio = (float) windowWidth / (float) windowHeight;

			if (bitmapRatio < windowRatio) {
				// The cast truncates the widened width to whole pixels.
				return (int) (bmpOriginal.getHeight() * (float) windowWidth / (float) windowHeight);
			}
		}
		return bmpOriginal.getWidth();
	}

	private static int getBmpResizeHeight(boolean scaleBackgroundProportionally, Bitmap bmpOriginal, int windowWidth, int windowHeight) {
		if (scaleBackgroundProportionally) {
			float bitmapRatio = (float) bmpOriginal.getWidth() / bmpOriginal.getHeight();
			float windowRatio = (float) windowWidth / (float) windowHeight;

			if (bitmapRatio > windowRatio) {
				return (int) (bmpOriginal.getWidth() * (float) windowHeight / (float) windowWidth);
			}
		}

		return bmpOriginal.getHeight();
	}

	public static void logMemory() {
		// Reports the runtime's current total heap in KiB.
		Log.i(LOG_TAG, String.format("Total memory = %s", (int) (Runtime.getRuntime().totalMemory() / 1024)));
	}
}
