/*
 * Recovers repos one at a time from a queue shared by all instances. enqueue adds a repo, and
 * processQueue, if no recovery is running, takes the head without removing it and starts
 * BatchRecovery with this as callback. A successful batch run leads to FinalizeRequestTask on a
 * new thread. Its result, or a batch error, calls finishCurrentRepo, which removes the repo,
 * clears the running flag, then starts the next repo or deletes the vault database when the queue
 * is empty. The static running flag is only set under the RepoRecovery class lock.
 */
package app.recovery;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import app.model3.ItemList;

import app.recovery2.FileCreateCallback;
import app.recovery2.RecoveryDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RepoRecovery implements FileCreateCallback, FinalizeRequestTask.Listener {
    public static final String logTag = "Recovery" + RepoRecovery.class.getSimpleName();
    Logger logger;
    private static List<ItemList> pendingRepos = new ArrayList();
    /**
     * queue wraps pendingRepos in a synchronized list, so each single add, remove or get call is
     * atomic.
     */
    static List<ItemList> queue;
    // Shared by all instances so only one repo is recovered at a time
    static boolean running;
    ItemList currentRepo;
    RecoveryDatabase vaultStore;
    private final BatchRecovery batchRecovery;
    FinalizeRequestTask finalizeRequest;

    public RepoRecovery(Logger logger, BatchRecovery batchRecovery, FinalizeRequestTask finalizeRequest, RecoveryDatabase vaultStore) {
        this.vaultStore = vaultStore;
        this.logger = logger;
        this.batchRecovery = batchRecovery;
        this.finalizeRequest = finalizeRequest;
    }

    static {
        queue = Collections.synchronizedList(pendingRepos);
    }

    private void finishCurrentRepo() {
        synchronized (RepoRecovery.class) {
        this.setRunning(false);
        // The repo stays at the head of the queue while it is processed and is only removed here,
        // so a repo enqueued meanwhile lands behind it.
        queue.remove(this.currentRepo);
        this.currentRepo = null;
        if (queue.isEmpty()) {
            this.vaultStore.deleteVaultDatabase();
        } else {
            this.processQueue();
        }
        }

    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        this.logger.debug(logTag, "onSuccess()");
        this.finalizeRequest.configure(this.currentRepo.getId(), this);
        (new Thread(this.finalizeRequest)).start();
    }

    @Override
    public void onError(Throwable error) {
        this.logger.error(logTag, "onError(): ", error, new Object[0]);
        this.finishCurrentRepo();
    }

    public void onFinalizeFailed(Exception exception) {
        this.finishCurrentRepo();
    }

    public void onFinalizeSucceeded(String repoPath) {
        this.finishCurrentRepo();
    }

    public void enqueue(ItemList repo) {
        if (!StringUtils.isEmpty(repo.getId())) {
            // Only currentRepo is compared, not the rest of the queue; a repo equal to the one
            // being recovered is not queued again.
            if (this.currentRepo == null || StringUtils.isEmpty(this.currentRepo.getId()) || !this.currentRepo.equals(repo)) {
                queue.add(repo);
                this.logger.debug(logTag, "repo queued: %s", repo.getId());
                this.processQueue();
            }
        }

    }

    void processQueue() {
        // running is checked and set under the same class-wide lock used by setRunning.
        synchronized (RepoRecovery.class) {
        if (running) {
            this.logger.debug(logTag, "recovery already running!");
        } else {
            ItemList repo = null;
            if (!queue.isEmpty()) {
                this.setRunning(true);
                if (!queue.isEmpty()) {
                    repo = queue.get(0);
                    this.logger.debug(logTag, "retrieveNextRepo() : " + repo);
                }

                this.currentRepo = repo;
                BatchRecovery batch = this.batchRecovery;
                if (!StringUtils.isEmpty(repo.getId())) {
                    batch.callback = this;
                    batch.repo = repo;
                    batch.startBatch();
                }

            } else {
                // With an empty queue, the batch callback and the finalize listener are detached
                // from this instance.
                setRunning(false);
                if (batchRecovery.callback != null) {
                    batchRecovery.callback = null;
                }

                if (finalizeRequest.listener != null) {
                    finalizeRequest.listener = null;
                }
            }
        }
        }
    }

    void setRunning(boolean state) {
        synchronized (RepoRecovery.class) {
            running = state;
        }
    }
}
