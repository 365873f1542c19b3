/*
 * Formats throwables to text and sends crash reports through ApiClient from a helper thread. init
 * stores the Application so the username can be read through SpHelperUtil, and until then
 * sendReport returns at once.
 */
package com.ralrirex.mobile.crash;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.engine.ApiClient;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reports: each uncaught crash goes to the server's error report (ApiClient.postErrorReport)
 * under the player's username.
 */
public class CrashReportInit {
    private static Application application;

    /**
     * Needs TfzSDK's application, so it runs in onAppCreate.
     */
    public static void init() {
        application = TfzSDK.getInstance().getApplication();
    }

    public static String formatThrowable(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // printStackTrace also writes causes and suppressed exceptions, so the report holds the
        // full chain.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Posts one report from a worker thread, since the crashing thread may be the main thread where
     * Android forbids network, and waits for it five seconds at most; does nothing before init.
     */
    static void sendReport(final String report) throws InterruptedException {
        if (application == null) {
            return;
        }
        Thread post = new Thread(new Runnable() {
            @Override
            public void run() {
                // The username defaults to empty text when none is stored.
                new ApiClient().postErrorReport(report, SpHelperUtil.getInstance(application).get("username", ""));
            }
        });
        post.start();
        // join returns after five seconds even if the post is still running, so a hung network
        // call delays the crash by at most that much.
        post.join(5000);
    }
}
