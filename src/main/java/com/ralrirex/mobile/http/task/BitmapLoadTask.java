/*
 * Loads one image off the main thread through CookieImageLoader, taking the URL from the first
 * execute argument. Back on the main thread, it hands a non-null result to the listener.
 */
package com.ralrirex.mobile.http.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralrirex.mobile.utils.CookieImageLoader;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
  private BitmapCallback listener;

  public BitmapLoadTask(BitmapCallback listener) {
    this.listener = listener;
  }

  @Override
  protected Bitmap doInBackground(String[] strings) {
    CookieImageLoader loader = new CookieImageLoader();
    // Only strings[0] is used, so execute needs at least one argument; extra arguments are
    // ignored.
    return loader.loadBitmap(strings[0]);
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    super.onPostExecute(bitmap);
    // A null bitmap from a failed load is dropped silently; the listener is not called.
    if (null != bitmap && null != listener) {
      listener.onBitmapLoaded(bitmap);
    }
  }
}
