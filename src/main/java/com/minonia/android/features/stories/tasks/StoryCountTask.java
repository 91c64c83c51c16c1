/*
 * Asks the sync engine for the number of stories and reports it to a listener. compute returns the
 * engine's count, and onResult turns that value into onCountLoaded, or into onCountError when it
 * is null.
 */
package com.minonia.android.features.stories.tasks;

import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import app.sync.api.SyncEngine;

import java.lang.ref.WeakReference;
import javax.inject.Provider;

public class StoryCountTask extends BackgroundTask {

    protected final Logger logger;
    protected final Provider<SyncEngine> storyServiceProvider;
    /**
     * Held weakly so a pending task does not keep its listener alive. If the listener has been
     * collected, the result is dropped with no callback.
     */
    protected final WeakReference<StoryCountListener> listenerReference;

    public StoryCountTask(Logger logger, Provider<SyncEngine> service, ContextPool contextPool, StoryCountListener listener) {
        super(contextPool);
        listenerReference = new WeakReference<>(listener);
        this.logger = logger;
        this.storyServiceProvider = service;
    }

    @Override
    public Object compute() {
        return storyServiceProvider.get().getStoryCount();
    }

    @Override
    public void onResult(Object countItem) {
        // The cast expects the Integer from compute. A null count becomes an error callback
        // instead of failing on unboxing.
        Integer n = (Integer) countItem;
        StoryCountListener listener = listenerReference.get();
        if (listener != null) {
            if (n != null) {
                listener.onCountLoaded(n);
            } else {
                listener.onCountError(new Exception("Unable to get count"));
            }
        }
    }

    public interface StoryCountListener {
        void onCountLoaded(int count);

        void onCountError(Exception e);
    }
}
