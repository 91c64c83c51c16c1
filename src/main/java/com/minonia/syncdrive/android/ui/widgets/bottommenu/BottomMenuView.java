/*
 * Lays out a menu's items as a horizontal row of BottomMenuItemView cells, one cell per item of
 * the MenuBuilder given through initialize. buildMenuView returns the old cells to a pool, then
 * creates or reuses one cell per item with the current tint, text colour and background, and
 * checks the selected position. updateMenuView rebuilds when the item count differs from the cell
 * count; otherwise it rebinds the cells and re-reads which item is checked. initialize and
 * setPresenter must come before any build. onMeasure gives each cell an equal width capped by a
 * maximum, and onLayout places cells left to right, or right to left in RTL.
 */
package com.minonia.syncdrive.android.ui.widgets.bottommenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pools;
import androidx.core.view.ViewCompat;


import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;


@SuppressLint("RestrictedApi")
public class BottomMenuView extends ViewGroup implements MenuView {
    private final boolean textVisible;

    /**
     * Upper bound on one cell's base width, read from resources; onMeasure spreads any leftover
     * width back over the cells.
     */
    private final int itemMaxWidth;
    /**
     * Exact height given to every cell and reported as this view's height.
     */
    private final int itemHeight;

    /**
     * Used as the top coordinate of every cell in onLayout, so cells start that many pixels below
     * this view's top.
     */
    private final int elevation;

    /**
     * Holds up to five released cells for reuse on the next build.
     */
    private final Pools.Pool<BottomMenuItemView> itemPool = new Pools.SynchronizedPool<>(5);

    /**
     * One shared listener for every cell, routing clicks to onItemClicked.
     */
    private final OnClickListener itemClickListener;

    /**
     * Cells in menu order; null before the first build and after a build of an empty menu.
     */
    private BottomMenuItemView[] menuItemViews;

    private ColorStateList iconTintList;

    private ColorStateList textColorList;

    private int itemBackgroundRes;

    private BottomMenuPresenter presenter;

    /**
     * Scratch array of per-cell widths filled in onMeasure.
     */
    private int[] childWidths;

    private MenuBuilder menu;

    private int selectedItemId = 0;

    private int selectedItemPosition = 0;

