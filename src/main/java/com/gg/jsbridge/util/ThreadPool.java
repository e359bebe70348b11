/*
 * Shares one cached thread pool, which ZipExtractor.startAsync uses to run extractions.
 */
package com.gg.jsbridge.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
