/*
 * Displays one bottom-menu entry, an icon above a single text label inside a FrameLayout, bound to
 * a MenuItemImpl. initialize copies the item's checked, enabled, icon, title, id, content
 * description and tooltip onto the view. The checked state shows two ways: setChecked changes the
 * layout, and onCreateDrawableState adds the checked state by reading the bound item rather than a
 * local flag. Icon tint and text color are held apart from the item, and setIconTintList rebuilds
 * the icon from the bound item so a new tint takes effect.
 */
package com.bridato.syncdrive.android.ui.gui.widget.bottommenu;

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
import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;

import com.minonia.syncdrive.btcloud.R;

public class BottomMenuItemView extends FrameLayout implements MenuView.ItemView {
    /**
     * Single-entry state set merged into the drawable state while the bound item is checked, so
     * selectors keyed on state_checked react.
     */
    private static final int[] CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };

    /**
     * Fixed at construction; setChecked uses it to choose between the centred, reset-scale label
     * layout and a plain top margin for the icon.
     */
    private final boolean shiftingMode;

    /**
     * Null until initialize runs; onCreateDrawableState and setIconTintList both check for that.
     */
    private MenuItemImpl itemData;

    private ImageView iconView;

    private final TextView largeLabel;

    /**
     * Kept so icons set later, including those set by setIconTintList, get the same tint; may be
     * null.
     */
    private ColorStateList iconTintList;

    public BottomMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, false);
    }

    /**
     * Inflates the layout first, because the icon and label lookups below need its children to
     * exist; a label that is too long is cut with an ellipsis at the end.
     */
    public BottomMenuItemView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes, boolean shiftingMode) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.shiftingMode = shiftingMode;

        inflateLayout(context);
        setBackgroundResource(R.drawable.design_bottom_navigation_item_background);

        this.iconView = findIconView(com.facebook.stetho.R.id.icon);
        this.largeLabel = findLabelView(R.id.largeLabel);
        largeLabel.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Inflates the item layout into this view.
     * @param context a Context to inflate the layout
     */
    void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.design_bottom_navigation_item,
                this, true);
    }

    ImageView findIconView(int iconId) {
        return (ImageView) findViewById(iconId);

    }

    TextView findLabelView(int labelId) {
        return (TextView) findViewById(labelId);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // The checked state comes from the bound item, not from the argument last passed to
        // setChecked, so the item must be updated before the drawable state is refreshed.
        if (itemData != null && itemData.isCheckable() && itemData.isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The children get the same enabled flag so their own state lists switch to their disabled
        // colors.
        iconView.setEnabled(enabled);
        largeLabel.setEnabled(enabled);
        if (enabled) {
            // Hand pointer icon while enabled
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), 1002));
        } else {
            // A disabled item clears its pointer icon, so the default pointer is shown over it.
            ViewCompat.setPointerIcon((View) this, (PointerIconCompat) null);
        }
    }

    @Override
    public void initialize(MenuItemImpl itemData, int menuType) {
        this.itemData = itemData;
        itemData.isCheckable();
        refreshState();
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
        setIconDrawable(itemData.getIcon());
        setTitle(itemData.getTitle());
        setId(itemData.getItemId());
        setContentDescription(itemData.getContentDescription());
        TooltipCompat.setTooltipText(this, itemData.getTooltipText());
    }

    public void refreshState() {
        refreshDrawableState();
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    public void setTitle(CharSequence title) {
        largeLabel.setText(title);
    }

    /**
     * The checked argument only drives the label's selected flag in shifting mode; the icon is
     * centred horizontally in both modes.
     */
    public void setChecked(boolean checked) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (shiftingMode) {
            // Pivot at the horizontal centre and the text baseline, so any scaling of the label
            // grows from that point; the scale itself is reset to 1 here.
            largeLabel.setPivotX(largeLabel.getWidth() / 2f);
            largeLabel.setPivotY(largeLabel.getBaseline());
            largeLabel.setVisibility(VISIBLE);

            largeLabel.setScaleX(1);
            largeLabel.setScaleY(1);
            largeLabel.setSelected(checked);

            layoutParams.topMargin = 0;
        } else {
            // Without shifting mode the icon is pushed down by the navigation margin dimension
            // instead.
            layoutParams.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.design_bottom_navigation_margin);
        }
        refreshDrawableState();
    }

    public void setIconDrawable(Drawable iconDrawable) {
        Drawable drawable = iconDrawable;
        // Null clears the icon. Otherwise a fresh instance is made from the constant state when
        // one exists, then wrapped and mutated, so tinting does not change the drawable the menu
        // item holds or shares with other views.
        if (iconDrawable != null) {
            Drawable.ConstantState state = iconDrawable.getConstantState();
            if (state != null) {
                drawable = state.newDrawable();
            }
            drawable = DrawableCompat.wrap(drawable).mutate();

            applyIconTint(drawable);

        }
        iconView.setImageDrawable(drawable);
    }

    void applyIconTint(Drawable drawable) {
        drawable.setTintList(iconTintList);
    }

    public void setIconTintList(ColorStateList tintList) {
        this.iconTintList = tintList;
        // A tint is only applied when an icon is set, so the icon is set again from the bound
        // item; before initialize only the tint is stored.
        if (itemData != null) {
            // Forces the item to update the icon tint
            setIconDrawable(itemData.getIcon());
        }
    }

    public void setTextTint(ColorStateList tintList) {
        // A null list is ignored, and the label keeps its current colors.
        if (tintList != null) {
            largeLabel.setTextColor(tintList);
        }
    }

    public void setItemBackground(int background) {
        // A resource id of zero clears the background
        Drawable backgroundDrawable = background == 0
                ? null : androidx.core.content.ContextCompat.getDrawable(getContext(), background);

        ViewCompat.setBackground(this, backgroundDrawable);
    }

}
