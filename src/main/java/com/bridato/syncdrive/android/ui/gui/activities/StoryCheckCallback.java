/*
 * Receives the result of a story lookup for GridActivity. A found story opens the stories view,
 * and either outcome resets the activity's loadStoryTask reference to null.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.minonia.android.features.stories.tasks.StoryLookupTask;

class StoryCheckCallback implements StoryLookupTask.StoryLookupListener {
    final GridActivity gridActivity;

    StoryCheckCallback(GridActivity gridActivity) {
        this.gridActivity = gridActivity;
    }

    @Override
    public void onStoryFound() {
        RootActivity rootActivity = this.gridActivity;
        GridActivity.StoryTab[] storyTabArr = GridActivity.storyTabs;
        rootActivity.log.d("GridActivity", "CheckIfStoryExistTask.Callback().onSuccess()", new Object[0]);
        // Stories are opened first; the task reference is cleared only afterwards.
        this.gridActivity.openStories();
        this.gridActivity.loadStoryTask = null;
    }

    @Override
    public void onStoryNotFound(Exception exc) {
        // The exception is neither logged nor shown; a failed lookup only resets loadStoryTask.
        RootActivity rootActivity = this.gridActivity;
        GridActivity.StoryTab[] storyTabArr = GridActivity.storyTabs;
        rootActivity.log.d("GridActivity", "CheckIfStoryExistTask.Callback().onError()", new Object[0]);
        this.gridActivity.loadStoryTask = null;
    }
}
