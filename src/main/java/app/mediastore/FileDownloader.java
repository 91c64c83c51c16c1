/*
 * Streams a content source into a local file through a random-access writer, and can resume from
 * the offset kept in downloadedBytes. saveFile3 is the main path: it gets a target file from
 * storage, returns early if cancelled or if the file is already complete, and may pre-fill the
 * file. It then loops, reading into a 32 KB buffer, writing at the current offset and reporting
 * progress through the result callback. Pause, resume and cancel come from other threads and work
 * with that loop through volatile flags and this object's monitor: waitWhilePaused blocks while
 * paused, and notify wakes it. cancelled stays set until reset, so reset must run before the
 * downloader is used again. The lookup methods find a saved file either at a literal path or by a
 * storage search on its name plus a media extension.
 */
package app.mediastore;

import android.net.Uri;
import android.os.Build;
import android.os.StatFs;

import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import app.lazy.BuildVersionChecker;
import app.transfer2.TransferProgress;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.store.exceptions.LocalFileException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.transport.TypedCallback;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.IoConstants;
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStream;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.bridato.syncdrive.android.model.util.TrackedRandomAccessFile;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ConcurrentModificationException;
import java.util.Objects;

public class FileDownloader implements DownloadController {

    /**
     * Log tag is the interface's simple name, so log lines read "DownloadController", not this
     * class.
     */
    private static final String TAG = DownloadController.class.getSimpleName();

    private final Logger logger;

    private final DataStorage storageManager;

    private final StorageLocator storageLocator;

    /**
     * Not set by the constructor; FileDownloaderProvider assigns it right after construction, and
     * resolveFileByExtension dereferences it.
     */
    MimeTypeHelper mimeTypeResolver;

    private final TrackedFileOutputStreamFactory fileSpaceAllocator;

    private final RandomAccessFileFactory randomAccessStreamFactory;

    private final ConfigManager settings;

    /**
     * Fixed once at construction from the running platform level.
     */
    private final boolean allocateFileSpace;

    /**
     * Offset already written to the current target; saveFile3 seeks here on entry, so a later call
     * continues a partial file. It is cleared to 0 when a file completes.
     */
    public long downloadedBytes;

    private volatile boolean paused;

    /**
     * Once set, it stays true through later saveFile3 calls, which return null at once until reset
     * clears it.
     */
    protected volatile boolean cancelled;

    protected volatile boolean inProgress;

    /**
     * One object reused for every progress report and passed to the result handler each time.
     */
    protected DownloadProgress progress;

    private boolean previewLink;

    /**
     * Read and written under this object's monitor; pauseDownload3 and reset(true) zero it, and
     * nothing in this class increments it.
     */
    private int attempts;

    public FileDownloader(BuildVersionChecker context, Logger logger,
                          DataStorage storageManager, StorageLocator storageLocator,
                          TrackedFileOutputStreamFactory fileSpaceAllocator,
                          RandomAccessFileFactory randomAccessStreamFactory,
                          ConfigManager settings) {
        super();
        // The checker is only required to be non-null and is not kept.
        Objects.requireNonNull(context);
        // file space is pre-allocated only before Android 2.2 (API level 8)
        allocateFileSpace = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

        this.logger = logger;
        this.storageManager = storageManager;
        this.storageLocator = storageLocator;
        this.fileSpaceAllocator = fileSpaceAllocator;
        this.randomAccessStreamFactory = randomAccessStreamFactory;
        this.settings = settings;
    }

    /**
     * Reuses the file only when it exists and downloadedBytes is non-zero and equals the declared
     * size. For example, size 5000 with downloadedBytes 5000 reports 5000/5000, clears the counter
     * and returns the path. With downloadedBytes 0, it returns null even for an existing file, and
     * saveFile3 rewrites from offset 0. It needs progress to be set first.
     */
    private Path tryReuseFile(FileContentInfo fileContentInfo, TypedCallback<Path> resultHandler, File file) {
        if (file.exists()) {
            final long fileSize = fileContentInfo.getContentType().getSize();
            if (0 != downloadedBytes && downloadedBytes == fileSize) {
                progress.bytesTransferred = fileSize;
                progress.totalBytes = fileSize;
                resultHandler.handleResult(progress);
                downloadedBytes = 0;
                String resultPath = file.getAbsolutePath();
                logger.debug(TAG, "< saveFile(): %s", resultPath);
                return new Path(resultPath);
            }
        }
        return null;
    }

