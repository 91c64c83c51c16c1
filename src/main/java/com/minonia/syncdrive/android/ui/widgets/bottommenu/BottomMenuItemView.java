/*
 * Shows one bottom-menu entry as an icon above an ellipsized label, and mirrors a MenuItemImpl
 * onto those child views. initialize copies the item's title, icon, id, enabled state, content
 * description and tooltip. It also places the icon, with or without a top margin, according to the
 * shifting flag fixed at construction. The item's checked state reaches the screen in two ways:
 * the drawable state, where state_checked is merged in onCreateDrawableState, and the label's
 * selected flag. Icons are copied before tinting, so setIconTintList re-applies the item's own
 * icon to pick up a new tint.
 */
package com.minonia.syncdrive.android.ui.widgets.bottommenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;

import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

@SuppressLint("RestrictedApi")
public class BottomMenuItemView extends FrameLayout implements MenuView.ItemView {

    /**
     * Merged into the drawable state when the item is checked, so state_checked selectors in the
     * background and tint lists react.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private final ImageView iconView;

    private final TextView labelView;

    /**
     * Fixed at construction and read by initialize to choose between label pivot/selection setup
     * and a resource top margin for the icon.
     */
    private final boolean isShifting;

    /**
     * Null until initialize runs; onCreateDrawableState and setIconTintList check for null because
     * they can run before that.
     */
    private MenuItemImpl itemData;

    /**
     * Applied to each icon copy in setIcon; a null value clears any tint on the copy.
     */
    private ColorStateList iconTintList;

    public BottomMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both shorter constructors pass shifting as false, so views inflated from XML always take
        // the top-margin branch in initialize.
        this(context, attrs, defStyleAttr, 0, false);
    }

    @SuppressLint("PrivateResource")
    public BottomMenuItemView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes, boolean shifting) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isShifting = shifting;

        // Attaching the inflated children to this view is what lets the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.design_bottom_navigation_item, this, true);

        setBackgroundResource(R.drawable.design_bottom_navigation_item_background);
        iconView = (ImageView) findViewById(com.evdavio.smartshow.R.id.icon);
        labelView = (TextView) findViewById(R.id.largeLabel);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public void initialize(MenuItemImpl itemData, int menuType) {
        this.itemData = itemData;
        Objects.requireNonNull(itemData);
        refreshDrawableState();
        // Holds the item's checked flag and only feeds the label's selected state in the shifting
        // branch.
        boolean showingIcon = itemData.isChecked();
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (isShifting) {
            // Pivot at the horizontal centre and the baseline keeps scaled text anchored;
            // resetting the scale to 1 clears scaling left on a cell reused from the pool.
            labelView.setPivotX(labelView.getWidth() / 2.0F);
            labelView.setPivotY(labelView.getBaseline());
            labelView.setVisibility(View.VISIBLE);
            labelView.setScaleX(1);
            labelView.setScaleY(1);
            labelView.setSelected(showingIcon);
            iconParams.topMargin = 0;
        } else {
            // Non-shifting cells push the icon down by a fixed resource margin instead.
            iconParams.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.design_bottom_navigation_margin);
        }
        refreshDrawableState();
        setEnabled(itemData.isEnabled());
        setIcon(itemData.getIcon());
        CharSequence title = itemData.getTitle();
        labelView.setText(title);
        // The cell takes the menu item's id, so a lookup by item id finds this view.
        setId(itemData.getItemId());
        setContentDescription(itemData.getContentDescription());
        TooltipCompat.setTooltipText(this, itemData.getTooltipText());
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        final MenuItemImpl itemData = this.itemData;
        // Only items that are both checkable and checked get state_checked; BottomMenuView marks
        // every item checkable before building cells.
        if (itemData != null && itemData.isCheckable() && this.itemData.isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean showsIcon() {
        return false;
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        labelView.setText(title);
    }

    @Override
    public void setCheckable(boolean checkable) {
        // The flag itself is not stored; onCreateDrawableState re-reads it from itemData.
        refreshDrawableState();
    }

    @Override
    public void setChecked(boolean checked) {
        // The label's selected flag mirrors the check, and the refresh re-evaluates state_checked
        // for the background.
        labelView.setSelected(checked);
        refreshDrawableState();
    }

    /**
     * Bottom menu cells show no shortcut.
     */
    @Override
    public void setShortcut(boolean showShortcut, char shortcutKey) {
    }

    public void setIconTintList(ColorStateList tintList) {
        iconTintList = tintList;
        if (itemData != null) {
            // The item's original icon is passed again so the new tint goes onto a fresh copy
            // rather than an already-tinted one.
            setIcon(itemData.getIcon());
        }
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            Drawable.ConstantState state = icon.getConstantState();
            if (state != null) {
                // A new drawable from the constant state, then mutate, keeps the tint from
                // changing other users of the same drawable resource.
                icon = state.newDrawable();
            }
            icon = icon.mutate();
            icon.setTintList(iconTintList);
        }
        iconView.setImageDrawable(icon);
    }

    public void setTextColor(ColorStateList color) {
        // Null is ignored, so the label keeps its previous colours.
        if (color != null) {
            labelView.setTextColor(color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
        labelView.setEnabled(enabled);
        // Enabled cells get a system pointer icon on hover; disabled cells clear it.
        if (enabled) {
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), 1002));
        } else {
            ViewCompat.setPointerIcon(this, null);
        }
    }
}
