/*
 * Connects a MenuBuilder to a BottomMenuView. The menu calls updateMenuView when its items change,
 * and the presenter then either rebuilds every cell or rebinds the existing ones. setMenuView must
 * be called before initForMenu or any update, because each callback uses the view without a null
 * check. While updateSuspended is set, updates are dropped; the view and BottomSimpleMenuView set
 * it around their own menu edits so those edits do not re-enter a rebuild. Saved state is just the
 * selected item id, written by onSaveInstanceState and reselected by onRestoreInstanceState.
 */
package com.minonia.syncdrive.android.ui.widgets.bottommenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

@SuppressLint("RestrictedApi")
public class BottomMenuPresenter implements MenuPresenter {

    private BottomMenuView menuView;

    private int id;

    private boolean updateSuspended = false;

    /**
     * Parcel form carrying a single int, the selected item id.
     */
    static class SavedState implements Parcelable {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int selectedId;

        SavedState() {
        }

        SavedState(Parcel in) {
            selectedId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(selectedId);
        }
    }

    public void setMenuView(BottomMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {

    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Dropped rather than queued, so whoever suspends must trigger an update afterwards if one
        // is needed, as inflateMenu does.
        if (updateSuspended) {
            return;
        }
        // A cleared menu needs new cells; otherwise the existing cells are rebound, and
        // BottomMenuView still rebuilds if the item count changed.
        if (cleared) {
            menuView.buildMenuView();
        } else {
            menuView.updateMenuView();
        }
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    /**
     * Opening and closing are reported by the owning view's listener, so no presenter callback is kept.
     */
    @Override
    public void setCallback(Callback callback) {
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        return menuView;
    }

    @Override
    public int getId() {
        // Identifies this presenter's entry when the menu saves and restores presenter states in a
        // bundle.
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        menuView.initialize(menu);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable is ignored and the current selection stays.
        if (state instanceof SavedState) {
            int selectedItemId = ((SavedState) state).selectedId;
            // An id not present in the menu leaves the selection unchanged, since selectItemById
            // only acts on a match.
            menuView.selectItemById(selectedItemId);
        }
    }

    public void setUpdateSuspended(boolean updateSuspended) {
        this.updateSuspended = updateSuspended;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState();
        // Save the currently selected menu item id.
        savedState.selectedId = menuView.getSelectedItemId();
        return savedState;
    }

}
