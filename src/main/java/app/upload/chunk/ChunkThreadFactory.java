/*
 * Creates the worker threads for a chunked file upload and keeps weak references to them so their
 * uploaders can be paused or resumed together. Each thread is a ChunkUploadThread that is opened
 * on the file before it is handed back, so it owns its own file channel and a content manager
 * built from the shared ContentManagerFactory. The threads list is shared state: newThread and
 * applyToThreads both lock on it, and pause or resume prunes entries whose thread has been
 * collected.
 */
package app.upload.chunk;

import android.net.Uri;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import content.ContentManager;
import app.upload.content.ContentManagerFactory;
import app.upload.content.ContentManagerImpl;
import app.download.MediaFileHelper;

public class ChunkThreadFactory implements ThreadFactory {

    /**
     * Static so that every factory gets a distinct pool number in its thread names; the first
     * factory names its threads chunk-upload-pool-1-thread-1, -2 and so on, and the next factory
     * uses pool-2.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    private final Logger logger;

    private final String fileName;

    private final ContentManagerFactory uploader;

    private final TransportCallback callback;

    private final long totalSize;

    private final int chunkSize;

    private final Uri uri;

    private final MediaFileHelper fileOpener;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String namePrefix;

    /**
     * Weak references let finished threads be garbage collected without this list keeping them
     * alive.
     */
    private final ArrayList<WeakReference<Thread>> threads = new ArrayList<>();

    public ChunkThreadFactory(Logger logger,
                              ContentManagerFactory uploader,
                              TransportCallback callback,
                              String fileName,
                              Uri uri,
                              long totalSize,
                              int chunkSize,
                              MediaFileHelper fileOpener) {
        this.logger = logger;
        namePrefix = "chunk-upload-pool-" + poolNumber.getAndIncrement() + "-thread-";
        this.uploader = uploader;
        this.callback = callback;
        this.fileName = fileName;
        this.totalSize = totalSize;
        this.chunkSize = chunkSize;
        this.uri = uri;
        this.fileOpener = fileOpener;
    }

    private void applyToThreads(boolean pause) {
        synchronized (threads) {
            // Iterates backwards so that removing a cleared entry at index i does not shift the
            // entries still to be visited.
            for (int i = threads.size() - 1; i >= 0; i--) {
                final WeakReference<Thread> ref = threads.get(i);
                final Thread thr = ref.get();

                if (thr == null) {
                    threads.remove(i);
                } else {
                    final ContentManager uploader = ((ChunkUploadThread) thr).getUploader();

                    // The uploader stays null when open() could not find the file, so such threads
                    // are skipped.
                    if (uploader != null) {
                        if (pause) {
                            ((ContentManagerImpl) uploader).onPaused();
                        } else {
                            ((ContentManagerImpl) uploader).onResumed();
                        }
                    }
                }
            }
        }
    }

    protected ChunkUploadThread createThread(Runnable r) {
        final ChunkUploadThread thread =
                new ChunkUploadThread(r, namePrefix + threadNumber.getAndIncrement(),
                        logger, callback, fileName, totalSize, chunkSize, fileOpener);
        return thread;
    }

    public void pauseAll() {
        applyToThreads(true);
    }

    public void resumeAll() {
        applyToThreads(false);
    }

    @Override
    public Thread newThread(Runnable r) {
        synchronized (threads) {
            final ChunkUploadThread thread = createThread(r);

            // Opening happens under the lock and before the executor receives the thread, so its
            // file channel and uploader exist before it runs any task.
            thread.open(uploader, fileName, uri);

            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (Thread.NORM_PRIORITY != thread.getPriority()) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            WeakReference<Thread> ref = new WeakReference<Thread>(thread);
            threads.add(ref);

            return thread;
        }
    }

}
