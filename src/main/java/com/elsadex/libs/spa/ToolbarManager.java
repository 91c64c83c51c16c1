/*
 * Drives the SDK toolbar: a left container with a back arrow and a text button, a right button and
 * a title. attach installs it as the activity's action bar and widens the back button's touch
 * area. configure resets to the close-button layout. applyStyles reads page JSON for button texts,
 * scripts and colours, animating from current to target colours. Colours captured at construction
 * serve as DEFAULT values and as configure's animated reset, and every click listener casts the
 * host to FujifilmSPASDKActivity.
 */
package com.elsadex.libs.spa;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.minonia.syncdrive.btcloud.R;

class ToolbarManager {
    private View leftContainer;

    private AppCompatImageButton backButton;

    private AppCompatButton leftButton;

    private AppCompatButton rightButton;

    private TextView titleView;

    private int defaultBarColor;

    private int defaultButtonColor;

    private int defaultTitleColor;

    private Toolbar toolbar;

    /**
     * Title left paddings stay 0 until attach reads them from dimensions. leftPadding applies
     * while the back arrow shows and textPadding while the left text button shows; for a
     * paypalSignup attach both stay 0.
     */
    private int leftPadding = 0;
    private int textPadding = 0;

    /**
     * Animations of the latest colour change, kept so the next change can cancel them first.
     */
    private ValueAnimator[] colorAnimations;

