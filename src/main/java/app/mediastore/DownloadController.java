/*
 * Declares the contract for a file download engine. It covers finding files already saved on the
 * device, checking storage space, and streaming content into a file through saveFile3. It also
 * covers controlling a running transfer from other threads with pause, resume, cancel and wait,
 * and exposing the byte and retry-attempt counters that let a transfer be resumed or retried.
 */
package app.mediastore;

import android.net.Uri;

import app.transfer2.TransferProgress;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.store.exceptions.LocalFileException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.transport.TypedCallback;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.io.File;
import java.io.FileNotFoundException;

public interface DownloadController {
    Path findExistingFile(String filename, Uri fileUri, String type);

    boolean fileExists(String path);

    Path getExistingFile(String filename);

    boolean isNonProgressive(ItemQueryDto itemQueryDto);

    Boolean canAccessStorage(long taskSize);

    /**
     * FileDownloader treats a file as complete only when the file it finds has exactly fileSize
     * bytes.
     */
    boolean isDownloadedFileComplete(String filename, Uri fileUri, long fileSize, String type);

    long getDownloadedBytes();

    int getDownloadType();

    void reset(boolean reset);

    boolean hasInsufficientSpace(long available);

    Path resolveFile(String path, Uri uri, String type, boolean withExtension);

    Path resolveFileByExtension(String path, boolean withExtension);

    /**
     * In FileDownloader, cancelledFile is an out-parameter whose slot 0 receives the target file,
     * or null once a cancel has deleted it.
     */
    Path saveFile3(
            boolean isPreview, TransferProgress progress, FileContentInfo info,
            String filename, TypedCallback<Path> resultHandler, File[] cancelledFile, String type) throws ModelException,
            LocalFileException, FileNotFoundException;

    void cancelDownload3();

    void pauseDownload3();

    /**
     * Blocks the caller until another thread notifies this controller's monitor, as
     * cancelDownload3 does and as resumeDownload3 does when paused.
     */
    void waitUntilNotified3();

    boolean isPaused();

    int getAttempts();

    void setAttempts(int attempts);

    void resumeDownload3();
}
