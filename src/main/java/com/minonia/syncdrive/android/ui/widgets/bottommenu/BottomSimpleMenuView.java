/*
 * Wraps a BottomMenuView in a FrameLayout and wires it to a menu and a BottomMenuPresenter. Icon
 * tint, text colour, elevation, item background and menu resource are read from the
 * NavigationBarView styleable. A click travels from a cell to BottomMenuView.onItemClicked, then
 * through the menu's performItemAction to the MenuBuilder callback set here, which consults the
 * OnMenuItemSelectedListener. show and hide slide the view by its menu height with a translationY
 * animation. Saved state wraps the view's own state plus a bundle of the menu's presenter states.
 */
package com.minonia.syncdrive.android.ui.widgets.bottommenu;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.customview.view.AbsSavedState;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import bottomnav.BottomNavigationMenu;

import com.minonia.syncdrive.btcloud.R;


/**
 * A limited bottom menu that shows its items as icons, with optional text labels.
 *
 */
@SuppressLint("RestrictedApi")
public class BottomSimpleMenuView extends FrameLayout {

    /**
     * Used with DISABLED_STATE_SET as the state keys of the list built by createColorStateList.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private static final int[] DISABLED_STATE_SET = {
            -android.R.attr.state_enabled
    };

    public static final int DEFAULT_ID = 0;

    private final MenuBuilder menu;

    private final BottomMenuView menuView;

    private final BottomMenuPresenter presenter;

    /**
     * Distance the view slides when hidden.
     */
    private final int menuHeight;

    private boolean visible = true;

    /**
     * -1 slides the view up by menuHeight when hidden; it becomes 1, sliding down, for views
     * aligned to the parent bottom.
     */
    private int translationDirection = -1;

    private MenuInflater menuInflater;

    private BottomSimpleMenuView.OnMenuItemSelectedListener listener;

    /**
     * Holds the parent state plus a bundle that the menu fills with each presenter's state.
     */
    static class SavedState extends AbsSavedState {

        Bundle bundle;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            bundle = source.readBundle(loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBundle(bundle);
        }

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                // Without a class loader, the bundle is read with a null loader.
                return new SavedState(in, null );
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public BottomSimpleMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"RestrictedApi", "PrivateResource"})
    public BottomSimpleMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Create the menu
        menu = new BottomNavigationMenu(context);

        // Read as a raw boolean from the app's own attribute namespace; absent attributes mean
        // false.
        boolean textVisible = attrs != null &&
                attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                        "text_visible", false);

        menuView = new BottomMenuView(context, null, 0, 0, textVisible);
        presenter = new BottomMenuPresenter();

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        menuView.setLayoutParams(params);

        // Presenter and view must know each other, and the presenter must be registered and given
        // the menu, before inflateMenu below builds cells.
        presenter.setMenuView(menuView);
        presenter.setId(1);
        menuView.setPresenter(presenter);
        menu.addMenuPresenter(presenter);
        presenter.initForMenu(context, menu);

        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, com.google.android.material.R.styleable.NavigationBarView,
                defStyleAttr, R.style.Widget_Design_BottomNavigationView);
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_itemIconTint)) {
            menuView.setIconTintList(attributes.getColorStateList(com.google.android.material.R.styleable.NavigationBarView_itemIconTint));
        } else {
            // The fallback list can be null when a theme attribute does not resolve.
            menuView.setIconTintList(createColorStateList(android.R.attr.textColorSecondary));
        }
       if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_itemTextColor)) {
            menuView.setItemTextColor(attributes.getColorStateList(com.google.android.material.R.styleable.NavigationBarView_itemTextColor));
        } else {
            menuView.setItemTextColor(createColorStateList(android.R.attr.textColorSecondary));
        }
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_elevation)) {
            ViewCompat.setElevation(this, attributes.getDimensionPixelSize(com.google.android.material.R.styleable.NavigationBarView_elevation, 0));
        }
        // Resource id 0 means no item background.
        menuView.setItemBackgroundRes(attributes.getResourceId(com.google.android.material.R.styleable.NavigationBarView_itemBackground, 0));
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_menu)) {
            inflateMenu(attributes.getResourceId(com.google.android.material.R.styleable.NavigationBarView_menu, 0));
        }
        attributes.recycle();

        addView(menuView, params);
        // Returns true only when a listener is set and rejects the item; that marks the click as
        // handled, so onItemClicked leaves the item unchecked. A listener returning true, or no
        // listener, lets the item become checked.
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return BottomSimpleMenuView.this.listener != null &&
                        !BottomSimpleMenuView.this.listener.onMenuItemSelected(item);
            }
            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });

        // Alignment to the parent bottom, read from the android namespace, makes hide slide
        // downward.
        if (attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                "layout_alignParentBottom", false)) {
            translationDirection = 1;
        }
        menuHeight = getResources().getDimensionPixelSize(R.dimen.design_bottom_navigation_height);
    }

    /**
     * Returns null when either theme attribute fails to resolve. The first matching state wins:
     * disabled takes the base list's disabled colour, checked takes colorPrimary, and everything
     * else takes the base default colour.
     */
    ColorStateList createColorStateList(int baseColorThemeAttr) {
        final TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(baseColorThemeAttr, value, true)) {
            return null;
        }
        ColorStateList baseColor = AppCompatResources.getColorStateList(getContext(), value.resourceId);
        if (!getContext().getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            return null;
        }
        int colorPrimary = value.data;
        int defaultColor = baseColor.getDefaultColor();
        return new ColorStateList(
                new int[][]{
                        DISABLED_STATE_SET,
                        CHECKED_STATE_SET,
                        FrameLayout.EMPTY_STATE_SET
                },
                new int[]{
                        baseColor.getColorForState(DISABLED_STATE_SET, defaultColor),
                        colorPrimary,
                        defaultColor
                }
        );
    }

    public Menu getMenu() {
        return menu;
    }

    public BottomMenuView getMenuView() {
        return menuView;
    }
    
    public void hide() {
        // For example, with menuHeight 56 the view moves to -56, or to +56 when bottom-aligned.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY",
                this.menuHeight * this.translationDirection);
        oa.setDuration(250L);
        oa.setInterpolator(new FastOutSlowInInterpolator());
        oa.start();
        // The flag changes at once, before the 250 ms animation finishes.
        visible = false;
    }

    public void inflateMenu(final int menuRes) {
        // Suspending during inflation avoids a rebuild for each added item; one full rebuild
        // follows.
        presenter.setUpdateSuspended(true);
        if (menuInflater == null) {
            menuInflater = new SupportMenuInflater(getContext());
        }
        menuInflater.inflate(menuRes, menu);
        presenter.setUpdateSuspended(false);
        presenter.updateMenuView(true);
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Applies desired listener when item is selected
     */
    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Returns the view to its resting position from wherever it was hidden.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", 0f);
        oa.setDuration(250L);
        oa.setInterpolator(new FastOutSlowInInterpolator());
        oa.start();
        visible = true;
    }

    @SuppressLint({"RestrictedApi", "MissingSuperCall"})
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of another type is passed straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        menu.restorePresenterStates(savedState.bundle);
    }

    @SuppressLint({"RestrictedApi", "MissingSuperCall"})
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.bundle = new Bundle();
        // Each registered presenter writes its state into this bundle for restorePresenterStates
        // to read back.
        menu.savePresenterStates(savedState.bundle);
        return savedState;
    }

    public interface OnMenuItemSelectedListener {
        /**
         * Called when an item of the inflated menu was clicked
         *
         * @param item Menu Item (button) that was clicked
         *
         */
        public boolean onMenuItemSelected(MenuItem item);
    }
}
