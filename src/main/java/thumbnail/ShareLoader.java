/*
 * Requests share data from the cloud service and hands the resulting map of share items to
 * registered completion listeners. A static one-permit semaphore lets only one ShareLoader wait
 * for a reply at a time, so each constructor blocks until the previous loader has released the
 * permit. The loader registers itself with the service on construction and unregisters when
 * applyQuery delivers the reply.
 */
package thumbnail;

import android.util.Log;

import app.cloud.CloudCommService;
import app.cloud.ShareData;
import app.cloud.ShareItem;
import cloud.ShareCompletionListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class ShareLoader extends NoOpListener {
    private CloudCommService source;
    private LinkedList<ShareCompletionListener> listeners;
    private Map<String, ShareItem> shares;

    private static Semaphore initLock = new Semaphore(1);
    /**
     * Set only when acquire succeeded. An interrupted constructor therefore never releases a
     * permit it does not hold, and a repeated release call is ignored.
     */
    private boolean holdsPermit;

    public ShareLoader(CloudCommService source) {
        this.source = source;
        this.listeners = new LinkedList<>();
        try {
            initLock.acquire();
            holdsPermit = true;
        } catch (InterruptedException e) {
            Log.e("printkit.photoservice", "ERROR in init");
            Thread.currentThread().interrupt();
        }

        this.source.addListener(this);
    }

    private void releasePermit() {
        if (holdsPermit) {
            holdsPermit = false;
            initLock.release();
        }
    }

    private void notifyListeners() {
        for (ShareCompletionListener listener : this.listeners) {
            listener.onComplete(this.shares);
        }
    }

    @Override
    public synchronized void applyQuery(ShareData transferInfo) {
        // A null reply still unregisters, releases the permit and notifies listeners, handing them
        // a null map.
        if (transferInfo != null) {
            this.shares = transferInfo.getItems();

            source.removeListener(this);
            releasePermit();

            this.notifyListeners();
        } else {
            Log.e("printkit.photoservice", "Share is NULL when getting a share.");
            source.removeListener(this);
            releasePermit();

            this.notifyListeners();
        }
    }

    public void addListener(ShareCompletionListener listener) {
        this.listeners.add(listener);
    }

    public void requestShares(ArrayList<String> contentTokens) {
        this.source.getSharedMedia(contentTokens);
    }
}
