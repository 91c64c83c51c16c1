/*
 * Checks whether any story comes back when the first string parameter and the limit 1 are passed
 * to the sync engine's getStoriesFrom, then tells a listener the outcome. It runs on the project's
 * AsyncTask base, which receives the logger and model holder. onPostExecute calls the base first
 * and then the weakly held listener.
 */
package com.minonia.android.features.stories.tasks;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;
import app.sync.api.SyncEngine;

import java.lang.ref.WeakReference;
import java.util.List;
import javax.inject.Provider;

public class StoryLookupTask extends AsyncTask {

    protected final Provider<SyncEngine> storyServiceProvider;
    protected final WeakReference<StoryLookupListener> listenerReference;

    public StoryLookupTask(Logger logger, ModelHolder modelHolder, Provider<SyncEngine> service, StoryLookupListener listener) {
        super(logger, modelHolder);
        listenerReference = new WeakReference<>(listener);
        this.storyServiceProvider = service;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array must really be a String[] holding at least one element, since element 0
        // is the lookup key.
        String[] params2 = (String[]) params;
        return storyServiceProvider.get().getStoriesFrom(params2[0], 1);
    }

    @Override
    protected void onPostExecute(Object o) {
        List minimalStoryResult = (List) o;
        // The base onPostExecute runs before the listener is notified, even when the listener has
        // already been collected.
        super.onPostExecute(minimalStoryResult);
        StoryLookupListener listener = listenerReference.get();
        if (listener != null) {
            // Null and empty lists both count as not found. Any non-empty list counts as found.
            if (minimalStoryResult != null && !minimalStoryResult.isEmpty()) {
                listener.onStoryFound();
            } else {
                listener.onStoryNotFound(new Exception("Unable to find story"));
            }
        }
    }

    public interface StoryLookupListener {
        void onStoryFound();

        void onStoryNotFound(Exception e);
    }
}
