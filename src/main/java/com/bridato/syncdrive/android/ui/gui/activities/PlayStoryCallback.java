/*
 * Listener for a story load started from GridActivity: on success it opens the story actions for a
 * gallery query scoped to that story, and on failure it only logs.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.tasks.StoryDescriptionTask;

class PlayStoryCallback implements StoryDescriptionTask.StoryDescriptionListener {

    final GridActivity activity;

    PlayStoryCallback(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStoryLoaded(StoryDescriptionItem storyDescriptionItem) {
        activity.log.debug(GridActivity.class.getSimpleName(),
                "playStory().onStoryLoaded(%s)",
                storyDescriptionItem);
        // A new ListQueryDto is built on each callback. secondaryFragment is read from the
        // activity at callback time, not when the load was started.
        ListQueryDto query = new ListQueryDto("TYPE_GALLERY_WITH_SPECIFIC_STORY");
        activity.storyManager.getStoryActions().showStoryActions(activity, query, storyDescriptionItem, activity.secondaryFragment);
    }

    @Override
    public void onStoryLoadFailed(Exception ex) {
        activity.log.error(GridActivity.class.getSimpleName(),
                "onRenameStorySelected().onStoryLoadedError(%s)",
                ex,
                ex);
    }
}
