package com.bridato.syncdrive.android.model.stories.content;

/**
 * Marks a description item that is a story (its items, title and dates), as opposed to a single
 * file, folder or album.
 */
public interface StoryContent {
}
