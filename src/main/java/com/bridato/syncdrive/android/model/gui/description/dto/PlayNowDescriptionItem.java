/*
 * Wraps a SongDescriptionItem as a play-now entry whose identity is a fixed hash code, not the
 * song's contents, so two wrappers of one song can be distinct entries. Getting and setting the
 * media image factory is forwarded to the wrapped song.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.bridato.syncdrive.android.model.thumbnails.MediaImageFactory;

/**
 * This class is a decorator for SongDescriptionItem
 */
public class PlayNowDescriptionItem extends DescriptionItem {

    private static final long serialVersionUID = -8728750096754864119L;

    protected SongDescriptionItem mSongDescriptionItem;

    protected int mHashCode;

    public PlayNowDescriptionItem(SongDescriptionItem item) {
        mSongDescriptionItem = item;
        // A null song is replaced by an empty one, so the delegating methods never dereference
        // null.
        if (mSongDescriptionItem == null) {
            mSongDescriptionItem = new SongDescriptionItem();
        }
        // Mixing in the current time gives wrappers of the same song made at different
        // milliseconds different codes; e.g. id path a/b at time 1000 hashes the string a/b1000.
        mHashCode = String.format("%s%d", mSongDescriptionItem.getIdPathFile(), System.currentTimeMillis()).hashCode();
    }

    public PlayNowDescriptionItem(SongDescriptionItem item, int hashCode) {
        mSongDescriptionItem = item;
        if (mSongDescriptionItem == null) {
            mSongDescriptionItem = new SongDescriptionItem();
        }
        // Lets a caller reuse a known code, so a recreated wrapper equals the earlier one.
        mHashCode = hashCode;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality rests only on the stored code, which keeps it consistent with hashCode.
        return obj instanceof PlayNowDescriptionItem ? (((PlayNowDescriptionItem) obj).mHashCode == mHashCode) : false;
    }

    public SongDescriptionItem getSongDescriptionItem() {
        return mSongDescriptionItem;
    }

    @Override
    public MediaImageFactory getMediaImageFactory() {
        return mSongDescriptionItem.getMediaImageFactory();
    }

    @Override
    public void setMediaImageFactory(MediaImageFactory mediaImageFactory) {
        mSongDescriptionItem.setMediaImageFactory(mediaImageFactory);
    }
}
