/*
 * Reads files bundled in the app's assets: a properties file as a map of trimmed strings, an image
 * as a Bitmap, and a text file as a UTF-8 string. Each method catches its own failures and logs
 * them. Instead of throwing, getAssetPropConfig and getBitmap return null and getString returns an
 * empty string.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Assets相关工具类
 */

public class AssetsUtil {

    /**
     * 获取Assets文件夹下的properties文件
     * @param fileName
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName){
        Map<String, String> config = null;
        try {
            Properties props = new Properties();
            InputStream in = context.getAssets().open(fileName);
            props.load(in);
            in.close();
            config = new HashMap<>();
            // Keys and values are trimmed, and when two keys become equal after trimming the first
            // one met is kept; Properties iteration order is not defined.
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!config.containsKey(key)) {
                    config.put(key, value);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing file, logs this fixed message whatever fileName
            // was, and returns null.
            LogUtil.i("have not TFZ_developer_config.properties");
            return null;
        }
        return config;
    }

    /**
     * 获取asset文件夹下的图片
     * @param path asset图片存放路径，如：当存放图片在assets/game/1899/login/im1.png下时，只需要传入game/1899/login/im1.png
     */
    public static Bitmap getBitmap(Context context, String path) {
        AssetManager am = context.getResources().getAssets();
        InputStream is = null;
        Bitmap bm = null;
        try {
            is = am.open(path);
            // decodeStream yields null for data it cannot decode, and an IOException also leaves
            // bm null.
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            LogUtil.i("异常：" + e.toString());
        }
        return bm;
    }

    /**
     * 获取assets文件夹下的file文件（主要是读取json数据）
     * @param fileName 文件名，例如本文件名为：tt.txt
     */
    public static String getString(Context context, String fileName){
        String res = "";
        try{
            AssetManager am = context.getResources().getAssets();
            InputStream is = am.open(fileName);//这里file是assets文件下面的文件名（****.json）
            // The buffer is sized from available() and filled by a single read before it is
            // decoded as UTF-8.
            int length = is.available();
            byte[]  buffer = new byte[length];
            is.read(buffer);
            is.close();
            res = new String(buffer,"UTF-8");
        }catch(Exception e){
            // On failure the result stays the empty string set above.
            LogUtil.e(e.getMessage());
        }

        return res;
    }
}
