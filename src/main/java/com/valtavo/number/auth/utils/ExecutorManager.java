/*
 * Runs each submitted task on one process-wide cached thread pool, which starts threads when
 * needed and reuses idle ones.
 */
package com.valtavo.number.auth.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for the number-auth module.
 */
public class ExecutorManager {

    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
