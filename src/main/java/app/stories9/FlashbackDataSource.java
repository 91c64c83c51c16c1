/*
 * Loads the media items of one flashback album through a background task. loadStoryDescriptions
 * resets the query's paging and starts a FlashbackQueryTask on the shared ContextPool; its compute
 * step calls loadFlashbacks and its onResult hands the container to the callback. loadFlashbacks
 * asks a SyncEngine, fetched from its provider on every call, for the album's media ids and wraps
 * each id whose media the resolver can look up. A null id list gives a null container, which is
 * still passed to the callback.
 */
package app.stories9;

import app.callback5.ListCallback;
import app.sync.api.SyncEngine;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.tasks.BackgroundTask;
import javax.inject.Provider;
import features.stories.ui.StoryDescriptionLoader;
import concurrency.ContextPool;
import app.storydescription.DescriptionItemResolver;

import java.util.List;

/**
 * A data source to load Flashback descriptions.
 */

public class FlashbackDataSource implements StoryDescriptionLoader {

    private final DescriptionItemResolver mediaResolver;
    private final ContextPool taskExecutor;
    private final Provider<SyncEngine> flashbackRepositoryProvider;

    public FlashbackDataSource(Provider<SyncEngine> repository, ContextPool executor,
                               DescriptionItemResolver resolver) {
        this.flashbackRepositoryProvider = repository;
        this.taskExecutor = executor;
        this.mediaResolver = resolver;
    }

    @Override
    public void loadStoryDescriptions(ListQueryDto dto,
                                     final ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback) {
        // Paging is overwritten on the caller's dto, so the start item is 1 here and totalCount
        // below equals the number of kept items.
        dto.setStartItem(1);
        dto.setEndItem(0);
        new FlashbackQueryTask(this.taskExecutor, dto, callback).execute();
    }

    protected class FlashbackQueryTask extends BackgroundTask {

        ListQueryDto query;
        ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback;

        FlashbackQueryTask(ContextPool executor, ListQueryDto query,
                           ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback) {
            super(executor);
            this.query = query;
            this.callback = callback;
        }

        @Override
        public Object compute() {
            return FlashbackDataSource.this.loadFlashbacks(query);
        }

        @Override
        public void onResult(Object container) {
            // The cast is unchecked; a null container reaches onSuccess as null.
            callback.onSuccess((DescriptionContainer<AbstractCursorDescriptionItem>) container);
        }
    }

    DescriptionContainer<AbstractCursorDescriptionItem> loadFlashbacks(ListQueryDto postQueryDto) {
        DescriptionContainer<AbstractCursorDescriptionItem> container;
        List<AbstractCursorDescriptionItem> resultList = new java.util.ArrayList<>();
        String albumId = postQueryDto.getFilterUid();
        // The album id is the query's filter uid.
        List<String> flashbackMediaMetadata = flashbackRepositoryProvider.get().getMediaIdsFromStory(albumId);
        // A null type of item counts as a non-gallery flashback.
        boolean galleryFlashback = (postQueryDto.getTypeOfItem() != null
            && postQueryDto.getTypeOfItem().equals("GALLERY_FLASHBACKS"));

        if (flashbackMediaMetadata != null) {
            for (String metadataItem : flashbackMediaMetadata) {
                StoryItemDescription description = new StoryItemDescription(galleryFlashback);
                description.setMediaId(metadataItem);
                // Only add the item if its media can be looked up.
                if (mediaResolver.toDescriptionItemById(metadataItem) != null) {
                    resultList.add(description);
                }
            }

            container = new DescriptionContainer<>();
            // Example: 5 ids of which 3 resolve, with start item 1, give totalCount 1 - 1 + 3 = 3,
            // start 1 and end 0.
            container.setTotalCount(postQueryDto.getStartItem() - 1 + resultList.size());
            container.setResultList(resultList);
            container.setStartItem(postQueryDto.getStartItem());
            container.setEndItem(postQueryDto.getEndItem());
            // One container carries the whole album, so it is marked both first and final.
            container.setFinalContainer(true);
            container.setFirstContainer(true);
        } else {
            container = null;
        }

        return container;
    }

}
