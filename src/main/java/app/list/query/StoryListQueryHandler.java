/*
 * Forwards list queries and their callback unchanged to loadSmartAlbum on the stored data source;
 * results arrive through the callback, not as a return value.
 */
package app.list.query;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

import app.callback5.ListCallback;
import app.stories2.DescriptionLoader;
import app.stories9.SmartAlbumDataSource;

/**
 * Adapter that forwards list queries to the smart album data source.
 */
public class StoryListQueryHandler implements DescriptionLoader {

    /**
     * This field is package-private and not final, so code in the same package can replace the
     * source after construction, and later queries then go to the new one.
     */
    SmartAlbumDataSource source;
    public StoryListQueryHandler(SmartAlbumDataSource source) {
        this.source = source;
    }

    @Override
    public void loadDescriptions(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> listCallback) {
        source.loadSmartAlbum(listQueryDto, listCallback);
    }
}
