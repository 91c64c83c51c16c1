/*
 * Loads the items of one smart album. loadSmartAlbum starts a SmartAlbumLoadTask built with the
 * injected Logger and ModelHolder; its doInBackground step runs buildSmartAlbumContainer and
 * onPostExecute hands the result to the callback. The container is built from whatever list the
 * resolver returns for the query's smart-album identifier. A null list yields a null container
 * that still reaches the callback.
 */
package app.stories9;

import app.callback5.ListCallback;
import app.lazy.ModelHolder;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import app.storydescription.DescriptionItemResolver;

import java.util.List;

public class SmartAlbumDataSource {

    private final Logger utilities;
    private final ModelHolder mapper;
    private final DescriptionItemResolver smartAlbumResolver;

    public SmartAlbumDataSource(Logger utilities,
                                DescriptionItemResolver resolver,
                                ModelHolder mapper) {
        this.utilities = utilities;
        this.smartAlbumResolver = resolver;
        this.mapper = mapper;
    }

    protected DescriptionContainer<DescriptionItem> buildSmartAlbumContainer(ListQueryDto postQueryDto) {
        final String smartAlbumIdentifier = postQueryDto.getSmartAlbumIdentifier();
        DescriptionContainer<DescriptionItem> container = null;
        List<DescriptionItem> resultList = new java.util.ArrayList<>();

        // Items are copied into a new list, so the container does not hold the resolver's list
        // itself.
        List<DescriptionItem> items = smartAlbumResolver.getSmartAlbumItems(smartAlbumIdentifier);
        if (items != null) {
            resultList.addAll(items);
            container = new DescriptionContainer<>();
            // Example: start item 11 and 4 items give totalCount 11 - 1 + 4 = 14; the end item is
            // taken from the query unchanged.
            container.setTotalCount(postQueryDto.getStartItem() - 1 + items.size());
            container.setResultList(resultList);
            container.setStartItem(postQueryDto.getStartItem());
            container.setEndItem(postQueryDto.getEndItem());
            // The flags mark this as the last container but not the first one.
            container.setFinalContainer(true);
            container.setFirstContainer(false);
        }

        return container;
    }


    public void loadSmartAlbum(final ListQueryDto postQueryDto,
                               final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        SmartAlbumLoadTask task = new SmartAlbumLoadTask(utilities, mapper, postQueryDto, callback);
        task.execute();
    }

    protected class SmartAlbumLoadTask extends AsyncTask {

        ListQueryDto query;
        ListCallback<DescriptionContainer<DescriptionItem>> callback;

        public SmartAlbumLoadTask(Logger utilities, ModelHolder mapper,
                                  ListQueryDto query,
                                  ListCallback<DescriptionContainer<DescriptionItem>> callback) {
            super(utilities, mapper);
            this.query = query;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildSmartAlbumContainer(query);
        }

        @Override
        protected void onPostExecute(Object container) {
            // The unchecked cast lets a null container through to onSuccess.
            callback.onSuccess((DescriptionContainer<DescriptionItem>) container);
        }
    }

}
