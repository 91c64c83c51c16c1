/*
 * Assembles a user-driven story from a list of description items. For each non-null item it looks
 * up synced entries by checksum and takes the first. If that entry is a ClientSyncFolderItem, it
 * converts it with MediaItemBuilder.createStoryItem as USER_DRIVEN; entries it rejects are left
 * out. The skipped-item counter lives in the MediaItemBuilder and is reset at the start of each
 * build.
 */
package com.minonia.android.features.stories.builder;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource;

import app.asset.ContentItem;

import java.util.ArrayList;
import java.util.List;

import stories.MediaStoryData;

import app.sync4.ClientSyncRepository;

public class StoryBuilder {
    private final Logger logger;
    private final MediaItemBuilder mediaItemBuilder;
    private final ClientSyncRepository sourceProvider;

    public StoryBuilder(Logger logger, MediaItemBuilder mediaItemBuilder, ClientSyncRepository clientSyncRepository) {
        this.logger = logger;
        this.mediaItemBuilder = mediaItemBuilder;
        this.sourceProvider = clientSyncRepository;
    }

    /**
     * Other createStoryItem calls on the same MediaItemBuilder, made between a build and this
     * read, also add to the value returned.
     */
    public int getSkippedCount() {
        return this.mediaItemBuilder.getSkippedCount();
    }

    public MediaStoryData buildStory(List<DescriptionItem> items, int kind, MediaStoryGenerationType mediaStoryGenerationType, String coverUrl) {
        this.logger.debug("a", "Constructing a story to Play with Real Networks", new Object[0]);
        MediaStoryData mediaStoryData = null;
        ArrayList arrayList = new ArrayList();
        // Resetting first makes the count cover only this build. Example: three items with one
        // dropped for a bad date leave a two-item story and a count of 1. Size rejections are not
        // counted.
        this.mediaItemBuilder.resetSkippedCount();
        for (DescriptionItem descriptionItem : items) {
            if (descriptionItem != null) {
                // The lookup result is cast to ClientSyncFolderItemSource, so any other type
                // throws ClassCastException.
                ClientSyncFolderItemSource source = (ClientSyncFolderItemSource) this.sourceProvider.getItemsByField(descriptionItem.getChecksum());
                MediaStoryItem mediaStoryItem = null;
                if (source.getCount() > 0) {
                    // Only index 0 is used when several entries share a checksum.
                    ContentItem item = source.getItem(0);
                    if (item instanceof ClientSyncFolderItem) {
                        mediaStoryItem = this.mediaItemBuilder.createStoryItem((ClientSyncFolderItem) item, MediaItemBuilder.ItemType.USER_DRIVEN);
                    }
                }
                if (mediaStoryItem != null) {
                    arrayList.add(mediaStoryItem);
                }
            }
        }
        // If no item survives, including when the input list is empty, the method returns null
        // rather than an empty story, so callers must handle null.
        if (!arrayList.isEmpty()) {
            // The story gets a null id and an empty title. Only the items, generation type and
            // cover URL are filled in.
            mediaStoryData = new MediaStoryData(null, kind, "");
            mediaStoryData.setItems(arrayList);
            mediaStoryData.setGenerationType(mediaStoryGenerationType);
            mediaStoryData.setCoverUrl(coverUrl);
        }
        return mediaStoryData;
    }
}
