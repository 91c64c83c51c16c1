/*
 * Downloads one content stream into a local file, with resume, pause and cancel. saveFile2 gets
 * the target file from the data storage and returns early if the recorded byte count already
 * equals the declared size. On old platform releases it pre-fills a fresh preview file, then
 * copies the stream through a random-access file starting at downloadedBytes, which carries the
 * resume offset between calls. Cancel and resume notify this object's monitor to wake the copy
 * loop or a thread in waitUntilNotified2; pause only sets a flag the loop checks. The lookup
 * methods find a file directly on disk or by file name through the resolver and the data storage.
 */
package app.download;

import android.net.Uri;
import android.os.Build;

import app.folder.DataStorage;
import app.io3.FileOutputStreamFactory;
import app.io3.RandomAccessFileFactory;
import app.io3.TrackedFileOutputStream;
import app.io3.TrackedRandomAccessFile;
import app.transfer.TransferProgress;
import app.transfer4.FileTransferTask;

import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ConcurrentModificationException;
import java.util.Objects;

import app.lazy.BuildVersionChecker;

import transfer4.NorneLinManager;

public class FileDownloader implements DownloadControl{

    private static final String TAG = DownloadControl.class.getSimpleName();
    private final NorneLinManager pathResolver;
    private final Logger logger;
    private final DataStorage storageHandler;
    private final StorageLocator storageLocator;
    private final RandomAccessFileFactory randomAccessFactory;
    private final FileOutputStreamFactory fileFactory;
    private final boolean allocateFileSpace;
    /**
     * Resume offset and running total: saveFile2 seeks here, raises it after each written chunk,
     * keeps it when the stream ends short and zeroes it on completion.
     */
    public long downloadedBytes;
    /**
     * Filled with byte counts before each read and handed to the callback, so setProgressSource
     * must have set it before any report.
     */
    protected TransferProgress progressListener;
    protected volatile boolean cancelled;
    protected volatile boolean downloading;
    private volatile boolean paused;
    /**
     * Written by setProgress, zeroed by pauseDownload2 and by setReset(true), and read by
     * getProgress.
     */
    private int progressState;
    private boolean isPreview;

    public FileDownloader(final BuildVersionChecker buildVersionChecker, final Logger logger, final DataStorage dataStorage,
                          final NorneLinManager transferManager, final FileOutputStreamFactory fos, final RandomAccessFileFactory ras,
                          final StorageLocator storageLocator
                          ) {
        Objects.requireNonNull(buildVersionChecker);
        // Files are pre-allocated only on releases older than 2.2 (API level 8)
        allocateFileSpace = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
        this.logger = logger;
        storageHandler = dataStorage;
        pathResolver = transferManager;
        fileFactory = fos;
        randomAccessFactory = ras;
        this.storageLocator = storageLocator;
    }

    /**
     * Returns a Path only if the file exists and downloadedBytes is non-zero and equal to the
     * declared size. For size 1000 with downloadedBytes 1000 it reports 1000/1000, zeroes
     * downloadedBytes through notifyProgress and returns the path. With downloadedBytes 0 it
     * returns null and the file is written again.
     */
    private Path findCompletedFile(FileContentInfo fileContentInfo, FileTransferTask.TransferCallback<Path> listener, File file) {
        Path tempPath = null;
        if (file.exists()) {
            long target = fileContentInfo.getContentType().getSize();
            if (0L != downloadedBytes && downloadedBytes == target) {
                notifyProgress(listener, target);
                final String filePath = file.getAbsolutePath();
                logger.debug(TAG, "< saveFile(): %s", filePath);
                tempPath = new Path(filePath);
            }
        }
        return tempPath;
    }

