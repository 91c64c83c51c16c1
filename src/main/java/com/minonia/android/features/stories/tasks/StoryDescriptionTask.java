/*
 * Loads one story's description item for a listener, looking in the description cache first and
 * falling back to the sync engine. compute returns the cached item, or maps the engine's story
 * through the resolver and stores the result in the cache, or returns null. onResult turns that
 * into onStoryLoaded or onStoryLoadFailed. AutoFactory builds the factory that supplies the
 * injected parts, while the caller gives the story id and listener.
 */
package com.minonia.android.features.stories.tasks;

import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;

import app.stories2.StoryDescriptionCache;
import app.storydescription.DescriptionItemResolver;
import concurrency.ContextPool;
import app.sync.api.SyncEngine;

import java.lang.ref.WeakReference;
import javax.inject.Provider;

@AutoFactory(allowSubclasses = true)
public class StoryDescriptionTask extends BackgroundTask {

    protected final Logger logger;
    protected final Provider<SyncEngine> storyServiceProvider;
    protected final WeakReference<StoryDescriptionListener> listenerReference;
    protected final String storyId;
    protected final StoryDescriptionCache storyCache;
    protected final DescriptionItemResolver descriptionMapper;

    public StoryDescriptionTask(@Provided Logger logger, @Provided Provider<SyncEngine> service, @Provided StoryDescriptionCache storyCache, @Provided DescriptionItemResolver mapper, @Provided ContextPool executor, String storyId, StoryDescriptionListener listener) {
        super(executor);
        this.logger = logger;
        this.storyServiceProvider = service;
        this.storyCache = storyCache;
        this.descriptionMapper = mapper;
        this.listenerReference = new WeakReference<>(listener);
        this.storyId = storyId;
    }

    @Override
    public Object compute() {
        logger.debug("b", "doInBackground(), storyId: %s", storyId);

        // A null or empty id skips both the cache and the engine and ends as onStoryLoadFailed.
        if (TextUtils.isEmpty(storyId)) {
            return null;
        }

        StoryDescriptionItem item;
        // The constructor accepts a null cache, so every cache access here is guarded.
        item = storyCache != null ? storyCache.getItem(storyId) : null;

        // If there is no item already in the cache, then request it from the story service
        if (item == null) {
            // Only a cache miss reaches the engine. A null from the resolver is passed through and
            // reported as a failure.
            item = descriptionMapper.toStoryDescriptionItem(storyServiceProvider.get().getStory(storyId));
            if (item != null && storyCache != null) {
                // Keyed by the item's own story id rather than the requested one, so a later
                // lookup hits the cache only when the two match.
                storyCache.putItem(item.getStoryId(), item);
            }
        }
        return item;
    }

    @Override
    public void onResult(Object o) {
        StoryDescriptionItem result = (StoryDescriptionItem) o;
        // Weakly held, so a collected listener gets no callback at all.
        StoryDescriptionListener listener = listenerReference.get();
        if (listener != null) {
            if (result != null) {
                listener.onStoryLoaded(result);
            } else {
                listener.onStoryLoadFailed(new Exception("Unable to find story"));
            }
        }
    }

    public interface StoryDescriptionListener {
        void onStoryLoaded(StoryDescriptionItem result);

        void onStoryLoadFailed(Exception e);
    }
}
