/*
 * After a removal task reports an Integer count, it stops the player and clears saved player state
 * if the current song was among the removed ids. The ids are matched against the hashCode of the
 * current SongDescriptionItem, so removedIds must hold those hash codes as Integers.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.callback5.AbstractTaskCallback;

import java.util.ArrayList;

class RemoveItemsCallback extends AbstractTaskCallback<Object> {
    final MusicService service;
    final ArrayList removedIds;

    RemoveItemsCallback(final MusicService service, final ArrayList removedIds) {
        this.service = service;
        this.removedIds = removedIds;
    }

    @Override
    public boolean handleError(Exception e) {
        service.logger.debug("MusicService", "error, removedItemCount: %s", e.getMessage());
        return true;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof Integer) {
            // 0 stands for "no current item", so a song whose hash code is 0 also skips the check.
            int currentItemHashCode = 0;
            if (service.currentItem != null) {
                currentItemHashCode = service.currentItem.getSongDescriptionItem().hashCode();
            }
            if (currentItemHashCode != 0) {
                // Example: a current hash of 42 and removedIds [7, 42] match on the second entry.
                // That stops the player, removes the five saved keys, nulls currentItem and ends
                // the loop.
                for (Integer id : (ArrayList<Integer>) removedIds) {
                    if (id == currentItemHashCode) {
                        service.stopPlayer(false);
                        service.stateStore.remove("music_player_saved_current_position");
                        service.stateStore.remove("music_player_saved_duration");
                        service.stateStore.remove("music_player_song_title");
                        service.stateStore.remove("music_player_artist_title");
                        service.stateStore.remove("music_player_album_title");
                        service.currentItem = null;
                        break;
                    }
                }
            }
            // Results that are not Integers skip both the check and this log line.
            service.logger.debug("MusicService", "succeed, removedItemCount: %s", String.valueOf(object));
        }
    }
}
