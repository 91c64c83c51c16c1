/*
 * Passes a loaded play-now list to the service with the flag false, then, if the result is a
 * non-empty List, opens the play-now screen in the private mode of its first entry. Errors are
 * swallowed by returning true.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.callback5.AbstractTaskCallback;

import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;

import java.util.List;

class PlayNowListCallback extends AbstractTaskCallback<Object> {
    final MusicService service;

    PlayNowListCallback(final MusicService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object playNowList) {
        service.handleLoadedItems(playNowList, false);
        if (playNowList instanceof List && !((List) playNowList).isEmpty()) {
            // The first element is cast to PlayNowDescriptionItem, so a list holding another type
            // throws ClassCastException here.
            final PlayNowDescriptionItem playNowItem = (PlayNowDescriptionItem) ((List) playNowList).get(0);
            service.openPlayNowActivity(playNowItem.isPrivateItem());
        }
    }

    @Override
    public boolean handleError(Exception e) {
        //No need to handle it further.
        return true;
    }
}
