/*
 * Worker-thread job started by DescriptionLoader.startLoading. With a query, it fetches all
 * matching items through FileControllerImpl and drops folders. With an item list, it replaces each
 * non-shared group by its contents and keeps the other items. A tagged progress notification is
 * shown through the main handler around each fetch. dispatchItems then drops items the transport
 * already holds and starts one batch per remaining item, holding the loader-wide LOCK throughout.
 * When both query and items are null, nothing happens.
 */
package description3;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

import app.description.list.FileController;
import app.description.list.FileControllerImpl;

import java.util.ArrayList;
import java.util.List;

class QueryLoadTask implements Runnable {
    final DescriptionLoader owner;

    final List items;

    /**
     * Holds the restore flag and passes it on as restore to dispatchItems.
     */
    final boolean refresh;

    /**
     * Holds the flag that came in as wifiOnly.
     */
    final boolean silent;

    final QueryDto query;

    QueryLoadTask(
            DescriptionLoader owner,
            QueryDto query,
            boolean restore,
            boolean wifiOnly,
            List items) {
        this.owner = owner;
        this.query = query;
        this.refresh = restore;
        this.silent = wifiOnly;
        this.items = items;
    }

    /**
     * Always given a list this task built, so removals by computeDownloadSize leave the caller's
     * list untouched.
     */
    void dispatchItems(List<DescriptionItem> items, boolean restore, boolean wifiOnly) {
        final Logger logger;
        final int logCode;
        synchronized (DescriptionLoader.LOCK) {
            if (items.isEmpty()) {
                owner.onEmptyList(restore);
                return;
            }
            // Counted before already-queued items are removed.
            boolean isSingleItem = 2 > items.size();
            long overallDownloadSize = owner.computeDownloadSize(items);
            int itemCount = items.size();
            long batchId = owner.settings.nextBatchId();
            // itemCount is taken after computeDownloadSize, so it is 0 when every item was already
            // in the transport, which leads to onBatchDone. Example: three items with one already
            // queued give itemCount 2 and two startBatch calls, both with the same batch id, size
            // and count.
            if (itemCount > 0) {
                boolean isFirstBatch = true;
                for (DescriptionItem item : items) {
                    // Each item is started only while isBatchCancelled returns true for this batch
                    // id; once it returns false, the message is logged and the rest are skipped.
                    if (owner.settings.isBatchCancelled(batchId)) {
                        if (!owner.startBatch(batchId, item, isFirstBatch, overallDownloadSize, itemCount, restore, wifiOnly)) {
                            return;
                        } else {
                            // Only the first started item carries isFirstBatch true.
                            isFirstBatch = false;
                        }
                    } else {
                        logger = owner.logger;
                        logCode = DescriptionLoader.LOG_CODE;
                        logger.d("d", "Batch %d cancelled", batchId);
                        return;
                    }
                }
                return;
            } else {
                owner.onBatchDone(restore, isSingleItem);
            }
        }
    }

    public void run() {
        QueryDto query = this.query;
        // A query takes precedence; items are used only when query is null.
        if (query != null) {
            owner.onPrepare();
            // Current time in milliseconds, reused by the later cancel so that it targets the same
            // notification.
            String tag = String.valueOf(System.currentTimeMillis());
            owner.post(new ProgressNotifier(this, tag, 1));
            List result = null;
            FileController dataProvider = owner.getDataProvider();
            final Logger logger;
            final int logCode;
            // Any other FileController leaves result null, as does a ModelException; then nothing
            // is dispatched and no empty-list hook runs.
            if (dataProvider instanceof FileControllerImpl) {
                try {
                    result = ((FileControllerImpl) dataProvider).getAllItems(query);
                } catch (ModelException e) {
                    logger = owner.logger;
                    logCode = DescriptionLoader.LOG_CODE;
                    logger.e("d", "ERROR in prepare()", e, new Object[0]);
                    owner.onError(e);
                }
            }
            if (tag != null) {
                owner.post(new ProgressNotifier(this, tag, 0));
            }
            if (result != null) {
                // Folder entries are dropped before dispatch.
                List withoutFolders = new ArrayList<>();
                for (DescriptionItem item : (List<DescriptionItem>) result) {
                    if (!(item instanceof FolderDescriptionItem)) {
                        withoutFolders.add(item);
                    }
                }
                dispatchItems(withoutFolders, this.refresh, this.silent);
            }
        } else if (items != null) {
            List groupItems = new ArrayList<>();
            List otherItems = new ArrayList<>();
            for (DescriptionItem item : (List<DescriptionItem>) items) {
                if (item instanceof GroupDescriptionItem) {
                    groupItems.add((GroupDescriptionItem) item);
                } else {
                    otherItems.add(item);
                }
            }
            // Without group items no notification is shown, and the other items go straight to
            // dispatch.
            if (!groupItems.isEmpty()) {
                List album = new ArrayList<>();
                owner.onPrepare();
                String tag = String.valueOf(System.currentTimeMillis());
                owner.post(new ProgressNotifier(this, tag, 1));
                try {
                    for (DescriptionItem item : (List<GroupDescriptionItem>) groupItems) {
                        // Groups with a share UID are not expanded, and since groups themselves
                        // never reach dispatch, they add nothing.
                        if (TextUtils.isEmpty(item.getShareUid())) {
                            ListQueryDto listQuery = new ListQueryDto();
                            SortInfoDto sortInfo = new SortInfoDto();
                            sortInfo.setField("name");
                            sortInfo.setSortType("asc");
                            listQuery.setSorting(sortInfo);
                            listQuery.setStartItem(1);
                            listQuery.setCollectionName(item.getCollectionName());
                            // Replaces the value set just above, so the collection name is the
                            // group UID.
                            listQuery.setCollectionName(item.getGroupUID());
                            listQuery.setAlbumName(item.getCollectionName());
                            if (item instanceof SongGroupsDescriptionItem) {
                                listQuery.setTypeOfItem("SONG_WITH_SPECIFIC_PLAYLIST");
                            } else if (item instanceof VideoCollectionsDescriptionItem) {
                                listQuery.setTypeOfItem("MOVIES_WITH_SPECIFIC_COLLECTION");
                            } else if (item instanceof PictureAlbumsDescriptionItem) {
                                listQuery.setTypeOfItem("PICTURES_WITH_SPECIFIC_ALBUM");
                            } else if (item instanceof GalleryAlbumsDescriptionItem) {
                                listQuery.setTypeOfItem("GALLERY_WITH_SPECIFIC_ALBUM");
                            }
                            // A group of any other type gets no type of item and is skipped.
                            if (!TextUtils.isEmpty(listQuery.getTypeOfItem())) {
                                List items = owner.querySource.fetchAllItems(listQuery);
                                if (!items.isEmpty()) {
                                    album.addAll(items);
                                }
                            }
                        }
                    }
                } catch (ModelException e) {
                    // A failure stops expansion of the remaining groups, but albums fetched so far
                    // and the other items are still dispatched.
                    Logger logger = owner.logger;
                    int logCode = DescriptionLoader.LOG_CODE;
                    logger.e("d", "ERROR in preparePlaylists()", e, new Object[0]);
                    owner.onError(e);
                }
                owner.post(new ProgressNotifier(this, tag, 0));
                // Expanded contents follow the non-group items in dispatch order.
                otherItems.addAll(album);
            }
            this.dispatchItems(otherItems, this.refresh, this.silent);
        }
    }
}
