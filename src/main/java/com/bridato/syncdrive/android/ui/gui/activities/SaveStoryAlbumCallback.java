/*
 * Listener for a story load on GridActivity that opens the album-saving screen titled after the
 * loaded story, with the result expected under request code 1.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;

import com.minonia.android.features.welbevik.model.payload.AlbumType;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.tasks.StoryDescriptionTask;
import com.minonia.syncdrive.btcloud.R;

class SaveStoryAlbumCallback implements StoryDescriptionTask.StoryDescriptionListener {

    final GridActivity activity;

    SaveStoryAlbumCallback(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStoryLoaded(StoryDescriptionItem storyDescriptionItem) {
        activity.log.debug(GridActivity.class.getSimpleName(),
                "saveStoryitemsAsAlbum().onStoryLoaded(%s)",
                storyDescriptionItem);
        // A null story ends the callback with nothing started and currentStory left as it was.
        if (storyDescriptionItem != null) {
            // currentStory is set before the launch, so it already holds this story when the
            // result for request code 1 reaches the activity.
            activity.currentStory = storyDescriptionItem;
            Intent saveAlbum = activity.bundleUtil.createAlbumActionLauncher(activity)
                    .createAlbumIntentWithTitles(activity.storyTitleFormatter.resolveTitle(storyDescriptionItem),
                            activity.getString(R.string.save).toUpperCase(),
                            AlbumType.IMAGES);
            activity.startActivityForResult(saveAlbum, 1);
        }
    }

    @Override
    public void onStoryLoadFailed(Exception ex) {
        activity.log.error(GridActivity.class.getSimpleName(),
                "saveStoryitemsAsAlbum().onStoryLoadedError(%s)",
                ex,
                ex);
    }
}
