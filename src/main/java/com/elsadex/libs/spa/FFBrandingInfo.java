/*
 * Holds button colours, a font resource id and image-picker flags, and turns them into Android
 * button backgrounds or a JSON styling object. A constructor sets the four colours, and optionally
 * the font, and copies the primary background into the highlight colour. setImagePickerStyling
 * then overwrites the picker flags and the highlight in one call. updateButtonStyling reads the
 * flat and pill flags plus the colours to build pressed and normal drawables and text colours.
 * getJSONObject serializes the colours as hex strings along with the font id, and getDefault
 * returns a ready-made preset.
 */
package com.elsadex.libs.spa;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.minonia.syncdrive.btcloud.R;

import java.io.Serializable;

public class FFBrandingInfo implements Serializable {

    int primaryTextColor;
    int primaryBackgroundColor;
    int pressedTextColor;
    int pressedBackgroundColor;
    /**
     * -1 means no font was given; only the five-argument constructor replaces it, and
     * getJSONObject writes whatever value is held.
     */
    private int fontResourceId = -1;
    int highlightColor;
    /**
     * The picker flags start false except shrinkSelected; setImagePickerStyling sets all of them
     * except IS_DEFAULT together.
     */
    boolean flatButtons = false;
    boolean pillButtons = false;
    boolean checkmarkBorder = false;
    boolean shrinkSelected = true;
    boolean useThinCheckmark = false;
    /**
     * Set true only by getDefault, which marks the preset.
     */
    public boolean IS_DEFAULT = false;
    boolean replaceDropShadowWithLine = false;
    boolean titleCentered = false;

    /**
     * Masks off the alpha byte and prints six upper-case hex digits, e.g. 0xFF1B69F9 becomes
     * "#1B69F9" and 0x00000ABC becomes "#000ABC".
     */
    private String toHexColor(int value ) {
        return String.format( "#%06X", 0xFFFFFF & value );
    }

    /**
     * Preset: white text on #1B69F9, white text on #0D47A1 when pressed, flat buttons, no font
     * (-1), and a highlight equal to #1B69F9.
     */
    public static FFBrandingInfo getDefault() {
        FFBrandingInfo brandingInfo = new FFBrandingInfo(Color.parseColor("#FFFFFF"),
                                                         Color.parseColor("#1B69F9"),
                                                         Color.parseColor("#FFFFFF"),
                                                         Color.parseColor("#0D47A1"));
        brandingInfo.flatButtons = true;
        brandingInfo.IS_DEFAULT = true;
        return brandingInfo;
    }

