package app.upload.chunk;

import android.net.Uri;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

import content.ContentManager;
import app.upload.content.ContentManagerFactory;
import app.upload.content.ContentManagerImpl;
import app.download.MediaFileHelper;

/**
 * Pool worker that owns one file stream and channel plus a ContentManager for the upload tasks it
 * runs.
 */
public class ChunkUploadThread extends Thread {

    public static final String TAG = ChunkUploadThread.class.getSimpleName();

    private final MediaFileHelper fileOpener;

    private final String fileName;

    private final TransportCallback callback;

    private final int chunkSize;

    private final long totalSize;

    private ContentManager uploader;

    private final Logger logger;

    private FileInputStream fileInputStream;

    private FileChannel fileChannel;

    public ChunkUploadThread(Runnable target, String name, Logger logger,
                             TransportCallback callback,
                             String fileName,
                             long totalSize, int chunkSize, MediaFileHelper fileOpener) {
        super(target, name);
        this.logger = logger;
        this.callback = callback;
        this.fileName = fileName;
        this.totalSize = totalSize;
        this.chunkSize = chunkSize;
        this.fileOpener = fileOpener;
    }

    /**
     * Returns the {@link TransportCallback} of the chunk upload thread.
     *
     * @return the chunks upload callback {@link TransportCallback}.
     */
    public TransportCallback getCallback() {
        return callback;
    }

    /**
     * Returns the chunk size of the chunk upload thread.
     *
     * @return the chunk size of the chunk which upload thread processes.
     */
    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * Returns the {@link ContentManager} of the chunk upload thread.
     *
     * @return the {@link ContentManager} of the chunk  upload thread.
     */
    public ContentManager getUploader() {
        return uploader;
    }

    /**
     * Returns the {@link FileChannel} of the chunk upload thread.
     *
     * @return the {@link FileChannel} of the chunk upload thread.
     */
    public FileChannel getFileChannel() {
        return fileChannel;
    }

    /**
     * Returns the file name of the chunk upload thread.
     *
     * @return the file name of the chunk upload thread.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the total sized of uploaded file using chunk uploading.
     *
     * <p>Total file size (bytes) which is being uploaded through chunks by the given tread.
     *
     * @return total file size being uploaded.
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * On FileNotFoundException the channel and uploader stay null; tasks then see a null channel
     * and report an error.
     */
    public void open(ContentManagerFactory contentManagerFactory, String fileName, Uri uri) {
        try {
            fileInputStream = fileOpener.openInputStream(uri, fileName);
            fileChannel = fileInputStream.getChannel();
            uploader = contentManagerFactory.create(callback);
        } catch (FileNotFoundException e) {
            logger.e(TAG, "UploadChunkThread constructor: %s could not found file %s #mtcu", getName(), fileName, e);
        }
    }

    /**
     * Cancels the in-flight ContentManager request before the normal thread interrupt.
     */
    @Override
    public void interrupt() {
        if (uploader != null) {
            ((ContentManagerImpl) uploader).cancel();
        }
        super.interrupt();
    }

    @Override
    public void run() {
        logger.d(TAG, "run(): %s before main loop #mtcu", getName());
        // Runs the pool's worker loop; this returns only when the worker ends, so the file handles
        // below are closed once per thread.
        super.run();
        logger.d(TAG, "run(): %s after main loop #mtcu", getName());
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
                logger.d(TAG, "run(): %s: mFileInputStream closed #mtcu", getName());
            } catch (IOException e) {
                logger.e(ChunkUploadThread.TAG, e.getClass().getName(), e);
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
                // Cleared so later getFileChannel() calls return null after close.
                fileChannel = null;
                logger.d(TAG, "run(): %s: mFileChannel closed #mtcu", getName());
            } catch (IOException e) {
                logger.e(ChunkUploadThread.TAG, e.getClass().getName(), e);
            }
        }
    }

}
