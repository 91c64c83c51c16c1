package tasks;

import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;

import java.util.List;

import app.callback5.TaskCallback;
import app.stories.StoryRepository;
import app.storydescription.DescriptionItemResolver;
import concurrency.ContextPool;

/**
 * Loads the flashbacks (each mapped to a story item with its hero item) off the main thread and
 * hands the list to the callback.
 */
public class FlashbackFetchTask extends BackgroundTask<Object> {

    private final Logger logger;
    private final StoryRepository flashbackFetcher;
    private final TaskCallback<Object> callback;

    /**
     * @param itemResolver the resolver the flashback screen shares with its adapter; the
     *                     repository maps the flashbacks with it, so the task itself needs no call on it
     */
    public FlashbackFetchTask(Logger logger, ContextPool executor, StoryRepository flashbackFetcher,
                              DescriptionItemResolver itemResolver, TaskCallback<Object> callback) {
        super(executor);
        this.logger = logger;
        this.flashbackFetcher = flashbackFetcher;
        this.callback = callback;
    }

    @Override
    public Object compute() {
        List<StoryDescriptionItem> flashbacks = flashbackFetcher.getStories();
        logger.d("FlashbackFetchTask", "flashbacks fetched: %d", flashbacks.size());
        return flashbacks;
    }

    @Override
    public void onResult(Object flashbacks) {
        callback.onSuccess(flashbacks);
    }
}