    /**
     * The flag is set before notify so the woken thread sees the cancel. paused is cleared while
     * the monitor is still held, so a thread waking in the pause loop finds it false and reaches
     * the cancel check. The nested block re-enters a monitor already held.
     */
    @Override
    public void cancelDownload2() {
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
     * Notifies only when paused. The woken thread cannot go on until this block has cleared
     * paused, so its while loop exits.
     */
    @Override
    public void resumeDownload2() {
        logger.debug(TAG, "resumeDownload()");
        synchronized (this) {
            if (paused) {
                notify();
                paused = false;
            }
        }
    }

    /**
     * True only while a pause is in effect after a saveFile2 call has started: downloading is set
     * there and cleared only by setReset.
     */
    @Override
    public boolean isPending() {
        return paused && downloading;
    }
    /**
     * Readies the object for another download by resetting the offset and all flags. The progress
     * value is kept unless the argument is true.
     */
    @Override
    public void setReset(boolean b) {
        downloadedBytes = 0L;
        paused = false;
        cancelled = false;
        downloading = false;
        isPreview = false;
        if (b) {
            progressState = 0;
        }
    }

    @Override
    public synchronized void setProgress(int n) {
        progressState = n;
    }

    /**
     * Sets no notify. The copy loop blocks after its next read returns and holds that chunk until
     * resume or cancel.
     */
    @Override
    public void pauseDownload2() {
        logger.debug(TAG, "pauseDownload()");
        synchronized (this) {
            progressState = 0;
        }

        synchronized (this) {
            paused = true;
        }
    }

    @Override
    public synchronized int getProgress() {
        return progressState;
    }
    /**
     * True when the byte count is below the resolver's getElapsedTime value times 1024. For a
     * value of 5 the threshold is 5120, so 5000 gives true and 6000 false.
     */
    @Override
    public boolean hasInsufficientSpace(long b) {
        return 0L > b - pathResolver.getElapsedTime() * 1024L;
    }

    @Override
    public Boolean checkStorageAccess(long target) {
        return storageHandler.chooseStorageWithAvailableSpace3(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS, target);
    }

    /**
     * True only when findExistingPath finds a file whose size equals the target exactly. A larger
     * or smaller file counts as absent.
     */
    @Override
    public boolean fileExists(String path, Uri uri, long target, String item) {
        Path tempPath = findExistingPath(path, uri, item);
        if (tempPath == null) {
            return false;
        }
        return target == tempPath.getSize();
    }

    /**
     * Blocks until cancelDownload2 or resumeDownload2 calls notify. An interrupt ends the wait; it
     * is logged and the method returns normally.
     */
    @Override
    public void waitUntilNotified2() {
        try {
            logger.debug(TAG, "waitUntilNotified()...");
            synchronized (this) {
                wait();
            }
            logger.debug(TAG, "waitUntilNotified(): go");
        } catch (InterruptedException interrupted) {
            logger.error(TAG, "waitUntilNotified(): InterruptedException");
            return;
        }
    }

    @Override
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * Tries the given path on disk first. Otherwise its file name is mapped through
     * getStringSetting for the item type and checked by the data storage. A null path, a path with
     * no file name, or no match gives null; a found file's Path carries its size and last-modified
     * time.
     */
    @Override
    public Path findExistingPath(String path, Uri uri, String item) {
        Path tempPath;
        if (path != null) {
            File tempFile = new File(path);
            if (tempFile.exists()) {
                long length = tempFile.length();
                long lastModified = tempFile.lastModified();
                return new Path(path, Uri.fromFile(tempFile), length, lastModified);
            }
            String fileName = Path.retrieveFileNameFromPath(path);
            if (fileName == null) {
                tempPath = null;
            } else {
                logger.debug(TAG, "fileExists: fileName=%s, typeOfItem=%s", fileName, item);
                String fileFullPath = pathResolver.getStringSetting(fileName, item);
                String name = storageHandler.fileExists2(fileFullPath, item);
                if (name == null) {
                    tempPath = null;
                } else {
                    tempFile = new File(name);
                    tempPath = new Path(name, Uri.fromFile(tempFile), tempFile.length(), tempFile.lastModified());
                }
            }
        } else {
            tempPath = null;
        }
        return tempPath;
    }

    /**
     * Returns null when the download is cancelled before or during the copy, or when no target
     * file can be made. A stream that ends short still returns the partial file's Path, and
     * downloadedBytes keeps the count so the next call resumes there. Failures become DvtException
     * with code ERROR_002_LCL_FILE.
     */
    @Override
    public Path saveFile2(boolean Force, app.transfer2.TransferProgress listener, FileContentInfo fileContentInfo, String name, FileTransferTask.TransferCallback<Path> callback, File[] fileContainer, String item
    ) throws DvtException {
        downloading = true;
        logger.debug(TAG, "> saveFile(), this=%s, ALLOCATE_FILE_SPACE = %b", this, allocateFileSpace);
        setProgressSource(listener);
        isPreview = fileContentInfo.isPreviewLink();
        if (cancelled) {
            logger.debug(TAG, "< saveFile(): null");
            return null;
        } else {
            File saveToFile = storageHandler.generateFile3(fileContentInfo.getFilename(), name, Boolean.FALSE);
            // fileContainer needs at least one slot. The caller gets the target file through it
            // even if the copy throws; it is cleared on cancel.
            fileContainer[0] = saveToFile;
            if (saveToFile != null) {
                String filePath = saveToFile.getAbsolutePath();
                // A preview link whose file lies outside the read-write storage directory makes
                // the data storage unlock its download storage.
                if (isPreview) {
                    File tempFile = storageLocator.getStorageDirectory(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
                    if (!filePath.contains(tempFile.getAbsolutePath())) {
                        storageHandler.unlockDownloadStorage3();
                    }
                }
                Path tempPath = findCompletedFile(fileContentInfo, callback, saveToFile);
                if (tempPath != null) {
                    return tempPath;
                }

                InputStream stream = fileContentInfo.getStream();

                TrackedFileOutputStream fos = null;
                TrackedRandomAccessFile fosRandom = null;
                try {
                    if (saveToFile.exists()) {
                        logger.debug(TAG, "file already exists");
                    } else {
                        logger.debug(TAG, "file does not exist, creating a new one");
                        saveToFile.createNewFile();
                    }

                    long fileSizeLong = fileContentInfo.getContentType().getSize();
                    logger.debug(TAG, "available = %d, getSum() = %d", fileSizeLong, downloadedBytes);
                    byte[] buffer = new byte[32768];
                    // The pre-fill runs only when allocateFileSpace is true, the link is a preview
                    // and the download starts fresh. A resumed file keeps its bytes.
                    if (allocateFileSpace && isPreview && 0L == downloadedBytes) {
                        // Reserve the full file size up front before the real content is written
                        fos = fileFactory.open(saveToFile, false);
                        logger.debug(TAG, "filling the file with garbage");
                        long bytesNumberLong = 0L;
                        // The buffer is still zeroed. Full 32768-byte chunks are written, then a
                        // remainder, so 70000 bytes are written as 32768, 32768 and 4464.
                        while (bytesNumberLong < fileSizeLong) {
                            long leftAvailableLong = fileSizeLong - bytesNumberLong;
                            if (32768L <= leftAvailableLong) {
                                fos.write(buffer);
                                bytesNumberLong += 32768L;
                            } else {
                                fos.write(buffer, 0, (int) leftAvailableLong);
                                bytesNumberLong += leftAvailableLong;
                            }
                        }
                        fos.close();
                        fos = null;
                    } else {
                        fos = null;
                    }
                    fosRandom = randomAccessFactory.open(saveToFile, "rw");
                    long sum = downloadedBytes;
                    // Writing resumes at the saved offset. With downloadedBytes 40000, the first
                    // chunk lands at byte 40000 and progress reports start from 40000.
                    fosRandom.seek(downloadedBytes);
                    int bytesRead;
                    logger.debug(TAG, "entering 'while' loop");
                    do {
                        progressListener.setBytesTransferred(sum);
                        progressListener.setBytesTotal(fileSizeLong);
                        callback.onResult(progressListener);
                        try {
                            bytesRead = stream.read(buffer);
                        } catch (IOException readException) {
                            logger.error(TAG, "IOException: %s", readException, new Object[0]);
                            throw readException;
                        }
                        // The pause is checked after a read and before the write, so a chunk
                        // already read waits in the buffer. An interrupt ends the waiting early.
                        synchronized (this) {
                            try {
                                while (paused) {
                                    wait();
                                }
                            } catch (InterruptedException interrupted) {
                            }
                        }

                        // The partial file is deleted and saveToFile set to null, which makes the
                        // method return null after the loop.
                        if (cancelled) {
                            logger.warn(TAG, "cancelled");
                            fosRandom.close();
                            boolean result = saveToFile.delete();
                            logger.debug(TAG, "cancelled downloading file, delete result %b", result);
                            fosRandom = null;
                            saveToFile = null;
                            fileContainer[0] = saveToFile;
                            break;
                        }

                        // A zero count loops again and -1 ends the loop. A positive count is
                        // written and added to the field, which stays the one running total.
                        if (0 == bytesRead) {
                            logger.debug(TAG, "bytesRead==0, continuing loop");
                        } else if (0 <= bytesRead) {
                            fosRandom.write(buffer, 0, bytesRead);
                            sum = bytesRead + downloadedBytes;
                            setDownloadedBytes(sum);
                        } else {
                            logger.debug(TAG, "EOF(bytesRead==-1), breaking loop");
                        }
                    } while (bytesRead != -1);

                    logger.debug(TAG, "after 'while' loop");
                    progressListener.setBytesTransferred(sum);
                    progressListener.setBytesTotal(fileSizeLong);
                    callback.onResult(progressListener);
                    if (fosRandom != null) {
                        fosRandom.close();
                    }

                    logger.debug(TAG, "after 'while' loop: available = %d, sum = %d", fileSizeLong, sum);
                    // A short stream keeps the count reached, for example 600 of 1000, as the
                    // resume offset. A complete one resets it to 0.
                    if (fileSizeLong > downloadedBytes) {
                        setDownloadedBytes(sum);
                        logger.debug(TAG, "part of file is missing, available: %d, sum: %d", fileSizeLong, sum);
                    } else {
                        setDownloadedBytes(0L);
                        logger.debug(TAG, "sum 0 file downloaded successfully");
                    }
                } catch (SecurityException securityException) {
                    logger.error(TAG, "SecurityException: %s", securityException.getMessage());
                    throw new DvtException("ERROR_002_LCL_FILE", securityException.getMessage());
                } catch (SocketTimeoutException timeoutException) {
                    // This clause must come before the IOException one, since
                    // SocketTimeoutException is a subclass of IOException.
                    logger.error(TAG, "SocketTimeoutException: %s", timeoutException.getMessage());
                    throw new DvtException("ERROR_002_LCL_FILE", timeoutException.getMessage());
                } catch (ConcurrentModificationException modificationException) {
                    logger.error(TAG, "ConcurrentModificationException: %s", modificationException.getMessage());
                    throw new DvtException("ERROR_002_LCL_FILE", modificationException.getMessage());
                } catch (IOException ioException) {
                    logger.error(TAG, "I/O Exception: %s", ioException.getMessage());
                    throw new DvtException("ERROR_002_LCL_FILE", ioException.getMessage());
                } finally {
                    // Runs on success, cancel and failure, closing the network stream and any file
                    // handle.
                    IoUtils.closeQuietly(stream);
                    IoUtils.closeQuietly(fos);
                    logger.debug(TAG, "finally block, net stream closed");
                    IoUtils.closeQuietly(fosRandom);
                    logger.debug(TAG, "end of finally block");
                }

                if (saveToFile != null) {
                    filePath = saveToFile.getAbsolutePath();
                    logger.debug(TAG, "< saveFile(): %s", filePath);
                    // The length is smaller than the declared size when the copy ended short.
                    return new Path(filePath, saveToFile.length());
                }
            }

            logger.debug(TAG, "< saveFile(): null");
            return null;
        }
    }

    @Override
    public boolean isNotProgressive(ItemQueryDto item) {
        return !item.getIsProgressive();
    }

    /**
     * The same two-step lookup as findExistingPath, without its null checks. path must not be
     * null, since new File(null) throws NullPointerException.
     */
    public Path findFile(String path, Uri thumbUri, String type, boolean defaultSize) {
        File tempFile = new File(path);
        if (tempFile.exists()) {
            return new Path(path, Uri.fromFile(tempFile), tempFile.length(), tempFile.lastModified());
        }
        String fileName = Path.retrieveFileNameFromPath(path);
        logger.debug(TAG, "fileExists: fileName=%s, typeOfItem=%s", fileName, type);
        String fileFullPath = pathResolver.getStringSetting(fileName, type);
        String name = storageHandler.fileExists2(fileFullPath, type);

        if (name == null) {
            return null;
        }
        tempFile = new File(name);
        return new Path(name, Uri.fromFile(tempFile), tempFile.length(), tempFile.lastModified());

    }

    /**
     * Replaces the listener only when a different instance is passed. The cast requires an
     * app.transfer.TransferProgress.
     */
    public void setProgressSource(app.transfer2.TransferProgress listener) {
        if (progressListener != listener) {
            progressListener = (TransferProgress) listener;
        }
    }

    /**
     * Reports a finished file with transferred and total both set to its size. It then zeroes
     * downloadedBytes so the next download starts at offset 0.
     */
    protected void notifyProgress(FileTransferTask.TransferCallback<Path> listener, long fileCompleteSize) {
        progressListener.setBytesTransferred(fileCompleteSize);
        progressListener.setBytesTotal(fileCompleteSize);
        listener.onResult(progressListener);
        downloadedBytes = 0L;
    }

    public void setDownloadedBytes(long b) {
        downloadedBytes = b;
    }

    /**
     * Waits like the copy loop's pause check, except that an interrupt breaks out even while still
     * paused.
     */
    protected void waitWhilePaused() {
        synchronized (this) {
            while (paused) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
    }

    @Override
    public int getType2() {
        return 2;
    }
}
