/*
 * Forwards story list queries to whichever loader the provider supplies. Results come back only
 * through the callback, because the call returns nothing.
 */
package app.list.query;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;

import app.callback5.ListCallback;
import app.stories2.StoryDescriptionLoader;
import features.stories.ui.StoryDescriptionLoaderProvider;

/**
 * Adapter that forwards story list queries to the story description loader.
 */

public class CursorStoryQueryAdapter implements StoryDescriptionLoader{

    private final StoryDescriptionLoaderProvider listProvider;

    public CursorStoryQueryAdapter(StoryDescriptionLoaderProvider listProvider) {
        this.listProvider = listProvider;
    }

    /**
     * The loader is looked up on every call rather than stored, so each query reaches the loader
     * the provider returns at that moment. The query and callback pass through unchanged.
     */
    @Override
    public void loadStoryDescriptions(ListQueryDto listQueryDto,
                                      ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> listCallback) {
        listProvider.getStoryDescriptionLoader().loadStoryDescriptions(listQueryDto, listCallback);
    }
}
