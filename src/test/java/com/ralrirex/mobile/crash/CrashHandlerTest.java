/*
 * Checks that TfzSDK.onAppCreate installs a CrashHandler as the default uncaught-exception
 * handler. A crash on a new thread must send one error report to the StandIn server, with the
 * thread name, exception, stack and saved username. The throwable must then reach the handler that
 * was set before. The test's recording lambda plays that earlier handler, and the finally block
 * restores the handler that was in place when the test started.
 */
package com.ralrirex.mobile.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtCrashIsReportedThenHandedToThePreviousHandler() throws Exception {
        StandInServer server = StandIn.server();
        int before = server.getErrorReports().size();
        // An array, because a lambda can only capture effectively final locals but can still write
        // into an array element.
        final Throwable[] passedOn = {null};
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
            Application app = RuntimeEnvironment.getApplication();
            // The username saved here must appear in the report.
            SpHelperUtil.getInstance(app).put("username", "crasher1");
            TfzSDK.getInstance().onAppCreate(app);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

            Thread game = new Thread(() -> {
                throw new IllegalStateException("boss fight broke");
            }, "game-thread");
            game.start();
            // join returns only after the uncaught exception has been handled on the dying thread,
            // so the report and the hand-off can be checked right away.
            game.join();

            assertNotNull(passedOn[0]);
            List<String> reports = server.getErrorReports();
            assertEquals(before + 1, reports.size());
            String report = reports.get(before);
            // The report is JSON, so the newline between the thread line and the exception appears
            // escaped as a backslash and n. The test class name shows that the stack trace is
            // included.
            assertTrue(report, report.contains("thread: game-thread\\njava.lang.IllegalStateException: boss fight broke")
                    && report.contains("CrashHandlerTest") && report.contains("\"username\":\"crasher1\""));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