    public BottomMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, false);
    }

    @SuppressLint({"RestrictedApi", "PrivateResource"})
    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes, boolean textVisible) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Resources res = getResources();
        this.textVisible = textVisible;

        itemMaxWidth =
                res.getDimensionPixelSize(
                        R.dimen.design_bottom_navigation_active_item_max_width);
        itemHeight = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_height);
        elevation = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_elevation);

        itemClickListener = v -> onItemClicked(this, v);
        // Room for the widths of up to five menu items.
        childWidths = new int[5];
    }

    @SuppressLint("RestrictedApi")
    public void buildMenuView() {
        // Cells are detached before being released, so a pooled cell never still has this view as
        // its parent when it is re-added.
        removeAllViews();
        if (menuItemViews != null) {
            for (final BottomMenuItemView item : menuItemViews) {
                itemPool.release(item);
            }
        }
        // An empty menu resets the selection to position 0 and id 0 and leaves no cells.
        if (menu.size() == 0) {
            selectedItemId = 0;
            selectedItemPosition = 0;
            menuItemViews = null;
            return;
        }
        menuItemViews = new BottomMenuItemView[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            // Suspension keeps the change notification from setCheckable from calling back into a
            // rebuild while this loop is running.
            presenter.setUpdateSuspended(true);
            menu.getItem(i).setCheckable(true);
            presenter.setUpdateSuspended(false);
            BottomMenuItemView child = itemPool.acquire();
            if (child == null) {
                // A new cell gets textVisible as its shifting flag.
                child = new BottomMenuItemView(
                        getContext(), null, 0, 0, textVisible);
            }
            menuItemViews[i] = child;
            child.setIconTintList(iconTintList);
            child.setTextColor(textColorList);
            // Resource id 0 means no background.
            ViewCompat.setBackground(child, itemBackgroundRes == 0
                    ? null : ContextCompat.getDrawable(child.getContext(), itemBackgroundRes));
            child.initialize((MenuItemImpl) menu.getItem(i), 0);
            child.setOnClickListener(itemClickListener);
            addView(child);
        }
        // Clamps a stale position, e.g. position 4 with a menu that now has 3 items becomes 2.
        selectedItemPosition = Math.min(menu.size() - 1, selectedItemPosition);
        // This call is not suspended, so the presenter may be asked to update the views right
        // after the build.
        menu.getItem(selectedItemPosition).setChecked(true);
    }

    @Override
    public void initialize(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setIconTintList(ColorStateList tintList) {
        this.iconTintList = tintList;
        if (menuItemViews == null) {
            return;
        }
        for (final BottomMenuItemView item : menuItemViews) {
            item.setIconTintList(tintList);
        }
    }

    public void setItemBackgroundRes(int itemBackground) {
        this.itemBackgroundRes = itemBackground;
        if (menuItemViews == null) {
            return;
        }
        final int itemCount = menuItemViews.length;
        for (int i = 0; i < itemCount; i++) {
            final BottomMenuItemView item = menuItemViews[i];
            ViewCompat.setBackground(item, itemBackground == 0
                    ? null : ContextCompat.getDrawable(item.getContext(), itemBackground));
        }
    }

    public void setItemTextColor(ColorStateList color) {
        this.textColorList = color;
        if (menuItemViews == null) {
            return;
        }
        for (final BottomMenuItemView item : menuItemViews) {
            item.setTextColor(color);
        }
    }

    public void setPresenter(BottomMenuPresenter presenter) {
        this.presenter = presenter;
    }

    public static void onItemClicked(BottomMenuView menuView, View itemView) {
        Objects.requireNonNull(menuView);
        final MenuItemImpl item = ((BottomMenuItemView) itemView).getItemData();
        // When the menu reports the action as handled, for example because the selection listener
        // rejected the item, the item is left unchecked; otherwise it becomes the checked item.
        if (!menuView.menu.performItemAction(item, menuView.presenter, 0)) {
            item.setChecked(true);
        }
    }

    @SuppressLint("RestrictedApi")
    void selectItemById(int id) {
        final int count = menu.size();
        for (int i = 0; i < count; ++i) {
            final MenuItem item = menu.getItem(i);
            if (id == item.getItemId()) {
                selectedItemId = id;
                selectedItemPosition = i;
                item.setChecked(true);
                break;
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public void updateMenuView() {
        final int menuSize = menu.size();
        // A null cell array counts as zero cells, so the first update after items appear forces a
        // build.
        final int viewCount = menuItemViews == null ? 0 : menuItemViews.length;
        if (menuSize != viewCount) {
            buildMenuView();
            return;
        }
        // If several items are checked the last one wins; if none is, the previous id and position
        // are kept.
        for (int i = 0; i < menuSize; i++) {
            final MenuItem item = menu.getItem(i);
            if (item.isChecked()) {
                selectedItemId = item.getItemId();
                selectedItemPosition = i;
            }
        }
        for (int i = 0; i < menuSize; i++) {
            // Suspended per cell so that updates triggered while rebinding do not re-enter this
            // method.
            presenter.setUpdateSuspended(true);
            menuItemViews[i].initialize((MenuItemImpl) menu.getItem(i), 0);
            presenter.setUpdateSuspended(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        final int width = right - left;
        final int height = bottom - top;
        int used = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // In RTL, cells are placed from the right edge inward by the width already used.
            if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                child.layout(width - used - child.getMeasuredWidth(), elevation, width - used, height);
            } else {
                child.layout(used, elevation, child.getMeasuredWidth() + used, height);
            }
            // GONE cells are skipped and take no horizontal space.
            used += child.getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        final int heightSpec =
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        // Example: width 1080, 3 cells and a cap of 300 give a base of 300, and extra is (1080 -
        // 900) / 3 = 60, so each cell gets 360; without the cap binding, extra is 0.
        int activeItemWidth =
                widthSize / ((count == 0) ? 1 : count);
        activeItemWidth = Math.min(activeItemWidth, itemMaxWidth);
        final int extra = (widthSize - activeItemWidth * count) / ((count == 0) ? 1 : count);
        for (int i = 0; i < count; i++) {
            childWidths[i] = activeItemWidth;
            if (extra > 0) {
                childWidths[i] += extra;
            }
        }

        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidths[i], MeasureSpec.EXACTLY), heightSpec);
            // The measured width is also written into the cell's layout params.
            child.getLayoutParams().width = child.getMeasuredWidth();
            totalWidth += child.getMeasuredWidth();
        }
        // Width reported is the sum of the visible cells' widths, not the offered width; height is
        // always itemHeight.
        setMeasuredDimension(
                View.resolveSizeAndState(
                        totalWidth, MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), 0),
                resolveSizeAndState(itemHeight, heightSpec, 0));
    }

}
