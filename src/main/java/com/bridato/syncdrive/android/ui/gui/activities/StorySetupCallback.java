/*
 * Listener for a story load on GridActivity that fills the story header and then its tabs from the
 * loaded story.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.tasks.StoryDescriptionTask;

class StorySetupCallback implements StoryDescriptionTask.StoryDescriptionListener {

    final GridActivity activity;

    StorySetupCallback(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStoryLoaded(StoryDescriptionItem storyDescriptionItem) {
        activity.log.debug(GridActivity.class.getSimpleName(),
                "setupDetailScreenForStories().onStoryLoaded(%s)",
                storyDescriptionItem);
        // The header is applied before the tabs are set up.
        activity.applyStoryHeader(storyDescriptionItem);
        activity.setupStoryTabs(storyDescriptionItem);
    }

    @Override
    public void onStoryLoadFailed(Exception ex) {
        activity.log.error(GridActivity.class.getSimpleName(),
                "setupDetailScreenForStories().onStoryLoadedError(%s)",
                ex,
                ex);
        // On failure the screen is closed only if it was opened from a deep link; otherwise the
        // error is logged and the screen stays open.
        if (activity.fromDeepLink) {
            activity.exitToPrevious();
        }
    }
}
