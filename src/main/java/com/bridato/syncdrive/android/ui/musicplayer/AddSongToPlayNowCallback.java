/*
 * Completion callback for adding a song to the play-now queue: on success it passes the loaded
 * items to the MusicService with the flag true, shows a short toast naming the song, and opens the
 * play-now screen in the song's private or normal mode; errors are swallowed by returning true.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.text.TextUtils;
import android.widget.Toast;

import app.callback5.AbstractTaskCallback;

import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.minonia.syncdrive.btcloud.R;

class AddSongToPlayNowCallback extends AbstractTaskCallback<Object> {
    final MusicService service;
    final SongDescriptionItem song;

    AddSongToPlayNowCallback(final MusicService service, final SongDescriptionItem song) {
        this.service = service;
        this.song = song;
    }

    @Override
    public void onSuccess(Object items) {
        service.handleLoadedItems(items, true);

        String title = song.getDisplayedTitle();
        // For title "Intro" and author "Band" the toast text gets "Intro - Band"; a null or empty
        // author leaves just "Intro".
        if (!TextUtils.isEmpty(song.getAuthor())) {
            title = title + " - " + song.getAuthor();
        }
        service.toaster.makeToast(service.getString(R.string.added_to_play_now, title), Toast.LENGTH_SHORT).show();
        service.openPlayNowActivity(song.isPrivateItem());
    }

    @Override
    public boolean handleError(Exception e) {
        //No need to handle it further.
        return true;
    }
}
