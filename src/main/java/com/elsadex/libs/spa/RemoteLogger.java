/*
 * Queues log entries for upload on one background thread over an unbounded queue, so uploads run
 * one at a time in the order they were logged. Each entry gets at most two upload attempts, two
 * seconds apart. A second attempt follows only an IOException.
 */
package com.elsadex.libs.spa;

import android.util.Log;

import logging.LogEntry;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RemoteLogger {
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1,1,0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    private LogUploader uploader;
    private String logLevel;

    RemoteLogger(final LogUploader uploader, final String logLevel) {
        this.uploader = uploader;
        this.logLevel = logLevel;
    }

    public void log(final LogEntry entry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Every entry is weighed as Error level, whatever its own level, and is dropped
                // when levelOf ranks the configured logLevel above that.
                if (LogEntry.levelOf("Error") < LogEntry.levelOf(logLevel)) {
                    Log.d("fujifilm.spa.sdk", "Discarding log as it's below the min log level");
                    return;
                }
                // up to two attempts, retrying only after I/O failures
                int requestCount = 0;
                while (requestCount < 2) {
                    try {
                        uploader.upload(entry);
                        return;
                    } catch (final IOException ignored) {

                    } catch (Exception ex) {
                        // Any other failure ends the upload with no retry.
                        return;
                    }
                    requestCount++;
                    try {
                        // Back off time
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace, and the loop still makes its
                        // remaining attempt.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Applies to queued entries whose task has not yet reached the level check.
     */
    void setLogLevel(final String newLevel) {
        logLevel = newLevel;
    }
}
