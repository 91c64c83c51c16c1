/*
 * Declares the controls for a single file download: pause, resume and cancel, progress and reset,
 * storage and existing-file checks, and a blocking save of a content stream. In FileDownloader,
 * cancel and resume signal a save blocked on the same object's monitor.
 */
package app.download;

import android.net.Uri;

import app.transfer4.FileTransferTask;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto;

import java.io.File;

public interface DownloadControl {
    void setReset(boolean reset);
    void setProgress(int progress);
    int getType2();
    void pauseDownload2();
    void cancelDownload2();
    void resumeDownload2();
    boolean isNotProgressive(ItemQueryDto item);
    int getProgress();
    boolean isPending();
    boolean hasInsufficientSpace(long bytes);
    Boolean checkStorageAccess(long available);
    boolean fileExists(String path, Uri uri, long size, String folder);
    void waitUntilNotified2();

    long getDownloadedBytes();
    Path findExistingPath(String path, Uri uri, String folder);
    /**
     * fileContainer is an out-parameter: FileDownloader puts the target file in its first slot.
     */
    Path saveFile2(boolean b, app.transfer2.TransferProgress transferProgress, FileContentInfo fileContentInfo, String s, FileTransferTask.TransferCallback<Path> transferCallback, File[] fileContainer, String folder
    ) throws DvtException;

}
