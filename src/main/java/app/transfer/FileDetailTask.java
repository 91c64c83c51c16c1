/*
 * Checks in the background whether a file is available, through an AvailabilityChecker. compute
 * chooses the id-based check or the query-parameter check and stores any DvtException. onResult
 * always calls the callback once, with the Boolean or an error. @AutoFactory marks the class as
 * built through a generated factory.
 */
package app.transfer;

import concurrency.ContextPool;
import app.nornelin.AvailabilityChecker;
import app.task.BackgroundTaskCallback;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

@AutoFactory(allowSubclasses = true)
public class FileDetailTask extends BackgroundTask<Boolean> {
    private final AvailabilityChecker detailService;
    /**
     * Set only when the checker throws, and read by onResult when compute returns null.
     */
    private DvtException lastError;
    private final FileDetailQueryParameters queryParameters;
    private final BackgroundTaskCallback<Boolean> resultCallback;
    private long fileId;
    private boolean forceRefresh;
    private final Long userId;

    public FileDetailTask(
            @Provided AvailabilityChecker fileRepository,
            @Provided ContextPool contextPool,
            FileDetailQueryParameters queryParameters,
            long fileId,
            BackgroundTaskCallback<Boolean> resultCallback,
            boolean forceRefresh,
            Long userId) {
        super(contextPool);
        this.detailService = fileRepository;
        this.queryParameters = queryParameters;
        this.resultCallback = resultCallback;
        this.fileId = fileId;
        this.forceRefresh = forceRefresh;
        this.userId = userId;
    }

    @Override
    public Boolean compute() {
        // The callback is given this task before any work starts.
        resultCallback.setTask(this);
        try {
            // A fileId of 0 or more uses isAvailableForSize. A negative id such as -1 uses the
            // query parameters instead.
            return 0 <= fileId
                    ? detailService.isAvailableForSize(fileId, forceRefresh, userId)
                    : detailService.isAvailable(queryParameters, forceRefresh, userId);
        } catch (DvtException e) {
            lastError = e;
        }

        // A null return tells onResult that the check failed.
        return null;
    }

    @Override
    public void onResult(Boolean available) {
        if (null != available) {
            resultCallback.onSuccess(available);
        } else {
            if (null != lastError) {
                resultCallback.onError(lastError);
            } else {
                // A null result with no stored error, meaning the checker itself returned null,
                // still reaches onError through a generic DvtException.
                resultCallback.onError(new DvtException("", "no"));
            }
        }
    }
}
