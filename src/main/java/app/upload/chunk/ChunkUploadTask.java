/*
 * Uploads one chunk of a file, identified by its index, and reads the file channel, sizes,
 * uploader and callback from the ChunkUploadThread it runs on. It records attempts and state for
 * its chunk in the shared ChunkProgressState and stores the returned content token in the shared
 * token array. On every exit path it sets the final state and wakes the threads waiting on the
 * shared lock. It must run on a ChunkUploadThread, because run() casts the current thread to that
 * type.
 */
package app.upload.chunk;

import android.util.SparseArray;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk.ChunkBody;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.ChunkProgressState;

import content.ContentManager;
import app.upload.content.ContentManagerImpl;

/**
 * Content chunk upload task.
 */
public class ChunkUploadTask implements Runnable {

    public static final String TAG = ChunkUploadTask.class.getSimpleName();

    private final Logger logger;

    private final ThreadUtils threadUtils;

    private final int chunkIndex;

    private final Object lock;

    private final ChunkProgressState uploader;

    public ChunkUploadTask(Logger logger, ThreadUtils threadUtils, int chunkIndex, Object lock,
                           ChunkProgressState uploader) {
        this.logger = logger;
        this.threadUtils = threadUtils;
        this.chunkIndex = chunkIndex;
        this.lock = lock;
        this.uploader = uploader;
    }

    /**
     * Entering UPLOADING counts as one attempt, while other states only overwrite the state. Both
     * changes happen under the chunkStates lock, so readers see attempts and state change
     * together.
     */
    public void setChunkState(int state) {
        synchronized (uploader.chunkStates) {
            if (ChunkStatus.CHUNK_STATE_UPLOADING == state) {
                uploader.chunkStates.get(chunkIndex).attempts += 1;
            }
            uploader.chunkStates.get(chunkIndex).state = state;
        }
    }

    @Override
    public void run() {
        final ChunkUploadThread chunkUploadThread = (ChunkUploadThread) threadUtils.currentThread();
        final TransportCallback callback = chunkUploadThread.getCallback();
        int state = ChunkStatus.CHUNK_STATE_UNDEFINED;// declare safe state
        try {
            if (chunkUploadThread.getFileChannel() != null) {
                logger.d(TAG, "run(): Setting chunk #%d state to UPLOADING #mtcu", chunkIndex, 0);
                setChunkState(ChunkStatus.CHUNK_STATE_UPLOADING);// state is UPLOADING

                final long fileSize = chunkUploadThread.getTotalSize();
                final long chunkSize = chunkUploadThread.getChunkSize();
                // Chunks are laid out back to back, so chunk n starts at n times the chunk size;
                // with 1000-byte chunks, chunk 3 starts at byte 3000.
                final long currentPosition = chunkSize * chunkIndex;
                long currentChunkSize = chunkSize;
                // check if arrived to the end of file and last chunk's size might be less than regular one
                if (currentPosition + chunkSize - 1 >= fileSize) {
                    // With a 3500-byte file and 1000-byte chunks, chunk 3 meets 3000 + 1000 - 1 >=
                    // 3500 and gets 500 bytes; a file of exactly 4000 bytes gives 3999 < 4000, so
                    // chunk 3 keeps its full size.
                    currentChunkSize = fileSize - currentPosition;
                }
                final ContentManager contentManager = chunkUploadThread.getUploader();
                final SparseArray<String> contentTokens = uploader.contentTokens();
                // The int cast keeps the value intact, because the chunk length is at most the int
                // chunk size.
                final ContentCreateRequestOkHttp contentRequest = new ContentCreateRequestOkHttp(
                        chunkUploadThread.getFileChannel(), currentPosition, (int) currentChunkSize);

                contentRequest.setFileName(chunkUploadThread.getFileName());

                // The callback is given the progress state before the blocking upload starts.
                if (callback != null) {
                    callback.onResult(uploader);
                }

                final ChunkBody contentResponse = ((ContentManagerImpl) contentManager).uploadChunk(contentRequest);

                // Cancellation is checked only after the upload returns, so a completed chunk is
                // still left UNDEFINED, and its token dropped, if the transfer was cancelled
                // meanwhile.
                if (uploader.cancelled) {
                    logger.d(TAG, "run(): cancelled in chunk #%d #mtcu", chunkIndex);
                    state = ChunkStatus.CHUNK_STATE_UNDEFINED;
                } else if (contentResponse != null) {
                    logger.d(TAG, "run(): contentResponse not null for chunk #%d, add token to the list #mtcu", chunkIndex);
                    final String token = contentResponse.getContentToken();
                    logger.v(TAG, "Content token: %s", token);
                    // Several chunk tasks write to the same token array, so their puts are
                    // serialized on it.
                    synchronized (contentTokens) {
                        contentTokens.put(chunkIndex, token);
                    }
                    if (callback != null) {
                        // Reports the uploaded byte count to onStatus as a negative number.
                        callback.onStatus(-(int) currentChunkSize);
                        callback.onChunkRequested(new TransportCallback.ChunkRef(chunkIndex, token, (int) currentChunkSize));
                    }
                    state = ChunkStatus.CHUNK_STATE_SUCCESS;
                } else {
                    logger.d(TAG, "run(): contentResponse is null for chunk #%d #mtcu", chunkIndex);
                    state = ChunkStatus.CHUNK_STATE_UNDEFINED;
                }
            } else {
                logger.d(TAG, "run(): file channel is null for chunk #%d #mtcu", chunkIndex);
                uploader.exception = new DvtException("err_io", "File channel is null for chunk");
                state = ChunkStatus.CHUNK_STATE_UNDEFINED;
            }
        } catch (OutOfMemoryError e) {
            logger.e(TAG, "run(): OutOfMemoryError for chunk #%d: %s #mtcu", chunkIndex, e);
            System.gc();
            state = ChunkStatus.CHUNK_STATE_UNDEFINED;
        } catch (Exception e) {
            // Only a DvtException with code 404 or 200 marks the chunk FAILED; every other
            // exception leaves it UNDEFINED.
            if (e instanceof DvtException &&
                    (String.valueOf(404).equals(((DvtException) e).getCode()) ||
                            String.valueOf(200).equals(((DvtException) e).getCode()))) {
                state = ChunkStatus.CHUNK_STATE_FAILED;
            } else {
                state = ChunkStatus.CHUNK_STATE_UNDEFINED;
            }
            logger.e(TAG, "run(): %s for chunk #%d: %s #mtcu", e.getClass().getSimpleName(), chunkIndex, e);
            uploader.exception = new DvtException("err_io", e.getMessage());
        } finally {
            logger.d(TAG, "run(): Setting chunk #%d state to %d #mtcu", chunkIndex, state);
            // Runs on every exit path, including after OutOfMemoryError, so the chunk leaves
            // UPLOADING and the threads waiting on lock are woken to recheck the states.
            setChunkState(state);
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

}
