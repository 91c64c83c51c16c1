/*
 * Fetches usage through the BackgroundTask flow and reports it to a callback. compute() stores any
 * exception in the error field and returns null. onResult then turns a non-null result into
 * onSuccess and a null one into handleError with that stored error, so the two steps share state
 * and must run in that order.
 */
package app.usage;

import app.callback5.TaskCallback;
import app.dv.repo.UsageProvider;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

import concurrency.ContextPool;

@AutoFactory(allowSubclasses = true)
public class UsageTask extends BackgroundTask {

    private final UsageProvider usageService;
    private TaskCallback<Usage> callback;
    private Exception error;

    public UsageTask(@Provided UsageProvider usageService, @Provided ContextPool platform,
                     TaskCallback<Usage> callback) {
        super(platform);
        this.usageService = usageService;
        this.callback = callback;
    }

    @Override
    public Object compute(){
        Usage usage = null;
        try {
            usage = usageService.getUsage2(false, null);
        } catch (Exception e) {
            error = e;
        }
        return usage;
    }

    @Override
    public void onResult(Object result) {
        Usage usage = (Usage) result;
        if (callback != null) {
            if (usage != null) {
                callback.onSuccess(usage);
            } else {
                // error stays null when getUsage2 returns null without throwing, so handleError
                // can receive null.
                callback.handleError(error);
            }
        }
    }
}
