/*
 * Dialog click listener with two modes chosen by constructor and stored in type. Mode 0 runs a
 * context-menu action on a DataViewFragment and records "Continue". Mode 1 plays a story with
 * photos only through StoriesPlayerImpl. The Object fields are cast back in onClick according to
 * the mode.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;

import com.minonia.android.stories.sharalike.StoriesPlayerImpl;

import java.util.List;

import stories.MediaStoryData;

public final class DialogClickListener2 implements DialogInterface.OnClickListener
{
    public final int type;
    public final Object target;
    public final Object menuItem;
    public final int position;
    public final Object list;

    /**
     * Mode 0: the menu item, item position and item list to act on.
     */
    public DialogClickListener2(final DataViewFragment dataViewFragment, final MenuItem menuItem, final int position, final List list) {
        this.type = 0;
        this.target = dataViewFragment;
        this.menuItem = menuItem;
        this.position = position;
        this.list = list;
    }

    /**
     * Mode 1 reuses the fields: menuItem holds the story data and list holds the Context.
     */
    public DialogClickListener2(final StoriesPlayerImpl target, final MediaStoryData mediaStoryData, final Context context, final int position) {
        this.type = 1;
        this.target = target;
        this.menuItem = mediaStoryData;
        this.list = context;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.type) {
            // The list is filtered by filterNonLocalItems before the menu item is handled, and the
            // "Continue" action is recorded afterwards.
            case 0: {
                final DataViewFragment dataViewFragment = (DataViewFragment)this.target;
                final MenuItem menuItem = (MenuItem)this.menuItem;
                ((DataViewFragment)this.target).handleContextMenuItem(menuItem, this.position, dataViewFragment.filterNonLocalItems((List)this.list));
                ((DataViewFragment)this.target).trackLocalContentAction("Continue");
                break;
            }
            // Every non-zero type takes the stories path, which also receives the dialog and the
            // clicked button index.
            default: {
                StoriesPlayerImpl.playPhotosOnly((StoriesPlayerImpl)this.target,(MediaStoryData) this.menuItem, (Context)this.list, this.position, dialogInterface, n);
            }
        }
    }
}
