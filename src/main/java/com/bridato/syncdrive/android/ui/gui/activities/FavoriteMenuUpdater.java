package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.MenuItem;

import com.minonia.syncdrive.btcloud.R;

/**
 * An update menu object. It performs update on activity's favorite menu item.
 */
class FavoriteMenuUpdater 
    implements Runnable 
{
    final GalleryViewActivity activity;

    /**
     * @param activity the GalleryViewActivity.
     */
    FavoriteMenuUpdater( final GalleryViewActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The item is read once here, but the visibility check and change below read
        // activity.getMFavoriteMenuItem() again rather than this local.
        final MenuItem favoriteMenuItem = activity.getMFavoriteMenuItem();
        // The menu may not be inflated yet; with no item there is nothing to update and the run
        // does nothing.
        if( null != favoriteMenuItem )
        {
            // When favorited, only the title changes; visibility is left as it is.
            if( activity.getMIsFavorite() )
            {
                favoriteMenuItem.setTitle( R.string.unfavorite );
            }
            else
            {
                favoriteMenuItem.setTitle( R.string.favorite );
                // The item is made visible only in the not-favorite branch, and only if it is
                // currently hidden.
                if( !activity.getMFavoriteMenuItem().isVisible() )
                {
                    activity.getMFavoriteMenuItem().setVisible( true );
                }
            }
        }
    }
}
