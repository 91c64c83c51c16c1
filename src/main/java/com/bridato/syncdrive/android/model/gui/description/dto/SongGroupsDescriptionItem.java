/*
 * Describes a music group such as an album, playlist or genre, keyed by a type string given at
 * construction. Equality tries the group UID first, then the collection name, then the parent's
 * rule. Visiting calls showSongGroups with an icon flag that is set only for the ALBUMS type.
 * Album art comes from the link item when one is present, otherwise from the stored path.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.text.TextUtils;

import app.config4.ConfigManager;
import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;

public class SongGroupsDescriptionItem extends GroupDescriptionItem {

    private static final long serialVersionUID = 1L;

    private final boolean mShowIcon;

    private final String mTypeOfItem;

    private String mAlbumArtPath;
    
    public boolean isFavItemType;

    public SongGroupsDescriptionItem(String typeOfItem) {
        mTypeOfItem = typeOfItem;
        // Fixed at construction: only the exact string ALBUMS turns the icon on, so any other
        // value, including null, leaves it off.
        mShowIcon = "ALBUMS".equals(typeOfItem);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SongGroupsDescriptionItem) {
            final SongGroupsDescriptionItem item = (SongGroupsDescriptionItem) obj;

            // Each key counts only when it is non-empty on both sides. For example, a UID on one
            // item but not the other skips to the name check, and if neither key is present on
            // both items, the parent decides.
            if (!TextUtils.isEmpty(getGroupUID()) && !TextUtils.isEmpty(item.getGroupUID())) return getGroupUID()
                    .equals(item.getGroupUID());
            else if (!TextUtils.isEmpty(getCollectionName()) && !TextUtils.isEmpty(item.getCollectionName())) return getCollectionName()
                    .equals(item.getCollectionName());
            else return super.equals(obj);

        } else {
            return false;
        }
    }
    
    @Override
    public String getKeyOfGroupDescriptionItemType() {
        return "music";
    }
    @Override
    public void setGroupUID(String collectionKey) {
        mGroupUid = collectionKey;
    }

    @Override
    public GroupDescriptionItemType getGroupDescriptionItemType() {
        return GroupDescriptionItemType.MUSIC_PLAYLIST;
    }

    @Override
    public String getDisplayedTitle() {
        return getCollectionName();
    }

    public boolean isPlaylists() {
        // Genres count as playlists here; any other type, or null, gives false.
        return "PLAYLISTS".equals(mTypeOfItem) || "GENRES".equals(mTypeOfItem);
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public void setFavItemType(boolean isFavItemType) {
        this.isFavItemType = isFavItemType;
    }

    @Override
    public void acceptVisitor(DescriptionListener canvas, ThumbnailItemView itemView) {
        canvas.showSongGroups(this, itemView, mShowIcon);
    }

    public void setAlbumArtPath(String albumArtPath) {
        mAlbumArtPath = albumArtPath;
    }

    public String getAlbumArtPath(ConfigManager configManager, boolean needSpecificIconSize) {
        if (linkItem != null) {
            // With needSpecificIconSize, the link is asked for a square of the configured
            // album-art size. Without it, the no-argument thumbnail link is used.
            if (needSpecificIconSize) {
                return linkItem.getThumbnailLink(
                        configManager.getAlbumArtIconSize(), configManager.getAlbumArtIconSize());
            } else {
                return linkItem.getThumbnailLink();
            }
        } else {
            return mAlbumArtPath;
        }
    }

    @Override
    public int getNumberOfElements() {
        return mNumberOfElements;
    }

    @Override
    public void setNumberOfElements(int numberOfElements) {
        mNumberOfElements = numberOfElements;
    }
}
