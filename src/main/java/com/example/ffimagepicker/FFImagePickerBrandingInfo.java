/*
 * Holds the colours, font and layout flags that brand the image picker, and applies them to a
 * Button. The constructor derives a darker gradient end colour from the background colour.
 * getDefault builds a flat-button preset marked IS_DEFAULT, and setImagePickerStyling and
 * setFontResourceId change the flags after construction. updateButtonStyling turns the stored
 * colours into pressed and normal backgrounds and text colours. ToolbarStyler reads the font,
 * IS_DEFAULT, title-centring and drop-shadow flags. The class is Serializable, and all of its
 * fields are primitives.
 */
package com.example.ffimagepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.minonia.syncdrive.btcloud.R;

import java.io.Serializable;

class FFImagePickerBrandingInfo
        implements Serializable
{
    boolean checkmarkBorder = false;
    boolean flatButtons = false;
    /**
     * -1 means no custom font; ToolbarStyler then falls back to bold sans-serif for the title.
     */
    int fontResourceId = -1;
    /**
     * getDefault sets this to true; it makes button text all caps and the toolbar title
     * upper-case.
     */
    public boolean IS_DEFAULT = false;
    boolean pillButtons = false;
    boolean shrinkSelected = true;
    boolean titleCentered = false;
    boolean useThinCheckmark = false;
    private float buttonRadius;
    /**
     * Derived in the constructor and drawn only in the gradient used when flatButtons is false.
     */
    private int primaryBackgroundEndColor;
    private int primaryBackgroundStartColor;
    private int primaryTextColor;
    private int pressedBackgroundColor;
    private int pressedTextColor;
    boolean replaceDropShadowWithLine = false;

    FFImagePickerBrandingInfo(int primaryTextColor, int primaryBackgroundColor, int pressedTextColor, int pressedBackgroundColor, float buttonRadius)
    {
        this.primaryTextColor = primaryTextColor;
        this.primaryBackgroundStartColor = primaryBackgroundColor;

        // The gradient end colour is the start colour darkened by 0.1 lightness
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(primaryBackgroundColor, hsl);
        // Example: a start colour with lightness 0.5 gives an end colour with lightness 0.4, while
        // any lightness below 0.1 clamps to 0, which is black.
        hsl[2] = Math.max(hsl[2] - 0.1f, 0f);

        this.primaryBackgroundEndColor = androidx.core.graphics.ColorUtils.HSLToColor(hsl);

        this.pressedTextColor = pressedTextColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.buttonRadius = buttonRadius;
    }

    public static FFImagePickerBrandingInfo getDefault()
    {
        int primaryTextColor = Color.parseColor("#FFFFFF");
        int primaryBackgroundColor = Color.parseColor("#1B69F9");
        int pressedTextColor = Color.parseColor("#FFFFFF");
        int pressedBackgroundColor = Color.parseColor("#0D47A1");

        float defaultRadius = 0;

        FFImagePickerBrandingInfo defaultBranding = new FFImagePickerBrandingInfo(primaryTextColor, primaryBackgroundColor, pressedTextColor, pressedBackgroundColor, defaultRadius);
        // Flat buttons get a solid fill, so the derived darker end colour is not drawn for the
        // default preset.
        defaultBranding.flatButtons = true;
        defaultBranding.IS_DEFAULT = true;
        return defaultBranding;
    }

    public int getFontResourceId()
    {
        return this.fontResourceId;
    }

    /**
     * Returns the start colour passed to the constructor, not the darkened end colour.
     */
    int getPrimaryBackgroundColor()
    {
        return this.primaryBackgroundStartColor;
    }

    int getPrimaryTextColor()
    {
        return this.primaryTextColor;
    }

    public boolean isCheckmarkBorder()
    {
        return this.checkmarkBorder;
    }

    public boolean isFlatButtons()
    {
        return this.flatButtons;
    }

    public boolean isPillButtons()
    {
        return this.pillButtons;
    }

    public boolean isShrinkSelected()
    {
        return this.shrinkSelected;
    }

    public boolean isTitleCentered()
    {
        return this.titleCentered;
    }

    public boolean isUseThinCheckmark()
    {
        return this.useThinCheckmark;
    }

    public void setFontResourceId(int fontRes)
    {
        this.fontResourceId = fontRes;
    }

    /**
     * Overwrites all seven flags in one call, including shrinkSelected, whose initial value is
     * true.
     */
    public void setImagePickerStyling(boolean flatButtons, boolean pillButtons, boolean shrinkSelected, boolean checkmarkBorder, boolean useThinCheckmark, boolean replaceDropShadowWithLine, boolean titleCentered)
    {
        this.flatButtons = flatButtons;
        this.pillButtons = pillButtons;
        this.shrinkSelected = shrinkSelected;
        this.checkmarkBorder = checkmarkBorder;
        this.useThinCheckmark = useThinCheckmark;
        this.replaceDropShadowWithLine = replaceDropShadowWithLine;
        this.titleCentered = titleCentered;
    }

    public void updateButtonStyling(Button button, Context context)
    {
        boolean pillStyle = isPillButtons();

        Resources res = context.getResources();
        float radius;
        if (pillStyle)
        {
            // Half the button height gives fully rounded ends; for example, a 48px height yields a
            // 24px radius.
            radius = res.getDimension(R.dimen.image_picker_button_height) / 2f;
        }
        else
        {
            DisplayMetrics metrics = res.getDisplayMetrics();
            // Otherwise the radius is a fixed 4dp, for example 12px at density 3.
            radius = 4 * metrics.density;
        }

        StateListDrawable backgroundState = new StateListDrawable();
        PaintDrawable pressedPaint = new PaintDrawable(pressedBackgroundColor);
        pressedPaint.setCornerRadius(radius);
        // StateListDrawable uses the first entry that matches, so the pressed state must be added
        // before the empty state set, which matches every state.
        backgroundState.addState(new int[]{ android.R.attr.state_pressed }, pressedPaint);

        if (flatButtons)
        {
            PaintDrawable regularPaint = new PaintDrawable(primaryBackgroundStartColor);
            regularPaint.setCornerRadius(radius);
            backgroundState.addState(new int[]{}, regularPaint);
        }
        else
        {
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{primaryBackgroundStartColor, primaryBackgroundEndColor});
            gradient.setCornerRadius(radius);
            backgroundState.addState(new int[]{}, gradient);
        }

        // The same first-match order applies here: the pressed text colour is listed first, and
        // the empty state set is the fallback.
        ColorStateList textState = new ColorStateList(new int[][]{ new int[]{ android.R.attr.state_pressed }, new int[]{} }, new int[]{ pressedTextColor, primaryTextColor });
        if (IS_DEFAULT)
        {
            button.setAllCaps(true);
        }

        button.setBackground(backgroundState);
        button.setTextColor(textState);
    }
}
