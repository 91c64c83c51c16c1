package app.nornelin;

import app.transfer2.TransferProgress;
import app.transfer4.FileTransferTask;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto;

import java.io.File;

import org.apache.http.HttpException;

/**
 * Transfer lifecycle contract: reset, refresh, pause, progress, cancel, query, download and
 * finish.
 */
public interface NorneLinApi {
    void reset();
    void refresh();
    boolean isBusy();
    void setPaused(boolean paused);
    void setProgress(int progress);
    int getProgress();
    void cancel();
    void resume();
    /**
     * Blocks the calling download thread while the transfer is paused, until it is resumed.
     */
    void awaitResume();
    int getRetryCount();
    String fileDetailKey(FileDetailQueryParameters parameters);
    /**
     * Throws DvtException when the file detail query fails.
     */
    ContentQueryResponse queryFileDetail(FileDetailQueryParameters parameters, String category) throws DvtException;
    /**
     * Throws DvtException on failure; the result comes back as a Path and is also handed to the
     * given callback type.
     */
    Path downloadItem(boolean flag, TransferProgress progress, ItemQueryDto itemQueryDto,
            FileTransferTask.TransferCallback<Path> callback, File[] files) throws DvtException, HttpException;
    /**
     * Boxed return type, so callers must allow for null.
     */
    Boolean isDownloaded(long id);
    /**
     * Whether a local file of this size may be uploaded; null when it cannot be checked.
     */
    Boolean checkLocalFileSize(long fileSize);
    void finish();
}
