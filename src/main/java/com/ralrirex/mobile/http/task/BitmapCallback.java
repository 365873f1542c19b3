/*
 * BitmapLoadTask invokes this on the main thread, and only with a non-null bitmap.
 */
package com.ralrirex.mobile.http.task;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onBitmapLoaded(final Bitmap bitmap);
}
