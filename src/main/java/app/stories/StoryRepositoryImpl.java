/*
 * Serves stories by reading flashback metadata from a SyncEngine and converting it with a
 * DescriptionItemResolver. The engine is fetched from its provider inside each method rather than
 * stored, so every call works against whatever instance the provider yields at that moment.
 */
package app.stories;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.util.Logger;

import javax.inject.Provider;
import app.storydescription.DescriptionItemResolver;
import stories.StoryMetadata;
import app.sync.api.SyncEngine;

import java.util.List;

public class StoryRepositoryImpl implements StoryRepository {

    /**
     * Kept as a provider, matching how StoryRepositoryFactory passes it, so the engine is looked
     * up per call.
     */
    private final Provider<SyncEngine> storyManagerProvider;
    private final DescriptionItemResolver mapper;
    private final Logger logger;

    public StoryRepositoryImpl(Logger logger, DescriptionItemResolver mapper, Provider<SyncEngine> storyManagerProvider) {
        this.logger = logger;
        this.mapper  = mapper;
        this.storyManagerProvider = storyManagerProvider;
    }

    @Override
    public List<StoryDescriptionItem> getStories() {
        List<StoryMetadata> stories = storyManagerProvider.get().getFlashbacks2();
        return mapper.toStoryDescriptionItems(stories);
    }

    @Override
    public int getCount (){
        // Every stored flashback (ids since year 0) is deleted and the number deleted returned;
        // HighlightManager clears them this way before generating highlights.
        List<String> storyMediaIds = storyManagerProvider.get().getFlashbackIdsSince(0);
        return storyManagerProvider.get().deleteFlashbacks2(storyMediaIds);
    }

    // Resolves only the first media id of the story.
    @Override
    public DescriptionItem toDescriptionItem(StoryDescriptionItem storyDescriptionItem) {
        // A null media id list and an empty one both end in a null result, because the loop body
        // never runs.
        if (storyDescriptionItem.getStoryMediaIdList() != null){
            for (String mediaId: storyDescriptionItem.getStoryMediaIdList()) {
                return mapper.toDescriptionItemById(mediaId);
            }
        }
        return null;
    }

    @Override
    public StoryDescriptionItem getFirstStory() {
        StoryMetadata firstStory = storyManagerProvider.get().getRecentFlashback2();
        return mapper.toStoryDescriptionItem(firstStory);
    }

}
