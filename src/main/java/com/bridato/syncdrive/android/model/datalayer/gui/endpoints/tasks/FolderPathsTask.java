/*
 * Runs a create, update or rename of a playlist definition through PlaylistDefinitionApi and
 * reports the resulting repository paths to a TaskCallback. When a list query is given,
 * doInBackground hands off to collectRepoPaths, which pages through the query results 100 at a
 * time, gathers each item's repository path, merges in the extra paths and then creates or updates
 * the definition. Without a query, the extra paths are applied directly, or the definition is only
 * renamed when there are none. onPreExecute registers the task with the callback and
 * doInBackground clears it. onPostExecute sends a null result to handleError with the stored
 * ModelException and any other result to onSuccess.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.SelectionHandler;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.lazy.ModelHolder;
import app.description.list.DescriptionListBuilder;
import app.playlist.PlaylistDefinitionApi;
import app.callback5.TaskCallback;
import search.query.QueryMapperContract;
import com.minonia.android.util.Logger;

@AutoFactory(allowSubclasses = true)
public class FolderPathsTask extends AsyncTask<Void, Void, String[]> {
    private String[] mExtraPaths;
    /**
     * Set only when a ModelException is caught; onPostExecute hands it to handleError when the
     * result is null.
     */
    private ModelException mLastException;
    private final String mSelectionType;
    private String mTargetPath;
    private final TaskCallback<String[]> mResultCallback;
    private final ListQueryDto mListQuery;
    private final PlaylistDefinitionApi mSyncOperations;
    private final QueryMapperContract mQueryBuilder;
    private final DescriptionListBuilder mDescriptionLoader;
    private String mRootId;
    private String mSubFolderId;
    private final SelectionHandler folderManager;
    private Map<String, String> mExtraParams;
    private Map<String, String> mQueryParams;

    public FolderPathsTask(@Provided Logger log, @Provided ModelHolder holder, @Provided PlaylistDefinitionApi syncOperations,
                           @Provided QueryMapperContract queryBuilder, @Provided DescriptionListBuilder descriptionLoader,
                           @Provided SelectionHandler folderManager, String selectionType, String rootId, String subFolderId,
                           String targetPath, String[] extraPaths, ListQueryDto listQuery,
                           Map<String, String> queryParams, Map<String, String> extraParams, TaskCallback<String[]> callback) {
        super(log, holder);
        mSyncOperations = syncOperations;
        mQueryBuilder = queryBuilder;
        mDescriptionLoader = descriptionLoader;
        mSelectionType = selectionType;
        mRootId = rootId;
        mSubFolderId = subFolderId;
        mTargetPath = targetPath;
        mExtraPaths = extraPaths;
        this.folderManager = folderManager;
        mResultCallback = callback;
        mListQuery = listQuery;
        mQueryParams = queryParams;
        mExtraParams = extraParams;
    }

    /**
     * After paging, creates the definition when mSubFolderId is null or empty, or updates it
     * otherwise, and returns the paths it sent. A ModelException thrown here propagates to
     * doInBackground.
     */
    private String[] collectRepoPaths(PlaylistDefinitionApi syncOperations)
            throws ModelException {
        int page = 0;
        List<String> repoPaths = new ArrayList<String>();
        boolean isFoundAllItems = false;
        do {// Loop used to find all items satisfying the query
            QueryMapperContract queryBuilder = mQueryBuilder;
            DescriptionListBuilder descriptionLoader = mDescriptionLoader;
            // This is the object the caller passed in, so the paging setters below change the
            // caller's query as well.
            ListQueryDto querySelection = mListQuery;
            int pageSize = 100;
            querySelection.setPageSize(pageSize);
            // Positions are 1-based: page 0 asks for 1 to 101 and page 1 for 101 to 201, so each
            // end equals the next start.
            querySelection.setStartItem(page * pageSize + 1);
            page++;
            querySelection.setEndItem(page * pageSize + 1);

            DescriptionContainer<DescriptionItem> container = new DescriptionContainer<DescriptionItem>();
            List<DescriptionItem> items = Collections.synchronizedList(new ArrayList<DescriptionItem>());
            container.setResultList(items);
            FolderDetailQueryParameters filterParameters = queryBuilder.buildFolderDetailQueryParameters(querySelection);
            container.setFinalContainer(true);
            container.setFirstContainer(true);
            DescriptionContainer<DescriptionItem> container2 = descriptionLoader.getDescriptionContainer(filterParameters,
                    querySelection, true);
            container.setTotalCount(container2.getTotalCount());
            items.addAll(container2.getResultList());
            // Turns the absolute start into an offset within the fetched list by subtracting the
            // page base. For start 101, 101 % 100 is 1, so the base is 101 / 100 * 100 = 100 and
            // the offset is 101 - 100 - 1 = 0. Start is always page*100+1, so the multiple-of-100
            // branch is not reached from this loop.
            int startItem = querySelection.getStartItem() - (querySelection.getStartItem() % pageSize != 0 ? querySelection.getStartItem() / pageSize : querySelection.getStartItem() / pageSize - 1) * pageSize - 1;
            // The same base is subtracted from the end without the extra -1, so end 201 gives 101.
            // That value is clamped below to the fetched count, which makes 100 fetched items
            // yield subList(0, 100).
            int endItem = querySelection.getEndItem() - (querySelection.getStartItem() % pageSize != 0 ? querySelection.getStartItem() / pageSize : querySelection.getStartItem() / pageSize - 1) * pageSize;
            if (endItem >= items.size()) {
                endItem = items.size();
            }
            // An empty fetch leaves both bounds at 0, so the total is zeroed and the result list
            // stays the empty fetched list.
            if (endItem <= startItem) {
                container.setTotalCount(0);
            } else {
                container.setResultList(items.subList(startItem, endItem));
            }

            List<DescriptionItem> descriptionItems = container
                    .getResultList();
            List<String> selectedPaths = new ArrayList<String>();
            if (descriptionItems != null) {
                for (DescriptionItem item : descriptionItems) {
                    selectedPaths.add(item.getSingleDescriptionItemRepoPath());
                }
            }
            if (!selectedPaths.isEmpty()) {
                repoPaths.addAll(selectedPaths);
            }
            // A full page means further items may follow
            isFoundAllItems = pageSize <= selectedPaths.size();
        } while (isFoundAllItems);
        // Extra paths go after the query results, skipping any already present. Because repoPaths
        // grows as they are added, a repeated extra path is added once, while duplicates among the
        // query results are kept.
        if (mExtraPaths != null && mExtraPaths.length > 0) {
            for (String extraPath : mExtraPaths) {
                if (!repoPaths.contains(extraPath)) {
                    repoPaths.add(extraPath);
                }
            }
        }
        String[] selectedPaths = repoPaths.toArray(new String[repoPaths.size()]);
        // TextUtils.isEmpty treats null and "" alike, so a missing subfolder id creates a new
        // definition.
        if (TextUtils.isEmpty(mSubFolderId)) {
            syncOperations.createPlaylistWithItems(mRootId, mTargetPath,
                    selectedPaths, true, mQueryParams, mExtraParams);
        } else {
            syncOperations.updatePlaylistDefinition(mRootId, mSubFolderId, mTargetPath,
                    selectedPaths, mQueryParams, mExtraParams);
        }
        return selectedPaths;
    }

    @Override
    protected String[] doInBackground(Void... unused) {
        // Without a query, the extra paths themselves are what is reported.
        String[] result = mExtraPaths;
        try {
            // Clears the registration made in onPreExecute.
            mResultCallback.setTask(null);
            if (mListQuery != null) {
                result = collectRepoPaths(mSyncOperations);
            } else {
                // With no paths to apply, only the name is changed.
                if (mExtraPaths == null || mExtraPaths.length == 0) {
                    mSyncOperations.renamePlaylist(mRootId, mSubFolderId, mTargetPath);
                } else {
                    if (TextUtils.isEmpty(mSubFolderId)) {
                        mSyncOperations.createPlaylistWithItems(mRootId, mTargetPath,
                                mExtraPaths, true, mQueryParams, mExtraParams);
                    } else {
                        mSyncOperations.updatePlaylistDefinition(mRootId, mSubFolderId, mTargetPath,
                                mExtraPaths, mQueryParams, mExtraParams);
                        // For these three selection types, the same paths are also passed to the
                        // SelectionHandler along with the root and subfolder ids.
                        if (("PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(mSelectionType)) ||
                                ("VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(mSelectionType)) ||
                                ("SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(mSelectionType))) {

                            // This branch is reached only with a non-empty mExtraPaths, so the
                            // list becomes a mutable copy of it.
                            final ArrayList<String> contentTokenList = (mExtraPaths != null && mExtraPaths.length > 0) ?
                                    new ArrayList<>(Arrays.asList(mExtraPaths)) :
                                    null;
                            folderManager.updateGroupItem(contentTokenList, mRootId, mSubFolderId);
                        }
                    }
                }
            }
        } catch (ModelException e) {
            // A null result is the error signal that onPostExecute checks.
            mLastException = e;
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (result == null) {
            mResultCallback.handleError(mLastException);
        } else {
            mResultCallback.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute() {
        // Registers this task with the callback before the background work.
        mResultCallback.setTask(this);
    }
}
