/*
 * Hosts a BottomMenuView centred inside a FrameLayout, together with the menu it shows and the
 * presenter that links the two, and adds selection callbacks, slide animation and saved state. The
 * constructor wires menu, presenter and menu view together and applies styled attributes, using
 * themed fallbacks where they are missing. It may inflate a menu resource, then installs the
 * MenuBuilder callback that turns item selection into OnItemSelectedListener calls. show and hide
 * animate translationY, and the saved state carries the presenters' Bundle next to the superclass
 * state.
 */
package com.bridato.syncdrive.android.ui.gui.widget.bottommenu;

import android.animation.ObjectAnimator;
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.facebook.stetho.R;

public class BottomSimpleMenuView extends FrameLayout  {
    private final MenuBuilder menuBuilder;
    private final BottomMenuView menuView;

    private final BottomMenuPresenter presenter;

    private MenuInflater menuInflater;
    private MenuStateListener menuStateListener;

    /**
     * State sets used by createColorStateList; the minus sign on state_enabled makes that set
     * match when the view is not enabled.
     */
    private static final int[] CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };
    private static final int[] DISABLED_STATE_SET = new int[] { -android.R.attr.state_enabled };

    /**
     * Reflects the last call to show or hide; it is set as soon as the animation starts, not when
     * it ends.
     */
    private boolean shown = true;
    /**
     * Sign of the hide offset: -1 slides the bar up by its height, and 1, set when the bar is
     * aligned to the parent bottom, slides it down.
     */
    private int bottomAlignment = -1;

    private final int menuHeight;

    public interface MenuStateListener {

    }

    public BottomSimpleMenuView(Context context) {
        this(context, null);
    }

    public BottomSimpleMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSimpleMenuView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        menuBuilder = createMenu(context);
        // The boolean text_visible attribute in the app namespace sets the menu view's shifting
        // mode; without attributes it is false.
        menuView = createMenuView(context, attrs != null ? attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "text_visible", false) : false);

        presenter = createPresenter();

        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        menuView.setLayoutParams(params);

        // The presenter is linked to the view and the menu, and initialised, before any menu
        // resource is inflated below, because inflateMenu calls into it.
        presenter.setMenuView(menuView);
        presenter.setId(1);
        menuView.setPresenter(presenter);
        menuBuilder.addMenuPresenter(presenter);
        presenter.initForMenu(context, menuBuilder);

        // Custom attributes
        TintTypedArray attributes = obtainTintedAttributes(context, attrs, defStyleAttr);
        // An explicit itemIconTint wins; otherwise a list built from textColorSecondary and
        // colorPrimary is used, which is null if either attribute is missing from the theme.
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_itemIconTint)) {
            menuView.setItemIconTintList(attributes.getColorStateList(com.google.android.material.R.styleable.NavigationBarView_itemIconTint));
        } else {
            menuView.setItemIconTintList(createColorStateList(android.R.attr.textColorSecondary));
        }
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_itemTextColor)) {
            menuView.setItemTextColor(attributes.getColorStateList(com.google.android.material.R.styleable.NavigationBarView_itemTextColor));
        } else {
            menuView.setItemTextColor(createColorStateList(android.R.attr.textColorSecondary));
        }
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_elevation)) {
            ViewCompat.setElevation(this, attributes.getDimensionPixelSize(com.google.android.material.R.styleable.NavigationBarView_elevation, 0));
        }

        // A missing itemBackground attribute yields 0, which clears the item backgrounds.
        menuView.setItemBackground(attributes.getResourceId(com.google.android.material.R.styleable.NavigationBarView_itemBackground, 0));
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_menu)) {
            inflateMenu(attributes.getResourceId(com.google.android.material.R.styleable.NavigationBarView_menu, 0));
        }
        // Recycled after its last read; nothing is read from it afterwards.
        attributes.recycle();

        addView(menuView, params);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Returning true marks the selection as handled, so BottomMenuView does not check
                // the item; that happens only when a listener exists and returns false. With no
                // listener, or a listener that returns true, the item becomes checked.
                return onItemSelectedListener != null
                        && !onItemSelectedListener.onItemSelected(item);
            }
        });

        // Only the android layout_alignParentBottom attribute is checked here; when set, it makes
        // hide slide the bar downward.
        if (attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "layout_alignParentBottom", false)) {
            bottomAlignment = 1;
        }
        menuHeight = getResources().getDimensionPixelSize(
                com.minonia.syncdrive.btcloud.R.dimen.design_bottom_navigation_height);
    }

    public Menu getMenu() {
        return menuBuilder;
    }

    public void inflateMenu(int resId) {
        // Inflation runs with presenter updates suspended, then a single updateMenuView(true)
        // refreshes the view once for all inflated items.
        presenter.setUpdateSuspended(true);
        getMenuInflater().inflate(resId, menuBuilder);
        presenter.setUpdateSuspended(false);
        presenter.updateMenuView(true);
    }

    MenuInflater getMenuInflater() {
        // Created on first use and reused afterwards.
        if (menuInflater == null) {
            menuInflater = new androidx.appcompat.view.SupportMenuInflater(getContext());
        }
        return menuInflater;
    }

    public BottomMenuView getBottomMenuView() {
        return menuView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not of type SavedState goes straight to the superclass; otherwise the superclass
        // state is restored first, then the presenters' Bundle.
        if (!(state instanceof SavedState)) {
            restoreSuperState(state);
            return;
        }
        final SavedState ss = (SavedState) state;
        restoreSuperState(ss.getSuperState());
        menuBuilder.restorePresenterStates(ss.menuState);
    }

    void restoreSuperState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Presenter states are written into a fresh Bundle, which SavedState carries next to the
        // superclass state.
        final SavedState savedState = createSavedState(saveSuperState());
        savedState.menuState = createBundle();
        menuBuilder.savePresenterStates(savedState.menuState);
        return savedState;
    }

    Parcelable saveSuperState() {
        return super.onSaveInstanceState();
    }

    ObjectAnimator animateProperty(BottomSimpleMenuView bottomSimpleMenuView, String propertyName, float value) {
        return ObjectAnimator.ofFloat(bottomSimpleMenuView, propertyName, value);
    }

    public void show() {
        // Animates back to the resting offset 0 over 250 ms.
        final ObjectAnimator objectAnimator = animateProperty(this, "translationY", 0);
        objectAnimator.setDuration(250);
        objectAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        objectAnimator.start();
        shown = true;
    }

    public void hide() {
        // The target offset is bottomAlignment times menuHeight: for a bar 150 pixels high, it is
        // 150 when aligned to the parent bottom and -150 otherwise.
        final ObjectAnimator objectAnimator = animateProperty(this, "translationY", bottomAlignment * menuHeight);
        objectAnimator.setDuration(250);
        objectAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        objectAnimator.start();
        shown = false;
    }

    /**
     * Builds a three-state list from a themed color attribute; the sets are tried in order and the
     * first match wins. A disabled item takes the base list's disabled color even when it is
     * checked, a checked item takes colorPrimary, and any other item the base default color.
     * Returns null if either attribute cannot be resolved.
     */
    ColorStateList createColorStateList(int textAppearanceAttr) {
        final TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(textAppearanceAttr, value, true)) {
            return null;
        }

        ColorStateList baseColor = loadColorStateList(value);

        if (!getContext().getTheme().resolveAttribute(
                R.attr.colorPrimary, value, true)) {
            return null;
        }

        // value is reused, so after the second lookup it holds colorPrimary; that is why the base
        // list was loaded before that lookup.
        int colorPrimary = value.data;
        int defaultColor = baseColor.getDefaultColor();
        return new ColorStateList(
                new int[][] {
                        DISABLED_STATE_SET,
                        CHECKED_STATE_SET,
                        EMPTY_STATE_SET
                },
                new int[] {
                        baseColor.getColorForState(DISABLED_STATE_SET, defaultColor),
                        colorPrimary,
                        defaultColor
                }
        );
    }

    BottomMenuPresenter createPresenter() {
        return new BottomMenuPresenter();
    }

    ColorStateList loadColorStateList(TypedValue value) {
        // Loads the list by the resource id of the resolved attribute.
        return AppCompatResources.getColorStateList(getContext(), value.resourceId);
    }

    TintTypedArray obtainTintedAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The Widget_Design_BottomNavigationView style supplies values when neither the XML nor
        // the style attribute sets them.
        return TintTypedArray.obtainStyledAttributes(context, attrs, com.google.android.material.R.styleable.NavigationBarView,
                defStyleAttr, com.minonia.syncdrive.btcloud.R.style.Widget_Design_BottomNavigationView);
    }

    Bundle createBundle() {
        return new Bundle();
    }

    SavedState createSavedState(Parcelable superState) {
        return new SavedState(superState);
    }

    /**
     * Null until a listener is set; the menu callback then returns false.
     */
    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    bottomnav.BottomNavigationMenu createMenu(Context context) {
        return new bottomnav.BottomNavigationMenu(context);
    }

    public boolean isMenuShown() {
        return shown;
    }

    public int getMaxItemCount() {
        // Fixed at five, the same as the item view pool capacity and the childWidths length in
        // BottomMenuView.
        return 5;
    }

    BottomMenuView createMenuView(Context context, boolean textVisible) {
        // textVisible is passed through as BottomMenuView's shifting flag.
        return new BottomMenuView(context, null, 0, 0, textVisible);
    }

    /**
     * Carries the presenters' Bundle next to the superclass state; writeToParcel and the Parcel
     * constructor must write and read the fields in the same order.
     */
    static class SavedState extends androidx.customview.view.AbsSavedState {
        Bundle menuState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(menuState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            menuState = in.readBundle(loader);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                // Without a class loader, null is passed on to readBundle.
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface OnItemSelectedListener {
        /**
         * @return true to display the item as the selected item and false if the item should not be selected
         */
        boolean onItemSelected(MenuItem item);
    }

}
