/*
 * Lays out a horizontal row of BottomMenuItemView children, one per item of a MenuBuilder, and
 * keeps a selected id and position in step with the menu's checked item. initialize and
 * setPresenter must both run before buildMenuView or updateMenuState, because both read menu and
 * presenter. buildMenuView returns old item views to a pool of five and creates or reuses one view
 * per menu item. It pushes the stored tint, text color and background into each view and checks
 * the selected position. updateMenuState rebuilds only when the item count changes and otherwise
 * rebinds the views; clicks go back into the menu through performItemAction.
 */
package com.bridato.syncdrive.android.ui.gui.widget.bottommenu;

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

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;
import androidx.core.view.ViewCompat;

import com.minonia.syncdrive.btcloud.R;

public class BottomMenuView extends ViewGroup implements MenuView {
    /**
     * Caps each child's base width in onMeasure; width left over after that is then shared out
     * equally.
     */
    private final int itemMaxWidth;

    private final int menuHeight;

    /**
     * Used as the top edge of every child in onLayout, so that many pixels stay free above the
     * items.
     */
    private final int elevation;

    /**
     * Holds up to five released item views for reuse by buildMenuView; views released beyond that
     * number are dropped.
     */
    private final Pool<BottomMenuItemView> itemPool =
            new SynchronizedPool<>(5);

    private final boolean shifting;

    private BottomMenuItemView[] menuItemViews;

    private int selectedItemId = 0;

    /**
     * Index into the menu; buildMenuView clamps it to the last item when the menu shrinks.
     */
    private int selectedItemPosition = 0;

    private ColorStateList itemIconTintList;

    private ColorStateList itemTextColorList;

    private int itemBackgroundRes;

