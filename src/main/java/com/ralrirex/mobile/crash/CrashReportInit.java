package com.ralrirex.mobile.crash;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reports: each uncaught crash is written to files/crash/ of the application.
 */
public class CrashReportInit {
    private static File crashDir;

    /**
     * Needs TfzSDK's application, so it runs in onAppCreate.
     */
    public static void init() {
        Application application = TfzSDK.getInstance().getApplication();
        if (application == null) {
            return;
        }
        crashDir = new File(application.getFilesDir(), "crash");
        if (!crashDir.exists() && !crashDir.mkdirs()) {
            LogUtil.e("crash dir not created: " + crashDir);
        }
    }

    public static String formatThrowable(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Writes one report; does nothing before init.
     */
    static void saveReport(String report) {
        if (crashDir == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(crashDir, "crash_" + System.currentTimeMillis() + ".txt"));
            out.write(report.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
