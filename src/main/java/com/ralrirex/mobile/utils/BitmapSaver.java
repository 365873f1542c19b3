/*
 * Renders views to bitmaps and writes bitmaps as PNG files into a folder named after the app,
 * under external storage or, when that is not writable, the app cache directory. saveScreenshot
 * and saveViewScreenshot both build that folder path from getStorageDir and a file name from the
 * current second, then hand off to saveBitmap. saveBitmap creates the folder and file, compresses
 * the image and broadcasts a media-scan request. Both paths read the SDK's context for the storage
 * path and the broadcast.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapSaver {

    /** 取得View的绘制缓存图 */
    public static Bitmap takeViewBitmap(View view) {
        // UNSPECIFIED lets the view measure at its natural size. The cache is built from the size
        // of the last layout, so a view that was never laid out gives a null cache, which
        // saveBitmap turns into false.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static String getStorageDir(Context context) {
        // Only a read-write mount counts here. A read-only or missing card falls back to the
        // private cache directory.
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mounted) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();// /sdcard
        } else {
            return context.getCacheDir().getPath();
        }
    }

    public static boolean saveScreenshot(Bitmap bitmap) {
        String savePath = getStorageDir(TfzSDK.getInstance().getContext()) + "/" + AppInfo.getInstance().getAppName() + "/";
        // Milliseconds are cut to whole seconds, so 1700000000123 gives "1700000000.png". Two
        // saves in the same second share a name, and the later one overwrites the earlier file.
        String imgName = String.valueOf(System.currentTimeMillis() / 1000) + ".png";
        return saveBitmap(bitmap, savePath, imgName);
    }

    public static boolean saveBitmap(Bitmap bitmap, String savePath, String imgName) {
        boolean result = false;

        OutputStream bos = null;

        try {
            File path = new File(savePath);
            if (!path.exists()) {
                // The result of mkdirs is not checked. If the folder can't be made, the file
                // creation below throws and the result is false.
                path.mkdirs();
            }

            File file = new File(savePath, imgName);
            // An existing file is not skipped. FileOutputStream truncates it, so the new image
            // replaces it.
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));

            // A failed compress, or a failed write below it, makes the result false.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            TfzSDK.getInstance().getContext().sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
            result = compressed;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // If the stream was never opened, bos is null and the close failure is caught here.
            // A close that fails to write the buffered rest also makes result false.
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 截屏
     *
     * @param view 要保存的View
     */
    public static boolean saveViewScreenshot(View view) {
        try {

            if (TfzSDK.getInstance().getContext() == null) return false;

            String savePath = getStorageDir(TfzSDK.getInstance().getContext()) + "/" + AppInfo.getInstance().getAppName() + "/";
            String imgName = String.valueOf(System.currentTimeMillis() / 1000) + ".png";

            return saveBitmap(takeViewBitmap(view), savePath, imgName);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
