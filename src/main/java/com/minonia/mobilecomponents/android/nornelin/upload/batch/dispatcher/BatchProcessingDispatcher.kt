package com.minonia.mobilecomponents.android.nornelin.upload.batch.dispatcher

import app.share2.resumeOnDispatcher
import batch.FileBatch
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implementation of BatchProcessingDispatcher used to enqueue the upload batches
 * which need to be processed
 *
 * This helps to make the batch processing predictable using a linked blocking queue
 * and processing only 1 batch at a time. The enqueue method adds data to the queue
 * and it is then processed by the dispatchers coroutine scope
 *
 * @param processor the batch processor to be used when a new batch needs to be processed
 *
 * @param batchSize the number of files to handle in each batch
 *
 * @param coroutineContext the context in which the coroutines will run
 */
internal class BatchProcessingDispatcher(
    private val processor: Processor,
    private val batchSize: Int,
    coroutineContext: CoroutineContext,
) {
    private val scope = CoroutineScope(coroutineContext)
    private var job: Job? = null
    private val queue = LinkedBlockingQueue<FileRequestItemMetadata>()

    @Synchronized
    internal fun enqueue(fileMetadata: FileRequestItemMetadata) {
        queue.put(fileMetadata)
        // A new consumer is launched only when none is running, so at most one loop drains the
        // queue; a loop that finds the queue empty clears the job under the same lock, so an item
        // put after that launches a new one.
        if (job?.isActive != true) {
            job = scope.launch {
                while (true) {
                    // The loop ends once the queue is empty, leaving no job so the next enqueue
                    // starts a fresh one.
                    val batch = drainBatch() ?: break
                    processor.process(batch)
                    // Yields between batches so other coroutines on the same dispatcher can run.
                    resumeOnDispatcher()
                }
            }
        }
    }

    internal fun cancel() {
        job?.cancel()
    }

    @Synchronized
    private fun drainBatch(): FileBatch? {
        val items = ArrayList<FileRequestItemMetadata>()
        // Takes at most batchSize items without blocking; with batchSize 3 and 7 queued, batches
        // are 3, 3, then 1. A batchSize of zero or less yields no batch and the loop exits at
        // once.
        for (i in 0 until batchSize) {
            val next = queue.poll() ?: break
            items.add(next)
        }

        return if (items.isEmpty()) {
            job = null
            null
        } else {
            FileBatch(items)
        }
    }

    /**
     * The processor interface used to process new batches [batch.FileBatch] from the dispatcher
     * This must be implemented and passed into the dispatcher constructor when creating it
     */
    interface Processor {
        /**
         * Process a new batch, this will be called as batches come in through the dispatchers
         * [enqueue] method
         *
         * As the [enqueue] method is called, new files will be added to the queue.
         * The dispatcher drains these into batches (provided they are not empty) and calls this
         * method for processing.
         *
         * The batch will be passed to the processors [process] method synchronously
         * (it's suspending) so subsequent batches will not be processed until the current batch
         * has finished being processed.
         */
        suspend fun process(batch: FileBatch)
    }
}
