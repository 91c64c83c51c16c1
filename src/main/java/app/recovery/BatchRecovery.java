/*
 * Drives recovery of one repo's pending files in batches read from the "vault.db" recovery
 * database. startBatch loads the repo's file list and runs a FinalizeTask on a single-thread
 * executor, with this object as its callback. onSuccess deletes the reported nodes from the
 * database and loads the next batch, until an empty load reports onSuccess(null) to the owner's
 * callback. On a batch error, the same files go to FolderRetryRecovery, which calls back here when
 * it is done. callback and repo must be set before startBatch runs.
 */
package app.recovery;

import android.database.sqlite.SQLiteDatabase;

import app.model3.ItemList;

import app.recovery2.FileCreateCallback;
import app.recovery2.RecoveryDatabase;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BatchRecovery implements FileCreateCallback {
    public static final String logTag = "Recovery" + BatchRecovery.class.getSimpleName();
    protected ExecutorService executor;
    public final Logger logger;
    FileCreateCallback callback;
    Files files;
    ItemList repo;
    FinalizeTaskFactory uploadFactory;
    private final RecoveryDatabase vaultStore;
    private final FolderRetryRecovery fileTask;

    public BatchRecovery(FinalizeTaskFactory uploadFactory, Logger logger, RecoveryDatabase vaultStore, FolderRetryRecovery fileTask) {
        this.executor = Executors.newSingleThreadExecutor();
        this.uploadFactory = uploadFactory;
        this.logger = logger;
        this.vaultStore = vaultStore;
        this.fileTask = fileTask;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        if (nodes != null) {
            this.logger.debug(logTag, "onSuccess: %d", nodes.size());
            // Nodes are deleted one at a time through the same database handle. A null node list
            // skips deletion but still reloads, which is what happens when FolderRetryRecovery
            // reports completion.
            SQLiteDatabase db = this.vaultStore.openRecoveryDatabase("vault.db");

            for (FileNode node : nodes) {
                this.vaultStore.deleteFileFromDatabase(db, node);
            }
        }

        this.startBatch();
    }

    void startBatch() {
        this.files = this.vaultStore.loadFiles("vault.db", this.repo.getId());
        if (this.files != null && this.files.getFileList() != null && !this.files.getFileList().isEmpty()) {
            this.executor.execute(this.uploadFactory.create(this.files, this, this.repo));
        } else {
            if (this.callback != null) this.callback.onSuccess(null);
        }
    }

    @Override
    public void onError(Throwable error) {
        this.logger.error(logTag, "onError: ", error, new Object[0]);
        // Fall back to uploading the batch one file at a time
        this.fileTask.start(this.files, this.repo, this);
    }
}