    private final OnClickListener itemClickListener =
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MenuItemImpl itemData = ((BottomMenuItemView) v).getItemData();
                    // If performItemAction reports the action as not handled, the item is checked.
                    // With BottomSimpleMenuView's callback this happens when no listener is set or
                    // the listener returns true.
                    if (!menu.performItemAction(itemData, presenter, 0)) {
                        itemData.setChecked(true);
                    }
                }
            };

    private MenuBuilder menu;

    private BottomMenuPresenter presenter;

    /**
     * Per-child widths filled in by onMeasure, sized for five children.
     */
    private int[] childWidths;

    public BottomMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, false);
    }

    /**
     * Reads the width cap, bar height and elevation once from dimension resources; shifting is
     * only handed on to item views created later.
     */
    public BottomMenuView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes, boolean shifting) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final Resources res = getResources();
        this.shifting = shifting;

        this.itemMaxWidth =
                res.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        this.menuHeight = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_height);

        elevation = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_elevation);

        childWidths = new int[5];
    }

    /**
     * Returns the ID of the top-level menu item that is currently selected.
     *
     * @return the resource ID of the selected item. If no item is selected, returns 0.
     */
    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    int getSpecSize(int spec) {
        return MeasureSpec.getSize(spec);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getSpecSize(widthSpec);
        int height = menuHeight;

        final int count = getChildCount();
        final int heightSpec2 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // An empty bar divides by 1 instead of zero; integer division can leave pixels unused, as
        // width 1003 with four children still gives 250 each.
        final int maxAvailable = width / (count == 0 ? 1 : count);
        final int childWidth = Math.min(maxAvailable, itemMaxWidth);
        width -= childWidth * count;
        int totalWidth = 0;
        int extra = width / (count == 0 ? 1 : count);
        for (int i = 0; i < count; i++) {
            childWidths[i] = childWidth;
            // extra cannot be negative, since childWidth never exceeds width / count; the check
            // only skips the zero case.
            if (extra > 0) {
                childWidths[i] += extra;
            }
        }

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int widthSpec2 = MeasureSpec.makeMeasureSpec(
                        childWidths[i],
                        MeasureSpec.EXACTLY);
                child.measure(widthSpec2, heightSpec2);
                // The child's layout params are overwritten with its measured width.
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }

        final int widthSize;
        // The measured width is the sum of the visible children, not the incoming spec size, so
        // the bar wraps its items.
        widthSize = resolveSizeAndState(totalWidth,
                MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), 0);
        setMeasuredDimension(widthSize, resolveSizeAndState(height, heightSpec2, 0));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int width = r - l;
        final int height = b - t;
        int used = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (getLayoutDirectionValue() == View.LAYOUT_DIRECTION_RTL) {
                    // In RTL, used counts from the right edge: with width 1000 and two children
                    // 250 wide, the first spans 750 to 1000 and the second 500 to 750.
                    child.layout(width - used - child.getMeasuredWidth(), elevation,
                            width - used, height);
                } else {
                    child.layout(used, elevation, used + child.getMeasuredWidth(), height);
                }
                used += child.getMeasuredWidth();
            }
        }
    }

    public int getLayoutDirectionValue() {
        return ViewCompat.getLayoutDirection(this);
    }

    @Override
    public void initialize(MenuBuilder menu) {
        this.menu = menu;
    }

    public void setPresenter(BottomMenuPresenter presenter) {
        this.presenter = presenter;
    }

    public void buildMenuView() {
        // Old views are detached and returned to the pool before new ones are acquired, so they
        // can be reused for the new items.
        removeAllViews();
        if (menuItemViews != null) {
            for (BottomMenuItemView item : menuItemViews) {
                itemPool.release(item);
            }
        }

        // An empty menu resets the selection to id 0 and position 0 and leaves no views.
        if (menu.size() == 0) {
            selectedItemId = 0;
            selectedItemPosition = 0;
            menuItemViews = null;
            return;
        }
        this.menuItemViews = new BottomMenuItemView[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            // Each item is made checkable between setUpdateSuspended(true) and
            // setUpdateSuspended(false), so the presenter is flagged as suspended while the menu
            // changes.
            presenter.setUpdateSuspended(true);
            menu.getItem(i).setCheckable(true);
            presenter.setUpdateSuspended(false);
            BottomMenuItemView child = itemPool.acquire();
            if (child == null) {
                child = createItemView();
            }
            menuItemViews[i] = child;
            // Styling is applied before initialize, so the icon set inside initialize already uses
            // the current tint.
            child.setIconTintList(itemIconTintList);
            child.setTextTint(itemTextColorList);
            child.setItemBackground(itemBackgroundRes);
            child.initialize((MenuItemImpl) menu.getItem(i), 0);
            child.setOnClickListener(itemClickListener);
            addView(child);
        }
        // Clamps the old position: a saved position of 3 in a menu of two items becomes 1, and
        // that item is checked.
        selectedItemPosition = Math.min(menu.size() - 1, selectedItemPosition);
        menu.getItem(selectedItemPosition).setChecked(true);
    }

    /**
     * Builds the menu view if its size differs. If several items are checked, the last one wins.
     * If none is checked, the previous selection stays.
     */
    public void updateMenuState() {
        final int menuSize = menu.size();
        final int viewCount = menuItemViews == null ? 0 : menuItemViews.length;
        if (menuSize != viewCount) {
            // The size has changed. Rebuild menu view from scratch.
            buildMenuView();
            return;
        }

        // Every item is scanned without stopping early, which is why the last checked item wins.
        for (int i = 0; i < menuSize; i++) {
            final MenuItem item = menu.getItem(i);
            if (item.isChecked()) {
                selectedItemId = item.getItemId();
                selectedItemPosition = i;
            }
        }
        // Rebinding copies fresh checked, enabled, icon and title values into each view, with
        // presenter updates suspended around each call.
        for (int i = 0; i < menuSize; i++) {
            presenter.setUpdateSuspended(true);
            menuItemViews[i].initialize((MenuItemImpl) menu.getItem(i), 0);
            presenter.setUpdateSuspended(false);
        }
    }

    BottomMenuItemView createItemView() {
        // New item views share this bar's shifting flag; this is only called when the pool is
        // empty.
        return new BottomMenuItemView(getContext(), null, 0, 0, shifting);
    }

    public void setItemBackground(int background) {
        // Stored for views built later and pushed to the existing ones; 0 clears their
        // backgrounds.
        itemBackgroundRes = background;
        if (menuItemViews == null) {
            return;
        }

        for (BottomMenuItemView item : menuItemViews) {
            item.setItemBackground(background);
        }
    }

    /*
     * Package API
     */
    void setCheckedItem(int itemId) {
        // Checks the first item whose id matches and records its id and position; an unknown id
        // changes nothing.
        final int menuSize = menu.size();
        for (int i = 0; i < menuSize; i++) {
            final MenuItem item = menu.getItem(i);
            if (itemId == item.getItemId()) {
                selectedItemId = itemId;
                selectedItemPosition = i;
                item.setChecked(true);
                break;
            }
        }
    }

    public void setItemIconTintList(ColorStateList tintList) {
        // Stored even when no views exist yet, so buildMenuView can apply it later.
        this.itemIconTintList = tintList;
        if (menuItemViews == null) {
            return;
        }
        for (BottomMenuItemView item : menuItemViews) {
            item.setIconTintList(tintList);
        }
    }

    public void setItemTextColor(ColorStateList color) {
        // A null color is stored, but each item view ignores it and keeps its label colors.
        this.itemTextColorList = color;
        if (menuItemViews == null) {
            return;
        }

        for (BottomMenuItemView item : menuItemViews) {
            item.setTextTint(color);
        }
    }
}
