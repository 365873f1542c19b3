/*
 * Resolves resource ids by name and type at run time; each getter passes its type name ("id",
 * "layout", "string" and so on) to getIdentifier.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * Finds resources by name in the host app's package. A missing name gives 0.
 */
public class ResUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Looks only in the context's own package, so the resources must be merged into the host
        // app. A 0 result passed to findViewById or inflate fails later, not here.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStringArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
