/*
 * Sends a recovery file-create request for a Files set. The repository's getLink result is used as
 * a local file path, and that file is uploaded as the request body. Its media type comes from the
 * configured Accept-header value. The file nodes that come back go to the callback's onSuccess.
 * The local file is deleted in every outcome, while failures reach the caller as exceptions rather
 * than through onError.
 */
package app.recovery2;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

import app.dv.config.ClientConfig;
import app.ixvavio.transfer.DvFileRepository;
import app.model3.ItemList;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileCreateSender {

    private final Logger logger;
    private final ClientConfig apiSettings;
    private final DvFileRepository fileTransferClient;

    public final String logTag = "Recovery" + FileCreateSender.class.getSimpleName();

    /**
     * Package-private, so instances come from the factory in this package.
     */
    FileCreateSender(Logger logger, ClientConfig apiSettings, DvFileRepository fileTransferClient) {
        this.logger = logger;
        this.apiSettings = apiSettings;
        this.fileTransferClient = fileTransferClient;
    }

    /**
     * A failed delete is only logged as false and never raises an error.
     */
    void removeFile(File file) {
        boolean fileRemoved = file.delete();
        logger.d(logTag, "DC Recovery - File Create, removed: %b, file: %s", fileRemoved, file.getName());
    }

    public void sendFileCreate(Files files, FileCreateCallback callback, ItemList item) throws ModelException, ClientSyncException, DvtException {
        logger.d(logTag, "> sendFileCreate()");

        apiSettings.isEnabled();

        // The returned string is treated as a path on the local file system.
        String linkUrl = fileTransferClient.getLink(files, logTag);
        File linkFile = new File(linkUrl);

        try {
            List<FileNode> fileNodes = fileTransferClient.listFiles(item, fileTransferClient.getUrl(item.getId(), true),
                    RequestBody.create(MediaType.parse(apiSettings.getHeaderAcceptValueDv()), linkFile),
                    fileTransferClient.getHeaders());
            callback.onSuccess(fileNodes);
        } catch (DvtException e) {
            logger.e(logTag, "exception while sendFileCreate ", e);
            throw e;
        } finally {
            // Runs after success or any exception, so the uploaded file never outlives the call.
            removeFile(linkFile);
        }
    }
}
