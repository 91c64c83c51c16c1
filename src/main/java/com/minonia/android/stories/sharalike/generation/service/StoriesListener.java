/*
 * Reports the result of a generation run back to the service that created it, through that
 * service's logger, notifier and broadcaster fields. On success it logs, hands the story data to
 * the notifier and broadcasts completion. On error it logs and broadcasts a change only on
 * request.
 */
package com.minonia.android.stories.sharalike.generation.service;

import android.content.Intent;

import app.stories5.StoryListener;

import stories.MediaStoryData;

class StoriesListener implements StoryListener.Listener {

    final StoryGenerationService service;

    final Intent intent;

    StoriesListener(final StoryGenerationService service,
                    final Intent i) {
        this.service = service;
        this.intent = i;
    }

    @Override
    public void onSuccess(final MediaStoryData mediaStoryData) {
        service.log.d("StoryGenerationService", "StoriesListener().storiesGenerationComplete()");
        service.log.d("StoryGenerationService", "StoriesListener().storiesGenerationComplete(), mediaStory: %s", mediaStoryData);
        service.foregroundNotifier.onStoryGenerated(mediaStoryData, 1);
        service.storyChangesHandler.sendStoryCompletion();
    }

    @Override
    public void onError(final Exception exception) {
        service.log.e("StoryGenerationService", "StoriesListener().storiesGenerationError(%s)", exception, exception);
        // A null intent, or one without the withChanges extra, counts as false, so no broadcast is
        // sent.
        if (intent != null && intent.getBooleanExtra("withChanges", false)) {
            service.storyChangesHandler.sendStoriesChanged();
        }
    }
}
