/*
 * Uncaught-exception handler that logs and reports each crash, then hands it to the handler
 * captured at construction. Reporting goes through CrashReportInit, which waits at most five
 * seconds.
 */
package com.ralrirex.mobile.crash;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * Default uncaught-exception handler: logs the crash and reports it to the server, then hands it
 * to the handler that was the default before this one (on Android the one that ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler() {
        // Must be read before this handler is installed as the default; otherwise it would capture
        // itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second onAppCreate (a new Application in the same process) must not chain handlers.
        previousHandler = current instanceof CrashHandler ? ((CrashHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String report = "thread: " + thread.getName() + "\n" + CrashReportInit.formatThrowable(throwable);
        // Logging and reporting may throw, including InterruptedException from the wait;
        // swallowing it makes sure the previous handler always runs.
        try {
            LogUtil.e(report);
            CrashReportInit.sendReport(report);
        } catch (Throwable ignored) {
        }
        // With no earlier default handler, nothing more is done after the report.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