    /**
     * PUBLIC API
     */
    @Override
    public void cancelDownload3() {
        // Sets the flag and notifies one waiter, either in waitUntilNotified3 or waitWhilePaused.
        // The inner block on the same monitor is reentrant. The woken thread cannot continue until
        // this block exits, so it sees paused already false, leaves its wait loop and then
        // observes cancelled.
        synchronized (this) {
            logger.debug(TAG, "cancelDownload()");
            cancelled = true;
            synchronized (this) {
                notify();
            }
            paused = false;
        }
    }

    /**
     * PUBLIC API
     */
    public void resumeDownload3() {
        logger.debug(TAG, "resumeDownload()");
        synchronized (this) {
            // Notifies only when paused, so a resume without a prior pause wakes nobody. Clearing
            // paused after notify is fine because the waiter regains the monitor only after this
            // block ends.
            if (paused) {
                notify();
                paused = false;
            }
        }
    }

    /**
     * PUBLIC API
     */
    public boolean isPaused() {
        // inProgress becomes true in saveFile3 and only reset clears it, so a pause requested
        // before any save does not report as paused.
        return paused && inProgress;
    }

    /**
     * PUBLIC API
     */
    public void reset(boolean force) {
        downloadedBytes = 0;
        paused = false;
        cancelled = false;
        inProgress = false;
        previewLink = false;
        // Without force, the retry count survives the reset.
        if (force) {
            attempts = 0;
        }
    }

    /**
     * PUBLIC API
     */
    public synchronized void setAttempts(int rAttempts) {
        attempts = rAttempts;
    }

    /**
     * PUBLIC API
     */
    public void pauseDownload3() {
        logger.debug(TAG, "pauseDownload()");
        synchronized (this) {
            // Pausing also zeroes the attempt counter. The flag takes effect only when the read
            // loop next calls waitWhilePaused, after its current read returns.
            attempts = 0;
        }
        synchronized (this) {
            paused = true;
        }
    }

    /**
     * PUBLIC API
     */
    public synchronized int getAttempts() {
        return attempts;
    }

