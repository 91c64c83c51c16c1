/*
 * Deletes the local copies of a batch of repositories inside one database transaction. execute
 * receives the open SQLiteDatabase and handles each record in the list in turn: it asks the helper
 * to build a repository sync, then deletes that repository locally. The batch, the sync result and
 * the usage provider are all fixed when the body is constructed.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.content.SyncResult;
import android.database.sqlite.SQLiteDatabase;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import app.provider.misc.TransactionBody;
import app.elvotix.PrivateFolderUsageProvider;

import java.util.List;
import java.util.Objects;

public final class RepositorySyncTransaction implements TransactionBody
{
    public final RepositorySyncHelper syncHandler;
    public final List repositories;
    public final SyncResult syncResult;
    public final PrivateFolderUsageProvider context;

    public RepositorySyncTransaction(RepositorySyncHelper syncHandler, List repositories, SyncResult syncResult, PrivateFolderUsageProvider context)
    {
        this.syncHandler = syncHandler;
        this.repositories = repositories;
        this.syncResult = syncResult;
        this.context = context;
    }

    @Override
    public final void execute(SQLiteDatabase db)
    {
        RepositorySyncHelper syncHandler = this.syncHandler;
        List repositories = this.repositories;
        SyncResult syncResult = this.syncResult;
        PrivateFolderUsageProvider context = this.context;
        // A null helper fails here, before anything is deleted. An empty list passes this check
        // and does nothing.
        Objects.requireNonNull(syncHandler);
        // The raw List is cast element by element. An element of another type throws
        // ClassCastException partway through, after the earlier deletions have already run on db.
        for (RepositorySyncer.RepositoryRecord repository : (Iterable<RepositorySyncer.RepositoryRecord>)repositories)
        {
            // A fresh Repository is made for each record, so no state carries over from one record
            // to the next.
            final Repository vaultRepository = new Repository();
            syncHandler.buildRepositorySync(vaultRepository, repository, syncResult, db, context).deleteLocalRepository();
        }
    }
}
