package com.ralrirex.mobile.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtCrashIsSavedThenHandedToThePreviousHandler() throws Exception {
        final Throwable[] passedOn = {null};
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
            Application app = RuntimeEnvironment.getApplication();
            TfzSDK.getInstance().onAppCreate(app);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

            Thread game = new Thread(() -> {
                throw new IllegalStateException("boss fight broke");
            }, "game-thread");
            game.start();
            game.join();

            assertNotNull(passedOn[0]);
            File[] reports = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(report, report.startsWith("thread: game-thread\njava.lang.IllegalStateException: boss fight broke"));
            assertTrue(report.contains("CrashHandlerTest"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
