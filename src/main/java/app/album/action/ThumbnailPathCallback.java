/*
 * Finishes a delete for its DeleteFileDialog. Both success paths drop the path's thumbnail URL
 * from the owner's cache when present, then call onDeleteSuccess. handleResult first restores song
 * item hash codes from the arguments. Errors go to onDeleteError and return false.
 */
package app.album.action;

import android.os.Bundle;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import app.callback5.PathCallback;

class ThumbnailPathCallback extends PathCallback {
    final DeleteFileDialog owner;

    ThumbnailPathCallback(final DeleteFileDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Path path) {
        // A null path or a path without a thumbnail URL skips the eviction but still reports
        // success.
        if (path != null && path.getThumbnailUrl() != null) {
            owner.thumbnailCache.removeByUrl(path.getThumbnailUrl());
        }
        DeleteFileDialog.onDeleteSuccess(owner);
    }

    @Override
    public boolean handleError(final Exception ex) {
        DeleteFileDialog.onDeleteError(owner, ex);
        return false;
    }

    @Override
    public void handleResult(final Path data, final Bundle args) {
        owner.restoreSongItemsHashcodes(args);
        if (data != null && data.getThumbnailUrl() != null) {
            owner.thumbnailCache.removeByUrl(data.getThumbnailUrl());
        }
        DeleteFileDialog.onDeleteSuccess(owner);
    }
}
