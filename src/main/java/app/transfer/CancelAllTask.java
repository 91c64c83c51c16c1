/*
 * Runs the download queue's cancelAll3 on the inherited AsyncTask machinery, then logs, and
 * returns true whenever that call completes without throwing.
 */
package app.transfer;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.util.AsyncTask;

import app.lazy.ModelHolder;

public class CancelAllTask extends AsyncTask<Void, Void, Boolean> {

    private final DownloadQueue downloadQueue;

    public CancelAllTask(Logger logger, ModelHolder helper, DownloadQueue downloadQueue) {
        super(logger, helper);
        this.downloadQueue = downloadQueue;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Any exception from cancelAll3 escapes before the log line and the true result.
        downloadQueue.cancelAll3();
        logger.debug("a", "after cancelAll");
        return true;
    }
}
