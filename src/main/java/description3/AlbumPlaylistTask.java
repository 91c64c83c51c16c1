/*
 * Runs on a worker thread started by DescriptionLoader.loadPlaylistsAsync and expands gallery
 * album items into their contents, one name-sorted query per album, collecting everything into
 * results. Null items and items with a share UID are skipped. The callback receives results once
 * at the end, even after a ModelException. In that case the loop stops at the failing album and
 * the list holds only what was fetched before it.
 */
package description3;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

import java.util.List;

import app.callback5.NoOpTaskCallback;

class AlbumPlaylistTask implements Runnable {
    final DescriptionLoader owner;

    final List items;

    final List results;

    final NoOpTaskCallback callback;

    AlbumPlaylistTask(DescriptionLoader owner, List items, List results, NoOpTaskCallback<List<DescriptionItem>> callback) {
        this.owner = owner;
        this.items = items;
        this.results = results;
        this.callback = callback;
    }

    public void run() {
        try {
            for (DescriptionItem item : (List<DescriptionItem>) items) {
                if (item != null && TextUtils.isEmpty(item.getShareUid())) {
                    ListQueryDto listQuery = new ListQueryDto();
                    SortInfoDto sortInfo = new SortInfoDto();
                    sortInfo.setField("name");
                    sortInfo.setSortType("asc");
                    listQuery.setSorting(sortInfo);
                    listQuery.setStartItem(1);
                    listQuery.setCollectionName(item.getCollectionName());
                    // The second call replaces the first, so the query's collection name is the
                    // group UID, while the album name is the collection name.
                    listQuery.setCollectionName(item.getGroupUID());
                    listQuery.setAlbumName(item.getCollectionName());
                    if (item instanceof GalleryAlbumsDescriptionItem) {
                        listQuery.setTypeOfItem("GALLERY_WITH_SPECIFIC_ALBUM");
                    }
                    // Only a GalleryAlbumsDescriptionItem sets a type, so other items add nothing.
                    if (!TextUtils.isEmpty(listQuery.getTypeOfItem())) {
                        List items = owner.querySource.fetchAllItems(listQuery);
                        if (!items.isEmpty()) {
                            results.addAll(items);
                        }
                    }
                }
            }
        } catch (ModelException e) {
            Logger logger = owner.logger;
            int logCode = DescriptionLoader.LOG_CODE;
            logger.e("d", "ERROR in prepareAlbumPlayLists().Thread().run()", e, new Object[0]);
            // The loader's onError hook runs here on this worker thread.
            owner.onError(e);
        }
        callback.onSuccess(results);
    }
}
