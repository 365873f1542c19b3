/*
 * Takes one screenshot of the device screen through MediaProjection and saves it with BitmapSaver.
 * requestPermission opens the system consent screen. The grant comes back through the activity
 * callback the constructor registers on the SDK, and handleActivityResult then builds the
 * projection, an ImageReader and a virtual display that draws into the reader. On a worker thread
 * the first frame is copied into a bitmap, the projection is stopped, the PNG is saved and a toast
 * reports success. Since the projection stops after one frame, each screenshot needs a fresh
 * grant.
 */
package com.ralrirex.mobile.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzSDK;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture {

    private static ScreenCapture instance;
    private MediaProjectionManager projectionManager;
    private MediaProjection projection;
    private ImageReader imageReader;
    private int screenHeight;
    private int screenWidth;
    private final int densityDpi;

    private Activity activity;
    private VirtualDisplay virtualDisplay;

    /**
     * Later calls return the first instance and ignore their activity argument.
     */
    public static ScreenCapture getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenCapture(activity);
        }
        return instance;
    }

    /**
     * Width, height and dpi are read once here and reused for every capture.
     */
    public ScreenCapture(Activity activity) {
        this.activity = activity;

        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LogUtil.i("MediaProjectionUtils  onActivityResult = ");
                handleActivityResult(requestCode, resultCode, data);
            }
        });
        projectionManager = (MediaProjectionManager)activity.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        screenWidth = DisplayUtils.getScreenWidth(activity);

        densityDpi = activity.getResources().getDisplayMetrics().densityDpi;

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a granted result carrying the request code that requestPermission sends goes on. A
        // cancel or any other request is ignored.
        if (Activity.RESULT_OK == resultCode && 0x30e == requestCode) {

            try {

                projection = projectionManager.getMediaProjection(resultCode, data);
                projection.registerCallback(new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        super.onStop();
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }

                        if (imageReader != null) {
                            imageReader.setOnImageAvailableListener(null, null);
                        }
                        projection.unregisterCallback(this);
                    }
                }, null);

                // RGBA_8888 gives four bytes per pixel, matching the ARGB_8888 bitmap that
                // copyPixelsFromBuffer fills. Up to 2 images can be held at once. The reader of
                // the previous grant, whose screenshot is done, is closed first.
                if (imageReader != null) {
                    imageReader.close();
                }
                imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);

                // The display draws into the reader's surface, so each rendered frame becomes an
                // Image the listener can acquire.
                virtualDisplay = projection.createVirtualDisplay(
                        "tfzScreenShot",
                        screenWidth,
                        screenHeight,
                        densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                        imageReader.getSurface(),
                        null,
                        null);

                imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader imageReader) {
                        LogUtil.i("onImageAvailable");
                        // Only the first frame starts the save: the listener is detached at once,
                        // so later frames start no further thread, screenshot or toast.
                        imageReader.setOnImageAvailableListener(null, null);
                        // The listener was registered with a null handler, so it runs on the
                        // looper of the thread that set it. Copying and file writing are moved to
                        // a worker thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Image image = null;
                                Bitmap bitmap = null;
                                try {
                                    // acquireLatestImage returns the newest frame queued during
                                    // the 100 ms wait and discards older ones.
                                    SystemClock.sleep(100);
                                    image = imageReader.acquireLatestImage();
                                    if (image != null) {

                                        // Stopping triggers onStop, which releases the virtual
                                        // display. The image already acquired stays usable until
                                        // it is closed.
                                        projection.stop();
                                        Image.Plane[] planes = image.getPlanes();
                                        ByteBuffer buffer = planes[0].getBuffer();

                                        int pixelStride = planes[0].getPixelStride();
                                        int rowStride = planes[0].getRowStride();
                                        // Rows may be padded. For example, width 1080 with
                                        // pixelStride 4 and rowStride 4352 uses 4320 bytes,
                                        // leaving 32 bytes, or 8 pixels. The bitmap is then 1088
                                        // wide so its rows match the buffer, and the saved PNG
                                        // keeps those extra columns on the right.
                                        int rowPadding = rowStride - pixelStride * screenWidth;

                                        bitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                                        bitmap.copyPixelsFromBuffer(buffer);

                                        final boolean success = BitmapSaver.saveScreenshot(bitmap);
                                        // A failed save, or a missing SDK context, shows no toast.
                                        // The toast is posted to the UI thread because this code
                                        // runs on the worker thread.
                                        if (success && TfzSDK.getInstance().getContext() != null) {
                                            TfzSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(TfzSDK.getInstance().getContext(),
                                                            TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
                                                }
                                            });
                                        }
                                        LogUtil.i("onImageAvailable1");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Recycling the bitmap and closing the image run even after an
                                    // exception. Closing the image frees its slot in the reader.
                                    if (bitmap != null) {
                                        bitmap.recycle();
                                    }
                                    if (image != null) {
                                        image.close();
                                    }
                                }

                            }
                        }).start();
                    }
                }, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

    public void requestPermission() {
        // Without an activity nothing is launched. The result returns through the callback set in
        // the constructor.
        if (activity != null) {
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(),
                    0x30e);
        }
    }
}
