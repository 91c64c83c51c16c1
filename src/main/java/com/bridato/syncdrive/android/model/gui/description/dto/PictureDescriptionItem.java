/*
 * Describes a picture entry for the item views. It reports a fixed file type and data-class value,
 * and it stores resolution, orientation, sort info, an element count and an album-hero flag. When
 * visited, it hands itself to a DescriptionListener's showPicture. The displayed title is the
 * inherited title, unchanged.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.graphics.Bitmap;

import cache.validation.DescriptionListener;
import app.thumbnail2.ThumbnailItemView;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

public class PictureDescriptionItem extends MediaDescriptionItem {

	private static final long serialVersionUID = 1L;

	private String mResolution;

    private String mOrientation;

    private SortInfoDto mSortInfoDto;
    
    private int numberofElements;
    
    /**
     * Marks the picture as an album's hero image; it stays false until setIsAlbumHeroImage is
     * called.
     */
    boolean isAlbumHeroImage;

    @Override
    public String getFileType() {
        return "PICTURE";
    }
    

    @Override
    public long getDataClassType() {
        // Fixed class code for pictures. In the same getDataClassType overrides, songs return 16
        // and video collections return 64.
        return 32L;
    }

    @Override
    public String getDisplayedTitle() {
        return getTitle();
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public boolean isAlbumHeroImage() {
		return isAlbumHeroImage;
	}

	public void setIsAlbumHeroImage(boolean isAlbumHeroImage) {
		this.isAlbumHeroImage = isAlbumHeroImage;
	}


	@Override
    public void setSortInfo(SortInfoDto sortInfoDto) {
        mSortInfoDto = sortInfoDto;
    }

    @Override
    public SortInfoDto getSortInfo() {
        return mSortInfoDto;
    }

    /**
     * Double dispatch: the visitor chooses its picture-specific rendering for the given item view.
     */
    @Override
    public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView itemView){
    	visitor.showPicture(this,itemView);
	}
    
	public void setThumbNailBitmap(Bitmap thumbNailBitmap){
	}

	@Override
	public int getNumberOfElements() {
		return numberofElements;
	}

	@Override
	public void setNumberOfElements(int number) {
		this.numberofElements=number;
	}
}