    static {
        // enable vector drawables loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Looks up the fixed toolbar child views and captures the starting colours as defaults; the
     * toolbar background must be a ColorDrawable or the cast throws.
     */
    ToolbarManager(final Toolbar toolbar, final ToolbarHost host) {
        this.toolbar = toolbar;
        this.host = host;
        leftContainer = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_left_container);
        backButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_back_button);
        leftButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_left_button);
        rightButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_right_button);
        titleView = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_text_view);
        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        defaultBarColor = ((ColorDrawable) toolbar.getBackground()).getColor();
        defaultButtonColor = leftButton.getCurrentTextColor();
        defaultTitleColor = titleView.getCurrentTextColor();
    }

    /**
     * Same setup as the other constructor, but with the given typeface at 12 sp instead of bold
     * sans-serif at the layout's size.
     */
    ToolbarManager(final Toolbar toolbar, final ToolbarHost host, final Typeface typeface) {
        this.toolbar = toolbar;
        this.host = host;
        leftContainer = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_left_container);
        backButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_back_button);
        leftButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_left_button);
        rightButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_right_button);
        titleView = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_text_view);
        titleView.setTypeface(typeface);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        defaultBarColor = ((ColorDrawable) toolbar.getBackground()).getColor();
        defaultButtonColor = leftButton.getCurrentTextColor();
        defaultTitleColor = titleView.getCurrentTextColor();
    }

    /**
     * Marker interface; the listeners here cast the host to FujifilmSPASDKActivity, so any other
     * implementation fails on its first click.
     */
    interface ToolbarHost {}

    interface StatusBarListener {}

    /**
     * Gson fields for one button: whether it shows, its label and the script its click runs.
     */
    class ToolbarButtonStyle {
        @Expose @SerializedName("visible")
        private boolean visible;

        @Expose @SerializedName("text")
        private String text;

        @Expose @SerializedName("javascript")
        String javascript;
    }

    class ToolbarButtons {
        @Expose @SerializedName("left")
        ToolbarButtonStyle left;

        @Expose @SerializedName("right")
        ToolbarButtonStyle right;
    }

    /**
     * Colours are strings for parseColor or DEFAULT, and animationDuration is in seconds, so 0.25
     * becomes 250 ms.
     */
    private class ToolbarColors {
        @Expose @SerializedName("barColor")
        private String barColor;

        @Expose @SerializedName("titleColor")
        private String titleColor;

        @Expose @SerializedName("leftButtonColor")
        private String leftButtonColor;

        @Expose @SerializedName("rightButtonColor")
        private String rightButtonColor;

        @Expose @SerializedName("animationDuration")
        private double animationDuration;
    }

    private class ToolbarStyles {
        @Expose @SerializedName("colors")
        private ToolbarColors colors;

        @Expose @SerializedName("buttons")
        private ToolbarButtons buttons;
    }

    /**
     * Clicking the close icon asks the host to show its pending dialog; host is read at click
     * time, not at creation.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ((FujifilmSPASDKActivity) host).showPendingDialog();
        }
    };

    ToolbarHost host;

    /**
     * The string must be a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
     * Anything else, null included, throws; applyStyles logs it.
     */
    @ColorInt
    private int parseColor(final String colorString) {
        return Color.parseColor(colorString);
    }

    /**
     * Matches DEFAULT in any case, so "default" selects the captured colour; null is never a
     * default and then fails parseColor.
     */
    private boolean isDefaultColor(final String colorString) {
        return colorString != null && colorString.equalsIgnoreCase("DEFAULT");
    }

    private void animateColors(@ColorInt final int toBarColor, @ColorInt final int leftButtonColor, @ColorInt final int rightButtonColor, @ColorInt final int titleColor, final long animationDuration) {
        // Cancelling the running animations stops an earlier change from overwriting this one.
        // Each start colour is then read from the view's current state, so a change begun
        // mid-animation continues from where the colours stand.
        if (colorAnimations != null) {
            for (final ValueAnimator animation : colorAnimations) {
                animation.cancel();
            }
        }

        // Needs the background to still be a ColorDrawable; setBackgroundColor in the update
        // listener keeps it one.
        @ColorInt final int fromBarColor = ((ColorDrawable) toolbar.getBackground()).getColor();

        final ValueAnimator barColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromBarColor, toBarColor);
        barColorAnimation.setDuration(animationDuration);
        barColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animator) {
                toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        @ColorInt final int fromLeftButtonColor = leftButton.getCurrentTextColor();

        final ValueAnimator leftButtonColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromLeftButtonColor, leftButtonColor);
        leftButtonColorAnimation.setDuration(animationDuration);
        leftButtonColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animator) {
                final int animatedColor = (Integer) animator.getAnimatedValue();
                leftButton.setTextColor(animatedColor);
                // The back arrow is tinted with the same colour as the left text button.
                backButton.setColorFilter(animatedColor);
            }
        });

        @ColorInt final int fromRightButtonColor = rightButton.getCurrentTextColor();

        final ValueAnimator rightButtonColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromRightButtonColor, rightButtonColor);
        rightButtonColorAnimation.setDuration(animationDuration);
        rightButtonColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animator) {
                final int animatedColor = (Integer) animator.getAnimatedValue();
                rightButton.setTextColor(animatedColor);
            }
        });

        @ColorInt final int fromTitleColor = titleView.getCurrentTextColor();

        final ValueAnimator titleColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromTitleColor, titleColor);
        titleColorAnimation.setDuration(animationDuration);
        titleColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animator) {
                final int animatedColor = (Integer) animator.getAnimatedValue();
                titleView.setTextColor(animatedColor);
            }
        });

        // Stored before starting so a later call can cancel all four; all share one duration.
        colorAnimations = new ValueAnimator[] {barColorAnimation, leftButtonColorAnimation, rightButtonColorAnimation, titleColorAnimation};
        barColorAnimation.start();
        leftButtonColorAnimation.start();
        rightButtonColorAnimation.start();
        titleColorAnimation.start();
    }

    /**
     * Applies page-supplied toolbar styles. Unparseable JSON is logged and changes nothing; a
     * missing or unparseable color is logged and leaves the colors as they are.
     */
    void applyStyles(final String json) {
        ToolbarStyles styles = null;

        try {
            styles = new Gson().fromJson(json, ToolbarStyles.class);
        } catch (final Exception e) {
            Log.e("ToolbarManager", "Failed to parse toolbar styles", e);
            return;
        }

        if (styles == null) {
            Log.w("ToolbarManager", "Received invalid JSON for toolbar styles");
            return;
        }

        final ToolbarButtons buttonStyles = styles.buttons;

        // Resets to the close-button layout first, so any button the JSON omits falls back to that
        // layout.
        configure(true, false, 0);

        if (buttonStyles != null) {
            if (buttonStyles.left != null) {
                // A visible left entry replaces the back arrow with a text button and shifts the
                // title by textPadding. A hidden one hides the whole left container, back arrow
                // included. A null left entry keeps the reset layout.
                if (buttonStyles.left.visible) {
                    backButton.setVisibility(View.GONE);

                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(buttonStyles.left.text);
                    leftButton.setOnClickListener(new LeftButtonClickListener(this, buttonStyles));
                    titleView.setPadding(textPadding, 0, 0, 0);
                } else {
                    hideLeftContainer();
                }
            }

            if (buttonStyles.right != null) {
                if (buttonStyles.right.visible) {
                    // Removes the close icon that configure set, so the right button shows text
                    // only and runs the page's script instead of opening the pending dialog.
                    rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightButton.setText(buttonStyles.right.text);
                    rightButton.setOnClickListener(new RightButtonClickListener(this, buttonStyles));
                } else {
                    hideRightButton();
                }
            }
        }

        final ToolbarColors colorStyles = styles.colors;

        if (colorStyles != null) {
            try {
                // All four colours resolve before any animation starts, so a bad titleColor also
                // drops the bar and button colours that had resolved.
                final int toBarColor = isDefaultColor(colorStyles.barColor) ? defaultBarColor : parseColor(colorStyles.barColor);
                final int leftButtonColor = isDefaultColor(colorStyles.leftButtonColor) ? defaultButtonColor : parseColor(colorStyles.leftButtonColor);
                final int rightButtonColor = isDefaultColor(colorStyles.rightButtonColor) ? defaultButtonColor : parseColor(colorStyles.rightButtonColor);
                final int titleColor = isDefaultColor(colorStyles.titleColor) ? defaultTitleColor : parseColor(colorStyles.titleColor);
                // Seconds to milliseconds, truncated: 0.3 gives 300 and 0.0005 gives 0.
                final int animationDuration = (int) (colorStyles.animationDuration * 1000);

                animateColors(toBarColor, leftButtonColor, rightButtonColor, titleColor, animationDuration);
            } catch (final Exception e) {
                Log.e("ToolbarManager", "Failed to parse toolbar colors", e);
            }
        }
    }

    void attach(final AppCompatActivity activity, final boolean paypalSignup) {
        // The toolbar becomes the activity's support action bar, and any title text is cleared.
        activity.setSupportActionBar(toolbar);
        titleView.setText("");
        // Signup mode centres the title with no padding and leaves both padding fields at 0;
        // otherwise they come from dimension resources.
        if (paypalSignup) {
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, 0);
        } else {
            leftPadding = (int) activity.getResources().getDimension(R.dimen.toolbar_left_icon_width);
            textPadding = (int) activity.getResources().getDimension(R.dimen.toolbar_left_text_width);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((FujifilmSPASDKActivity) host).onBackPressed();
            }
        });

        // Adds 50 px of right padding, widening the button's own bounds.
        backButton.setPadding(backButton.getPaddingLeft(), backButton.getPaddingTop(), backButton.getPaddingRight() + 50, backButton.getPaddingBottom());

        final View parent = (View) backButton.getParent();

        // Posted to the parent so the hit rectangle is read after layout, when the button has its
        // final bounds.
        parent.post(new Runnable() {
            public void run() {
                final Rect rect = new Rect();

                backButton.getHitRect(rect);

                rect.top -= 100; // increase top hit area
                rect.left -= 100; // increase left hit area
                rect.bottom += 100; // increase bottom hit area
                rect.right += 50; // increase right hit area

                // The parent forwards touches inside the enlarged rectangle to the back button; a
                // view holds one delegate, so this replaces any earlier one.
                parent.setTouchDelegate(new TouchDelegate(rect, backButton));
            }
        });

        // Ends in the close-button layout, now with leftPadding applied.
        configure(true, false, 0);
    }

    /**
     * Close-button layout: the left container shows the back arrow, the left text button is gone,
     * the right button shows the x icon wired to closeClickListener, and the title is offset by
     * leftPadding. With closeButtonVisible false the layout is untouched. animate eases colours
     * back to the defaults over animationDuration seconds.
     */
    void configure(final boolean closeButtonVisible, final boolean animate, final double animationDuration) {
        if (closeButtonVisible) {
            leftContainer.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            rightButton.setText(null);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.x_icon, 0, 0, 0);
            rightButton.setOnClickListener(closeClickListener);
            titleView.setPadding(leftPadding, 0, 0, 0);
        }

        if (animate) {
            animateColors(defaultBarColor, defaultButtonColor, defaultButtonColor, defaultTitleColor, (int) (animationDuration * 1000));
        }
    }

    CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Checks the left text button alone, so it stays true after hideLeftContainer hides its
     * container.
     */
    boolean isLeftButtonVisible() {
        return leftButton.getVisibility() == View.VISIBLE;
    }

    void clickLeftButton() {
        // Runs whatever listener applyStyles set, which is the page's left script.
        leftButton.performClick();
    }

    void hideLeftContainer() {
        leftContainer.setVisibility(View.GONE);
    }

    void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    void showLeftContainer() {
        leftContainer.setVisibility(View.VISIBLE);
    }

    void hideButtons() {
        leftContainer.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    void showLeftAndRightButtons() {
        leftContainer.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    void setTitle(final CharSequence title) {
        titleView.setText(title);
    }
}
