/*
 * Collects the host app's own identity (label, package name, version code and name) from the
 * application held by TfzSDK, and scans installed packages against a fixed list of ten package
 * names. Matches are returned as a JSON array. getInstance builds one shared instance lazily, and
 * its constructor fills the fields. Each getter refills an empty field from the cached PackageInfo
 * or the context, so a failed first read can still recover on a later call. The matched-package
 * JSON is computed on the first request and cached once it is non-empty.
 */
package com.ralrirex.mobile.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * app info
 */
public class AppInfo {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static AppInfo instance;
    // 已安装的匹配应用包名列表(json)
    private String installedPackagesJson;
    private String packageName;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    // app应用code
    private long versionCode;
    // app app版本
    private String appVersionName = "";
    // app 名称
    private String appName = "";

    /**
     * If anything in the try fails, packageName, appName and appVersionName stay "" and
     * versionCode stays 0, which the getters treat as not yet read.
     */
    public AppInfo() {
        packageName = "";
        try {
            Context context = TfzSDK.getInstance().getApplication();
            packageManager = context.getPackageManager();
            // The label is read before package info, so a failing getPackageInfo still leaves
            // appName set.
            appName = getAppNameFromContext(context);
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0); // 获取包
            versionCode = packageInfo.versionCode;
            appVersionName = packageInfo.versionName;
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A labelRes of 0 means the manifest gave the label as a literal string, so nonLocalizedLabel
     * is used instead of a resource lookup.
     */
    public static String getAppNameFromContext(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        if (stringId == 0) {
            return applicationInfo.nonLocalizedLabel.toString();
        }

        return context.getString(stringId);
    }

    public static AppInfo getInstance() {
        // Double-checked creation: the outer test skips locking once the instance is built, and
        // the inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }


    public String getAppName() {

        // Retries the lookup when the constructor failed or found an empty label.
        if (TextUtils.isEmpty(appName)) {
            appName = getAppNameFromContext(TfzSDK.getInstance().getApplication());
        }
        return appName;
    }

    /**
     * 筛选渠道为：【微信，支付宝】＋【抖音，美团，美团外卖，饿了么，淘宝，天猫，京东，拼多多】包名的应用包名列表
     */
    public String getMatchedPackagesJson() {
        try {
            // The cached result is reused, but when no listed package was found the field stays
            // empty and the next call scans again.
            if (TextUtils.isEmpty(installedPackagesJson)) {
                if (packageManager == null) {
                    packageManager = TfzSDK.getInstance().getApplication().getPackageManager();
                }
                List<String> packages = new ArrayList<>();
                // A flag of 0 asks only for basic info; from API 24 the flag also lists apps
                // removed while keeping their data.
                int flag = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    flag = PackageManager.GET_UNINSTALLED_PACKAGES;
                }
                List<PackageInfo> packageInfos = packageManager.getInstalledPackages(flag);
                for (PackageInfo pInfo : packageInfos) {
                    String name = pInfo.packageName;
                    if (name.equals("com.tencent.mm")
                            || name.equals("com.eg.android.AlipayGphone")
                            || name.equals("com.ss.android.ugc.aweme")
                            || name.equals("com.sankuai.meituan")
                            || name.equals("com.sankuai.meituan.takeoutnew")
                            || name.equals("me.ele")
                            || name.equals("com.taobao.taobao")
                            || name.equals("com.tmall.wireless")
                            || name.equals("com.jingdong.app.mall")
                            || name.equals("com.xunmeng.pinduoduo")
                    ) {
                        packages.add(name);
                    }
                }

                // With no match nothing is assigned, so a fresh instance returns null rather than
                // "[]". With two listed apps installed, the result is a two-element JSON string
                // array in scan order.
                if (packages.size() > 0) {
                    installedPackagesJson = GsonUtil.getInstance().toJson(packages);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return installedPackagesJson;
    }


    public String getPackageName() {
        // Falls back to the PackageInfo read in the constructor; if that read failed, packageInfo
        // is null and "" is returned.
        if (TextUtils.isEmpty(packageName)) {
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
        }
        return packageName;
    }

    public long getVersionCode() {
        // Zero marks "unread", so an app whose real version code is 0 re-reads it on every call.
        if (versionCode == 0) {
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(appVersionName)) {
            if (packageInfo != null) {
                appVersionName = packageInfo.versionName;
            }
        }
        return appVersionName;
    }
}
