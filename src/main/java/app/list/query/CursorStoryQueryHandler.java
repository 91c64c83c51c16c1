/*
 * Forwards cursor list queries to the story data source of a StoryComponent, with results
 * delivered only through the callback.
 */
package app.list.query;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;

import app.callback5.ListCallback;
import app.stories2.CursorDescriptionLoader;
import features.stories.ui.StoryComponent;

/**
 * Adapter that forwards cursor list queries to the story data source.
 */
public class CursorStoryQueryHandler implements CursorDescriptionLoader {

    private StoryComponent cursorProvider;

    public CursorStoryQueryHandler(StoryComponent cursorProvider) {
        this.cursorProvider = cursorProvider;
    }

    /**
     * The data source is requested from the component on each call rather than kept, and the query
     * and callback are passed to it unchanged.
     */
    @Override
    public void loadDescriptions(ListQueryDto listQueryDto,
                                 ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> listCallback) {
        cursorProvider.getStoryDataSource().loadStoryDescriptions(listQueryDto, listCallback);
    }
}
