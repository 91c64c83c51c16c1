/*
 * Answers folder queries from the locally synced client repository. The one implemented query
 * reads every item from ClientSyncRepository and turns the list into a folder result with
 * FolderItemMapper. Both collaborators are set once in the constructor and shared by all calls,
 * and no other state is kept.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import app.dv.repo.FolderQueryFactory;
import app.factory.helper.FolderItemMapper;
import app.filetree.FileListResult;
import app.folder.items.FolderSource;
import app.sync4.ClientSyncRepository;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;

/**
 * Only userFolderDetailQuery returns data, taken from the locally synced items; every other
 * query returns null.
 */
public class FolderQueryApiImpl implements FolderQueryFactory {
    /**
     * Supplies the synced items through getAllItems(); nothing else in this class reads it.
     */
    private final ClientSyncRepository folderQueryHelper;
    /**
     * Converts the raw item list into the FileListResult returned to callers.
     */
    private final FolderItemMapper queryFactory;

    public FolderQueryApiImpl(ClientSyncRepository folderQueryHelper, FolderItemMapper queryFactory) {
        this.folderQueryHelper = folderQueryHelper;
        this.queryFactory = queryFactory;
    }

    /**
     * Returns null for any input, so callers of this and the other null-returning queries must
     * handle a missing result.
     */
    @Override
    public FileListResult rootFolderQuery(FolderDetailQueryParameters params) {
        return null;
    }

    @Override
    public FileListResult filteredFolderQuery(FolderDetailQueryParameters params, Matcher matcher) {
        return null;
    }

    @Override
    public FileListResult folderQuery(FolderDetailQueryParameters params) {
        return null;
    }

    @Override
    public FileListResult userFolderQuery(RepositoryInfo repositoryInfo, FolderDetailQueryParameters params) {
        return null;
    }

    @Override
    public FolderSource searchQuery(RepositoryInfo repositoryInfo, SearchQueryParameters params) {
        return null;
    }

    @Override
    public FileListResult userFolderDetailQuery(RepositoryInfo repositoryInfo, FolderDetailQueryParameters params) {
        // repositoryInfo and params are ignored, so every call maps the full getAllItems() list
        // and two different folders get the same result.
        return queryFactory.toFolderSource(folderQueryHelper.getAllItems());
    }

    @Override
    public FileListResult filteredUserFolderQuery(RepositoryInfo repositoryInfo, FolderDetailQueryParameters params, Matcher matcher) {
        return null;
    }
}
