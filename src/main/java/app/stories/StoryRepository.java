/*
 * Abstracts access to stories as lists, single items and a count, plus conversion of one story
 * into a DescriptionItem.
 */
package app.stories;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.features.stories.model.StoryDescriptionItem;

import java.util.List;

public interface StoryRepository {
    List<StoryDescriptionItem> getStories();

    DescriptionItem toDescriptionItem(StoryDescriptionItem storyDescriptionItem);

    int getCount();

    StoryDescriptionItem getFirstStory();
}