    public int getFontResourceId() {

        return fontResourceId;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Builds
     * {"fontFamily":{"fontFamily":id},"buttonStyles":{"normalState":{...},"pressedState":{...}}},
     * where each state holds a hex textColor and backgroundColor; alpha is dropped by the
     * conversion.
     */
    JsonObject getJSONObject() {
        JsonObject pressedState = new JsonObject();
        pressedState.add("textColor", new JsonPrimitive(toHexColor(pressedTextColor)));
        pressedState.add("backgroundColor", new JsonPrimitive(toHexColor(pressedBackgroundColor)));

        JsonObject normalState = new JsonObject();
        normalState.add("textColor", new JsonPrimitive(toHexColor(primaryTextColor)));
        normalState.add("backgroundColor", new JsonPrimitive(toHexColor(primaryBackgroundColor)));

        JsonObject buttonStyles = new JsonObject();
        buttonStyles.add("normalState", normalState);
        buttonStyles.add("pressedState", pressedState);

        JsonObject fontFamily = new JsonObject();
        fontFamily.add("fontFamily", new JsonPrimitive(fontResourceId));

        JsonObject jsObject = new JsonObject();
        jsObject.add("fontFamily", fontFamily);
        jsObject.add("buttonStyles", buttonStyles);

        return jsObject;
    }

    public int getPrimaryBackgroundColor() {
        return primaryBackgroundColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public boolean isCheckmarkBorder() {
        return checkmarkBorder;
    }

    public boolean isFlatButtons() {
        return flatButtons;
    }

    public boolean isPillButtons() {
        return pillButtons;
    }

    public boolean isReplaceDropShadowWithLine() {
        return replaceDropShadowWithLine;
    }

    public boolean isShrinkSelected() {
        return shrinkSelected;
    }

    public boolean isTitleCentered() {
        return titleCentered;
    }

    public boolean isUseThinCheckmark() {
        return useThinCheckmark;
    }

    /**
     * Overwrites every picker flag and the highlight colour at once, so callers must pass all
     * eight values even to change one of them.
     */
    public void setImagePickerStyling(boolean flatButtons, boolean pillButtons, boolean shrinkSelected, boolean checkmarkBorder, int highlightColor, boolean useThinCheckmark, boolean replaceDropShadowWithLine, boolean titleCentered) {
        this.flatButtons = flatButtons;
        this.pillButtons = pillButtons;
        this.shrinkSelected = shrinkSelected;
        this.checkmarkBorder = checkmarkBorder;
        this.highlightColor = highlightColor;
        this.useThinCheckmark = useThinCheckmark;
        this.replaceDropShadowWithLine = replaceDropShadowWithLine;
        this.titleCentered = titleCentered;
    }

    /**
     * Use this form when a font resource is known; the four-argument form keeps fontResourceId at
     * -1.
     */
    public FFBrandingInfo(int primaryTextColor,
                          int primaryBackgroundColor,
                          int pressedTextColor,
                          int pressedBackgroundColor,
                          int fontResourceId)
    {
        this.primaryTextColor = primaryTextColor;
        this.primaryBackgroundColor = primaryBackgroundColor;
        this.pressedTextColor = pressedTextColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.fontResourceId = fontResourceId;
        highlightColor = primaryBackgroundColor;
    }

    public FFBrandingInfo(int primaryTextColor,
                          int primaryBackgroundColor,
                          int pressedTextColor,
                          int pressedBackgroundColor) {
        this.primaryTextColor = primaryTextColor;
        this.primaryBackgroundColor = primaryBackgroundColor;
        this.pressedTextColor = pressedTextColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
        highlightColor = primaryBackgroundColor;
    }

    /**
     * Replaces the button's background and text colours using the values held at call time, so
     * call it again after changing flags or colours.
     */
    public void updateButtonStyling(Button button, Context context) {
        float defaultCornerRadius;
        // Pill buttons use half the button-height dimension, which gives round ends; otherwise the
        // radius is 4 dp, e.g. 8 px at density 2.0.
        if(pillButtons) {
            defaultCornerRadius = context.getResources().getDimension(R.dimen.image_picker_button_height) / 2.0f;
        } else {
            defaultCornerRadius = 4f * context.getResources().getDisplayMetrics().density;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable pressedBackground = null;
        Drawable normalBackground = null;

        // The pressed state is always a solid fill, whatever flatButtons says.
        pressedBackground = new PaintDrawable(pressedBackgroundColor);
        ((PaintDrawable)pressedBackground).setCornerRadius(defaultCornerRadius);

        if(flatButtons) {
            normalBackground = new PaintDrawable(primaryBackgroundColor);
            ((PaintDrawable)normalBackground).setCornerRadius(defaultCornerRadius);
        } else {
            // Gradient from the primary color to a slightly darker shade of it
            float[] hsvColor = new float[3];
            // The array actually receives hue, saturation and lightness; index 2 is lightness,
            // which is lowered by 0.1 and clamped at 0, e.g. 0.54 becomes 0.44 and 0.05 becomes 0.
            androidx.core.graphics.ColorUtils.colorToHSL(primaryBackgroundColor, hsvColor);
            float value =  hsvColor[2] - 0.1f;
            hsvColor[2] = Math.max(value, 0.0f);

            int endColor = androidx.core.graphics.ColorUtils.HSLToColor(hsvColor);

            int[] bgColors = {primaryBackgroundColor, endColor};
            normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors);
            ((GradientDrawable)normalBackground).setCornerRadius(defaultCornerRadius);
        }
        // Order matters: the first matching state wins and the empty state set matches everything,
        // so the pressed entry must be added first.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedBackground);
        stateListDrawable.addState(new int[0], normalBackground);

        // Text colours follow the same first-match rule: the pressed colour comes first, then the
        // catch-all primary colour.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] {}
        };

        int[] colors = new int[] {
                this.pressedTextColor,
                this.primaryTextColor,
        };

        ColorStateList textColorStateList = new ColorStateList(states, colors);

        button.setBackground(stateListDrawable);

        button.setTextColor(textColorStateList);

    }
}
