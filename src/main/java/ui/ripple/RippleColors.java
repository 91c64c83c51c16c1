/*
 * Ripple colour helpers: building a two-entry ripple list with doubled alpha, replacing a null
 * list with transparent and warning on older releases about a transparent default, and testing
 * whether a view state set is enabled and also focused, pressed or hovered.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public class RippleColors {

    public static final int unset = 0;
    static final String tag = RippleColors.class.getSimpleName();
    private static final int[] pressedState = new int[] { android.R.attr.state_pressed };
    private static final int[] selectedPressedState = new int[] { android.R.attr.state_selected, android.R.attr.state_pressed };
    private static final int[] selectedState = new int[] { android.R.attr.state_selected };
    private static final int[] enabledPressedState = new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed };

    private RippleColors() {

    }

    public static ColorStateList createRippleColorStateList(ColorStateList rippleColor) {
        // Selected is listed first because a ColorStateList uses the first state set that matches;
        // StateSet.NOTHING then matches every other state and takes rippleColor's pressed colour.
        return new ColorStateList(
                new int[][] {
                        selectedState,
                        StateSet.NOTHING
                },
                new int[] {
                        getColorForStates(rippleColor, selectedPressedState),
                        getColorForStates(rippleColor, pressedState)
                }
        );
    }

    private static int getColorForStates(ColorStateList rippleColor, int[] states) {
        int color = rippleColor != null ? rippleColor.getColorForState(states, rippleColor.getDefaultColor()) : Color.TRANSPARENT;
        // Alpha doubles up to 255: 64 becomes 128 and 200 becomes 255; a null list gives
        // transparent, whose alpha stays 0.
        return ColorUtils.setAlphaComponent(color, Math.min(2 * Color.alpha(color), 255));
    }

    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        if (rippleColor == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // API 27 and below only: warns when the default colour is fully transparent but the
        // enabled-pressed colour is not; the list is returned unchanged either way.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && Color.alpha(rippleColor.getDefaultColor()) == 0
                && Color.alpha(rippleColor.getColorForState(enabledPressedState, Color.TRANSPARENT)) != 0) {
            Log.w(tag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }

        return rippleColor;
    }

    public static boolean isEnabledAndActive(int[] stateSet) {
        // Both must be found; a set holding only state_pressed returns false because state_enabled
        // is absent.
        boolean activeState = false;
        boolean activeOrEnabled = false;
        for (int i : stateSet) {
            if (i == android.R.attr.state_enabled) {
                activeOrEnabled = true;
            } else if (i == android.R.attr.state_focused
                    || i == android.R.attr.state_pressed
                    || i == android.R.attr.state_hovered) {
                activeState = true;
            }
        }
        return activeOrEnabled && activeState;
    }
}
