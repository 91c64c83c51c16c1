/*
 * Abstract base for restore tasks that run as an AsyncTask: it passes the logger and executor
 * holder to the parent and keeps a ConfigManager for subclasses to read.
 */
package app.restore3;

import app.config4.ConfigManager;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import app.lazy.ModelHolder;

public abstract class BaseRestoreTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected final ConfigManager accountInfo;

    public BaseRestoreTask(Logger logger, ModelHolder executor, ConfigManager accountInfo) {
        super(logger, executor);
        this.accountInfo = accountInfo;
    }
}
