/*
 * Describes a song entry: a fixed file type and data-class value, length and track text, and an
 * album-art path. Its identity is taken from the file's id path. Visiting it calls the listener's
 * showSong, with the playlist-details flag false unless the three-argument form is used.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.text.TextUtils;

import app.config4.ConfigManager;
import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;

public class SongDescriptionItem extends DescriptionItem {

	private static final long serialVersionUID = 1L;

	private String mLenghtTime;

	private String mTrack;

	private int mHashCode;

	private String mAlbumArtPath;

	@Override
	public String getFileType() {
		return "SONG";
	}

	@Override
	public long getDataClassType() {
		return 16L;
	}

	@Override
	public boolean equals(Object obj) {

		// Songs are equal when their hash codes and their id paths both match.
		return obj instanceof SongDescriptionItem ? (obj.hashCode() == hashCode()
				&& TextUtils.equals(((SongDescriptionItem) obj).getIdPathFile(), getIdPathFile())) : super.equals(obj);
	}

	public String getLenghtTime() {
		return mLenghtTime;
	}

	public void setLenghtTime(String lenghtTime) {
		mLenghtTime = lenghtTime;
	}

	public String getTrack() {
		return mTrack;
	}

	public void setTrack(String track) {
		mTrack = track;
	}

	@Override
	public int hashCode() {
		// Caches the hash of the id path on first use. While the id path is empty, it falls back
		// to the parent's hash and caches nothing. A path whose hash is 0 is recomputed on every
		// call.
		if (mHashCode == 0) {
			if (TextUtils.isEmpty(getIdPathFile())) {
				return super.hashCode();
			}
			mHashCode = getIdPathFile().hashCode();
		}
		return mHashCode;
	}

	@Override
	public void acceptVisitor(DescriptionListener canvas, ThumbnailItemView itemView, boolean isPlaylistDetails){
		canvas.showSong(this, itemView, isPlaylistDetails);
	}

	@Override
	public void acceptVisitor(DescriptionListener canvas,ThumbnailItemView itemView){
		canvas.showSong(this, itemView, false);
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public String getDisplayedTitle() {
		return mTitle;
	}

	public void setAlbumArtPath(String albumArtPath) {
		mAlbumArtPath = albumArtPath;
	}

	public String getAlbumArtPath(ConfigManager configManager) {
		// A link item takes precedence, and its thumbnail is requested as a square of the
		// configured album-art icon size. Without one, the stored path is returned, which may be
		// null.
		if (linkItem != null) {
			return linkItem.getThumbnailLink(
					configManager.getAlbumArtIconSize(), configManager.getAlbumArtIconSize());
		} else {
			return mAlbumArtPath;
		}
	}
}
