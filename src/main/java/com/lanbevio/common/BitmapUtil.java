package com.lanbevio.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	/**
	 * Decodes the file at path with a sample size that keeps it under maxNumOfPixels pixels and,
	 * where minSideLength is not -1, its smaller side near minSideLength. Null if it can't be read.
	 */
	public static Bitmap tryGetBitmap(String path, int minSideLength, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Decodes the file at path scaled down to about 480x800 pixels. */
	public static Bitmap getSmallBitmap(String path) {
		return tryGetBitmap(path, -1, 480 * 800);
	}

	private static int sampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
		int size = 1;
		while ((long) (width / size) * (height / size) > maxNumOfPixels
				|| (minSideLength > 0 && Math.min(width, height) / (size * 2) >= minSideLength)) {
			size *= 2;
		}
		return size;
	}
}
