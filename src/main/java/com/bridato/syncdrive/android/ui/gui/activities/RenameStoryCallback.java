/*
 * Listener for a story load on GridActivity that, once the story arrives, asks the activity's
 * secondaryFragment to rename it; a failed load is only logged.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.tasks.StoryDescriptionTask;

class RenameStoryCallback implements StoryDescriptionTask.StoryDescriptionListener {
    final GridActivity activity;

    RenameStoryCallback(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStoryLoaded(StoryDescriptionItem storyDescriptionItem) {
        activity.log.debug(GridActivity.class.getSimpleName(),
                "onRenameStorySelected().onStoryLoaded(%s)",
                storyDescriptionItem);
        // The activity is passed along with the story, and secondaryFragment is read at callback
        // time.
        activity.secondaryFragment.renameStory(storyDescriptionItem, activity);
    }

    @Override
    public void onStoryLoadFailed(Exception ex) {
        activity.log.error(GridActivity.class.getSimpleName(),
                "onRenameStorySelected().onStoryLoadedError(%s)",
                ex,
                ex);
    }
}
