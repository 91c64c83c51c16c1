/*
 * Passes a song's loaded items to the service with the flag false, where AddSongToPlayNowCallback
 * passes true, then opens the play-now screen in the song's private mode. Errors are swallowed by
 * returning true.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.callback5.AbstractTaskCallback;

import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;

class PlaySongCallback extends AbstractTaskCallback<Object> {
    final MusicService service;
    final SongDescriptionItem song;

    PlaySongCallback(final MusicService service, final SongDescriptionItem song) {
        this.service = service;
        this.song = song;
    }

    @Override
    public void onSuccess(Object items) {
        service.handleLoadedItems(items, false);
        service.openPlayNowActivity(song.isPrivateItem());
    }

    @Override
    public boolean handleError(Exception e) {
        //No need to handle it further.
        return true;
    }
}
