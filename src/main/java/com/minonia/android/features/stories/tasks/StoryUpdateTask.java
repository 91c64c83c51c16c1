/*
 * Renames a story through the sync engine and reports success or failure to a listener. compute
 * sends the stored id and title to renameStory2. onResult treats any non-null Integer as success
 * and echoes back the id and title the task was given, not values read from the engine.
 */
package com.minonia.android.features.stories.tasks;

import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import app.sync.api.SyncEngine;

import java.lang.ref.WeakReference;
import javax.inject.Provider;

public class StoryUpdateTask extends com.minonia.android.tasks.BackgroundTask {

    protected final Logger logger;
    protected final String storyId;
    protected final String storyTitle;
    protected final Provider<SyncEngine> storyServiceProvider;
    /**
     * Held weakly, so if the listener has been collected the outcome is discarded without a
     * callback.
     */
    protected final WeakReference<StoryUpdateListener> listenerReference;

    public StoryUpdateTask(Logger logger, Provider<SyncEngine> service, ContextPool executor, String id, String title, StoryUpdateListener listener) {
        super(executor);
        this.listenerReference = new WeakReference<>(listener);
        this.logger = logger;
        this.storyId = id;
        this.storyTitle = title;
        this.storyServiceProvider = service;
    }

    @Override
    public Object compute() {
        return storyServiceProvider.get().renameStory2(storyId, storyTitle);
    }

    @Override
    public void onResult(Object o) {
        // The Integer's value is never inspected, so 0 or -1 still counts as success. Only null
        // leads to onError.
        Integer result = (Integer) o;
        StoryUpdateListener listener = listenerReference.get();
        if (listener != null) {
            if (result != null) {
                listener.onStoryUpdated(storyId, storyTitle);
            } else {
                listener.onError(new Exception("Unable to update story"));
            }
        }
    }

    public interface StoryUpdateListener {
        void onStoryUpdated(String id, String title);

        void onError(Exception e);
    }
}
