/*
 * Uploads a list of files one at a time after a batch upload has failed, retrying into numbered
 * sibling folders when the server reports a full folder. start stores the list, repo and callback,
 * then submits the head file as a one-item batch through FinalizeTask on a single-thread executor.
 * Every outcome except a folder-full retry ends in finishCurrentFile, which drops the head from
 * "vault.db" and from the list and submits the next file. A folder-full retry resubmits the same
 * file instead. When the list is empty, the callback gets onSuccess(null) and is cleared.
 */
package app.recovery;

import android.database.sqlite.SQLiteDatabase;

import app.dv.config.ClientConfig;

import app.model3.ItemList;

import app.recovery2.FileCreateCallback;
import app.recovery2.RecoveryDatabase;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderRetryRecovery implements FileCreateCallback {
    public final String logTag = "Recovery" + FolderRetryRecovery.class.getSimpleName();
    protected ExecutorService executor;
    private final Logger logger;
    FileNode currentFile;
    Files files;
    ItemList repo;
    private final RecoveryDatabase vaultStore;
    private ClientConfig config;
    /**
     * retryCount and baseFolderPath belong to the current file only; finishCurrentFile resets both
     * before the next file starts.
     */
    private int retryCount;
    private String baseFolderPath;
    private final FinalizeTaskFactory finalizeTaskFactory;
    private FileCreateCallback callback;

    FolderRetryRecovery(Logger logger, RecoveryDatabase vaultStore, FinalizeTaskFactory finalizeTaskFactory, ClientConfig config) {
        this.executor = Executors.newSingleThreadExecutor();
        this.finalizeTaskFactory = finalizeTaskFactory;
        this.vaultStore = vaultStore;
        this.logger = logger;
        this.config = config;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        this.logger.debug(this.logTag, "onSuccess: ");
        this.finishCurrentFile();
    }

    void finishCurrentFile() {
        this.retryCount = 0;
        this.baseFolderPath = null;
        RecoveryDatabase store = this.vaultStore;
        FileNode node = this.currentFile;
        SQLiteDatabase database;
        if ((database = store.openRecoveryDatabase("vault.db")) != null) {
            store.deleteFileFromDatabase(database, node);
            database.close();
        }

        // currentFile was taken from index 0 of this list, so removing index 0 drops exactly the
        // file just handled and exposes the next one.
        if (this.files.getFileList() != null) {
            this.files.getFileList().remove(0);
        }

        this.uploadNextBatch();
    }

    public void start(Files files, ItemList repo, FileCreateCallback callback) {
        this.callback = callback;
        this.files = files;
        this.repo = repo;
        this.uploadNextBatch();
    }

    void uploadNextBatch() {
        Files batch = null;
        boolean finished = false;
        if (this.files != null && this.files.getFileList() != null && !this.files.getFileList().isEmpty()) {
            this.logger.debug(this.logTag, "batch size: %d", this.files.getFileList().size());
            this.currentFile = this.files.getFileList().get(0);
            this.logger.debug(this.logTag, "current file: %s", this.currentFile.getName());
            batch = new Files();
            batch.addFileNode(this.currentFile);
        }

        // An absent or empty file list ends the run: the callback gets onSuccess(null).
        if (batch == null || batch.getFileList() == null || batch.getFileList().isEmpty()) {
            // start must have set callback before the list runs out. It is cleared after
            // reporting, so a new run needs another start call.
            this.callback.onSuccess(null);
            finished = true;
            this.callback = null;
        }

        if (!finished) {
            this.executor.execute(this.finalizeTaskFactory.create(batch, this, this.repo));
        }

    }

    @Override
    public void onError(Throwable error) {
        this.logger.error(this.logTag, "onError: ", error, new Object[0]);
        if (error instanceof ClientSyncException) {
            if ("err_folder_full".equals(((ClientSyncException) error).getCode())) {
                // The retry limit is whatever getTimeoutSeconds returns. With 2, the first two
                // folder-full errors for a file retry and the third gives up; with 0, no retry
                // happens.
                int maxIndex = this.config.getTimeoutSeconds();
                int lim = this.retryCount;
                if (maxIndex > lim) {
                    this.retryCount = lim + 1;
                    // The original parent path is captured on the first retry only, so later
                    // suffixes are built from it and do not stack: parent "/docs" becomes
                    // "/docs_1", then "/docs_2".
                    if (this.baseFolderPath == null) {
                        this.baseFolderPath = this.currentFile.getParentPath().getPath();
                    }

                    if (this.baseFolderPath != null) {
                        // Retry the upload in a sibling folder suffixed with the attempt number
                        String path = (new StringBuilder(this.baseFolderPath)).append("_").append(this.retryCount).toString();
                        this.currentFile.setParentPath(new Path(path));
                        this.logger.debug(this.logTag, "incrementUploadFolderIndex: %s", path);
                        Files retryBatch = new Files();
                        retryBatch.addFileNode(this.currentFile);
                        this.executor.execute(this.finalizeTaskFactory.create(retryBatch, this, this.repo));
                    } else {
                        this.finishCurrentFile();
                    }

                    return;
                }
            }

            // Any other ClientSyncException, or a folder-full error past the limit, also removes
            // the file from the vault before moving on. Errors of other types skip this removal.
            this.vaultStore.removeFileFromVault(this.currentFile, "vault.db");
        }

        this.finishCurrentFile();
    }
}
