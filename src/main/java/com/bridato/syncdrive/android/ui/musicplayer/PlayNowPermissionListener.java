/*
 * BundleTask listener that reacts only to tasks of type 7 whose item is a song. It plays from the
 * play-now item and that song unless the service's PermissionController reports NOT_PERMITTED for
 * the song. In that case it resumes playback, requesting audio focus and updating the playback
 * state, when the service's restore flag is set. It never accepts a task and never reports itself
 * done.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.album.action.OpenItemAction;
import transfer.BundleTask;
import transfer.BundleTaskListener;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;

class PlayNowPermissionListener implements BundleTaskListener {
    final MusicService service;
    final PlayNowDescriptionItem item;

    PlayNowPermissionListener(final MusicService service, final PlayNowDescriptionItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public boolean isDone(BundleTask task) {
        if (7 == task.getType()) {
            // A type-7 task is cast to OpenItemAction.ItemState to read its item, so any other
            // task class with that type would throw ClassCastException.
            DescriptionItem itemFromState = ((OpenItemAction.ItemState) task).getItem();
            if (itemFromState instanceof SongDescriptionItem) {
                // Only the NOT_PERMITTED result takes the resume path; every other result plays
                // the item.
                final PermissionController.PermissionType permissionType = PermissionController.PermissionType.NOT_PERMITTED;
                if (service.permissionController == null) {
                    // Created on first use and stored on the service, so later listeners reuse the
                    // same controller.
                    service.permissionController = new PermissionController(service, service.logger);
                }
                if (permissionType != service.permissionController.getOpenPermission(itemFromState)) {
                    service.playFromItem(item, (SongDescriptionItem) itemFromState);
                } else {
                    // Same resume step as AuthenticationTokenTask's onPostExecute, gated by the
                    // same flag.
                    if (service.restoreEnabled) {
                        service.requestAudioFocus();
                        service.updatePlaybackState(false);
                    }
                }
            }
        }
        // Returning false keeps the listener from being treated as finished.
        return false;
    }

    @Override
    public boolean accepts(BundleTask task) {
        return false;
    }

    @Override
    public void onTaskUpdated(BundleTask task, int order) {
    }
}