    /**
     * PUBLIC API
     */
    public boolean hasInsufficientSpace(long available) {
        // True when the bytes left on the storage after this many more are below the configured
        // maximum upload size in KB times 1024; for example, a 100 KB limit keeps 102400 bytes.
        return 0L > (new StatFs(storageLocator.getStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).getPath()).getAvailableBytes() - available - settings.getMaxUploadSizeKb() * 1024L);
    }

    /**
     * PUBLIC API
     */
    public Boolean canAccessStorage(long sum) {
        // Delegates the space check to storage, passing the Boolean through unchanged.
        return storageManager.chooseStorageWithAvailableSpace(
                HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS, sum);
    }

    /**
     * PUBLIC API
     */
    public boolean isDownloadedFileComplete(String id, Uri uri, long fileSize, String filePath) {
        // A found file that is shorter or longer than fileSize counts as incomplete.
        Path existingFile = findExistingFile(id, uri, filePath);
        return existingFile != null && fileSize == existingFile.getSize();
    }

    /**
     * Waits with no condition loop, so any notify on this monitor ends the wait. An interrupt is
     * logged and also returns normally.
     */
    public void waitUntilNotified3() {
        try {
            logger.debug(TAG, "waitUntilNotified()...");
            synchronized (this) {
                wait();
            }
            logger.debug(TAG, "waitUntilNotified(): go");
        } catch (InterruptedException ex) {
            logger.error(TAG, "waitUntilNotified(): InterruptedException", ex);
        }
    }

    /**
     * PUBLIC API
     */
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * PUBLIC API
     */
    public Path findExistingFile(String fileId, Uri uri, String filePath) {
        return resolveFile(fileId, uri, filePath, true);
    }
    public boolean isNonProgressive(ItemQueryDto itemQueryDto) {
        return !itemQueryDto.getIsProgressive();
    }
    /**
     * Returns false when the name's extension maps to no media type, without touching the file
     * system.
     */
    public boolean fileExists(String fileId) {
        return resolveFileByExtension(fileId, true) != null;
    }
    public Path getExistingFile(String id) {
        return resolveFileByExtension(id, true);
    }
    /**
     * First tries the literal path. If no file is there, it takes the bare file name, appends the
     * media extension for type via settings, and asks storage to search for that name. A null path
     * or a name that cannot be extracted yields null.
     */
    public Path resolveFile(String path, Uri uri, String type, boolean exists) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return new Path(path, Uri.fromFile(file), file.length(), file.lastModified());
            }
            String filename = Path.retrieveFileNameFromPath(path);
            if (filename != null) {
                logger.debug(TAG, "fileExists: fileName=%s, typeOfItem=%s", filename, type);
                String uniqueFileName = settings.appendMediaExtension(filename, type);
                String existingFilePath = storageManager.findExistingFile(uniqueFileName, type);
                if (existingFilePath != null) {
                    File savedFile = new File(existingFilePath);
                    return new Path(existingFilePath, Uri.fromFile(savedFile), savedFile.length(), savedFile.lastModified());
                }
            }
        }
        return null;
    }

    public Path resolveFileByExtension(String fileId, boolean exists) {
        // The extension taken from fileId decides the media type; a null type stops the lookup.
        String fileType = mimeTypeResolver.getMediaType(null, Path.retrieveExtension(fileId));
        if (fileType != null) {
            return resolveFile(fileId, null, fileType, exists);
        }
        return null;
    }

    public Path saveFile3(
            boolean isPreview, TransferProgress progress, FileContentInfo info, String filename,
            TypedCallback<Path> resultHandler, File[] cancelledFile,  String filePath)
            throws ModelException, LocalFileException, FileNotFoundException {
        // Marked in progress before the cancel check, so isPaused can report true for this
        // downloader from here on.
        inProgress = true;
        logger.debug(TAG, "> saveFile(), this=%s, ALLOCATE_FILE_SPACE = %b", this, allocateFileSpace);
        setProgress(progress);
        previewLink = info.isPreviewLink();
        // Checked before any file is created, so a cancelled downloader allocates nothing.
        if (cancelled) {
            logger.debug(TAG, "< saveFile(): null");
            return null;
        }

        File file = storageManager.generateFile(
                info.getFilename(), filename, Boolean.FALSE);
        // Published before the null check, so the caller sees the target file, or null, even on
        // the early return.
        cancelledFile[0] = file;
        if (file != null) {
            String path = file.getAbsolutePath();
            // Unlocks download storage only for preview links whose path does not contain the
            // read-write storage root as a substring.
            if (previewLink && !path.contains(storageLocator
                    .getStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).getAbsolutePath())) {
                storageManager.unlockDownloadStorage();
            }
            Path existingFile = tryReuseFile(info, resultHandler, file);
            if (existingFile != null) return existingFile;
        } else {
            logger.debug(TAG, "< saveFile(): null");
            return null;
        }
        // The stream is fetched only once the write is actually going ahead.
        InputStream is = info.getStream();
        TrackedFileOutputStream fileOutputStream = null;
        TrackedRandomAccessFile raf = null;
        try {
            // An existing file is kept, not truncated, so a resumed write lands after
            // downloadedBytes.
            if (!file.exists()) {
                logger.debug(TAG, "file does not exist, creatin a new one");
                file.createNewFile();
            } else {
                logger.debug(TAG, "file already exists");
            }
            long available = info.getContentType().getSize();
            logger.debug(TAG, "available = %d, getSum() = %d", available, downloadedBytes);
            // A freshly allocated array is all zeros, so the pre-fill below writes zeros; the same
            // buffer then serves the read loop.
            byte buffer[] = new byte[32768];
            // pre-allocate the whole file by writing the zeroed buffer up to its size
            if (allocateFileSpace && previewLink && 0 == downloadedBytes) {
                fileOutputStream = fileSpaceAllocator.openFile(file, false);
                logger.debug(TAG, "filling the file with garbage");
                long offset = 0;

                // Writes whole 32 KB blocks, then one short tail. For example, with available
                // 70000 it writes 32768, 32768 and then 4464 bytes.
                while (offset < available) {
                    long diff = available - offset;
                    if (32768 <= diff) {
                        fileOutputStream.write(buffer);
                        offset += 32768;
                    } else {
                        fileOutputStream.write(buffer, 0, (int) diff);
                        offset += diff;
                    }
                }
                fileOutputStream.close();
            }
            // Seeking to downloadedBytes makes new data overwrite from the resume offset onward.
            raf = randomAccessStreamFactory.openFile(file, "rw");
            long sum = downloadedBytes;
            raf.seek(sum);
            logger.debug(TAG, "entering 'while' loop");
            while (true) {
                // Reports before every read, so the first report shows the resume offset.
                updateProgress(resultHandler, sum, available);
                int bytesRead;
                try {
                    bytesRead = is.read(buffer);
                } catch (IOException e) {
                    logger.error(TAG, "IOException in reading ", e);
                    throw e;
                }
                // Pause is honoured after a read returns but before it is written, so the buffered
                // bytes are written once resumed.
                waitWhilePaused();
                // On cancel, the partial file is deleted and both file and cancelledFile[0] are
                // cleared so the method returns null. raf is nulled so the finally block does not
                // close it again.
                if (cancelled) {
                    logger.warn(TAG, "cancelled");
                    raf.close();
                    file.delete();
                    cancelledFile[0] = null;
                    raf = null;
                    file = null;
                    break;
                }
                // A zero-length read is not end of stream; loop and read again.
                if (0 == bytesRead) {
                    logger.debug(TAG, "bytesRead==0, continuing loop");
                    continue;
                }
                if (bytesRead < 0) {
                    logger.debug(TAG, "EOF(bytesRead==-1), breaking loop");
                    break;
                }
                raf.write(buffer, 0, bytesRead);
                // Accumulates from the shared counter; for example, a resume at 40000 plus a
                // 32768-byte read gives 72768.
                sum = downloadedBytes + bytesRead;
                setDownloadedBytes(sum);
            }
            logger.debug(TAG, "after 'while' loop");
            updateProgress(resultHandler, sum, available);
            if (raf != null) {
                raf.close();
            }
            logger.debug(TAG, "after 'while' loop: available = %d, sum = %d", available, sum);
            // A short file keeps its offset for the next call. For example, available 70000 with
            // sum 65536 leaves 65536, and the next call seeks there. A full file clears the
            // counter.
            if (available > downloadedBytes) {
                setDownloadedBytes(sum);
                logger.debug(TAG, "part of file is missing, available: %d, sum: %d", available, sum);
            } else {
                setDownloadedBytes(0);
                logger.debug(TAG, "sum 0 file downloaded successfully");
            }
        } catch (ConcurrentModificationException e) {
            logger.error(TAG, "ConcurrentModificationException: %s", e.getMessage());
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());
        } catch (SecurityException e) {
            logger.error(TAG, "SecurityException: %s", e.getMessage());
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());
        } catch (SocketTimeoutException e) {
            logger.error(TAG, "SocketTimeoutException: %s", e.getMessage());
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());
        } catch (IOException e) {
            logger.error(TAG, "I/O Exception: %s", e.getMessage());
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());
        } finally {
            // Each of the three streams is closed on every exit path, including the exceptions
            // above.
            IoConstants.closeQuietly(is);
            IoConstants.closeQuietly(fileOutputStream);
            logger.debug(TAG, "finally block, net stream closed");
            IoConstants.closeQuietly(raf);
            logger.debug(TAG, "end of finally block");
        }
        // After a cancel, file is null and the method returns null.
        if (file != null) {
            String path = file.getAbsolutePath();
            logger.debug(TAG, "< saveFile(): %s", path);
            return new Path(path, Uri.fromFile(file), file.length(), file.lastModified());
        } else {
            logger.debug(TAG, "< saveFile(): null");
            return null;
        }
    }

    protected void setProgress(TransferProgress progress) {
        // The cast requires a DownloadProgress; any other TransferProgress raises
        // ClassCastException here.
        if (this.progress != progress) {
            this.progress = (DownloadProgress) progress;
        }
    }

    public void setDownloadedBytes(long value) {
        downloadedBytes = value;
    }

    protected void updateProgress(TypedCallback<Path> resultHandler, long totalDataRead, long size) {

        // Mutates the shared progress object in place before handing it to the handler.
        progress.bytesTransferred = totalDataRead;
        progress.totalBytes = size;
        resultHandler.handleResult(progress);
    }

    protected void waitWhilePaused() {
        synchronized (this) {
            // Loops on the flag, so an early wakeup waits again. An interrupt breaks out, and the
            // download continues as if resumed.
            while (paused) {
                try {
                    super.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    public int getDownloadType() {
        return 2;
    }

    /**
     * Mutable snapshot whose package-private fields FileDownloader writes directly; one instance
     * is reused across updates.
     */
    public static class DownloadProgress implements TransferProgress {
        long bytesTransferred;
        long totalBytes;
        @Override
        public long getTotalBytes() {
            return this.totalBytes;
         }
        @Override
        public long getBytesTransferred() {
            return this.bytesTransferred;
        }
    }
}
