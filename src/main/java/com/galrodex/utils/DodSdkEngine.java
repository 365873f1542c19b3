/*
 * Queues tasks on one shared background thread, so they run one at a time in the order they were
 * posted.
 */
package com.galrodex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking work (HTTP requests) on one background thread, in posting order.
 */
public class DodSdkEngine {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void post(Runnable task) {
        executor.execute(task);
    }
}
