/*
 * Turns media story items into a smart-selected story, and saves a story to the story database
 * when it has enough items. toStory runs a fresh SmartSelector over the items under a localized
 * provider name, and the StoriesFormatter builds the story data from the selection. isValid goes
 * the other way: it maps the story's items back into a SmartSelection and saves it through
 * SaveSelectionTask within the configured item bounds. On success it reports to the result
 * callback, and it writes the saved description's id into the story's title.
 */
package app.stories5;

import android.content.Context;

import app.contents.ElapsedTimeUtil;
import description2.StoryDescription;
import app.story.helper.StoryDbHelper;
import app.stories7.StoriesFormatter;
import app.sync.api.ResultCallback;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import javax.inject.Provider;
import pik.PlateformeSpecificImageReader;
import stories.MediaStoryData;
import stories3.SaveSelectionTask;
import stories3.SmartSelection;
import stories3.SmartSelector;

import java.util.List;

public class StoriesGenerator implements StoryConverter {

    private final Logger logger;

    private final Context context;

    private final int maxStoryItems;

    private final int minStoryItems;

    private final StoryDbHelper storyRepository;

    private final StoriesFormatter itemMapper;

    private final ResultCallback analytics;

    private final Provider<PlateformeSpecificImageReader> imageReaderProvider;

    public StoriesGenerator(
            Logger logger,
            Context context,
            StoryDbHelper storyRepository,
            StoriesFormatter itemMapper,
            ResultCallback appAnalytics,
            Provider<PlateformeSpecificImageReader> imageReaderProvider,
            int minStoryItems,
            int maxStoryItems
    ) {
        this.logger = logger;
        this.context = context;
        this.storyRepository = storyRepository;
        this.itemMapper = itemMapper;
        this.analytics = appAnalytics;
        this.imageReaderProvider = imageReaderProvider;
        this.minStoryItems = minStoryItems;
        this.maxStoryItems = maxStoryItems;
    }

    @Override
    public boolean isValid(MediaStoryData story) {
        SmartSelection selectionIn = new SmartSelection();

        // Null items are skipped and do not count toward minStoryItems.
        for (MediaStoryItem item : story.getItems()) {
            if (item != null) {
                selectionIn.addItem(itemMapper.toMediaModel(item));
            }
        }

        StoryDescription storyDescription = new StoryDescription();
        storyDescription.setTitle(story.getOwnerId());
        storyDescription.setStartDate(story.getCreatedDate().getTime());
        storyDescription.setEndDate(story.getStartDate().getTime());

        selectionIn.setStoryDescription(storyDescription);

        // With minStoryItems 5 and three non-null items, the check fails and nothing is saved; the
        // title is also left unchanged on this path.
        if (selectionIn.isEmpty() || (selectionIn.getItemsSize() < minStoryItems)) {
            return false;
        }

        logger.debug("StoriesGenerator","doSaveSelectionAsStory()");
        long startTime = System.currentTimeMillis();
        SaveSelectionTask task = new SaveSelectionTask(logger, storyRepository, maxStoryItems);
        boolean result = task.doSave2(selectionIn, minStoryItems);
        if (result) {
            analytics.onResult(1);
        }
        logger.debug("StoriesGenerator","doSaveSelectionAsStory(), done: %dms", ElapsedTimeUtil.elapsedSince(startTime));

        // Runs whether or not the save succeeded, so a failed save still replaces the story title
        // with the description id.
        story.setTitle(String.valueOf(selectionIn.getStoryDescription().getId()));
        return result;
    }

    @Override
    public MediaStoryData toStory(List<MediaStoryItem> items) {
        // A new selector is built on every call, so no selection state carries over between
        // stories.
        SmartSelector selector = new SmartSelector(logger, context, itemMapper, imageReaderProvider);
        String name = context.getString(R.string.stories_sharalike_smart_select_provider_name);
        SmartSelection smartSelection = selector.selectItems(items, name);
        logger.debug("StoriesGenerator", "doSmartSelection(), smartSelection: %s", smartSelection);
        return itemMapper.buildStoryWithDetails(smartSelection);
    }
}
