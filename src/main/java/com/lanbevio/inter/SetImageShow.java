/*
 * Callback that receives a decoded Bitmap for a view to display.
 */
package com.lanbevio.inter;

import android.graphics.Bitmap;

public interface SetImageShow {
	void showImage(Bitmap bm);
}
