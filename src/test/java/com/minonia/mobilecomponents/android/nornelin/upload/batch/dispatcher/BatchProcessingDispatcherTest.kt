package com.minonia.mobilecomponents.android.nornelin.upload.batch.dispatcher

import batch.FileBatch
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Files handed to the batch file creation one after another, each as the batches before it are done: every one is
 * created, also when it arrives just as the consumer has found the queue empty.
 */
@RunWith(RobolectricTestRunner::class)
class BatchProcessingDispatcherTest {

    @Test
    fun eachFileEnqueuedAsTheLastBatchEndsIsProcessed() {
        val processed = AtomicInteger()
        val dispatcher = BatchProcessingDispatcher(object : BatchProcessingDispatcher.Processor {
            override suspend fun process(batch: FileBatch) {
                processed.addAndGet(batch.files.size)
            }
        }, 3, Dispatchers.IO)

        for (i in 1..5000) {
            dispatcher.enqueue(FileRequestItemMetadata())
            val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
            while (processed.get() < i && System.nanoTime() < deadline) Thread.onSpinWait()
            assertEquals("file $i", i, processed.get())
            // A short pause of varying length, so the next file meets the consumer at each point of its end.
            val until = System.nanoTime() + (i % 50) * 200L
            while (System.nanoTime() < until) Thread.onSpinWait()
        }
        dispatcher.cancel()
    }
}
