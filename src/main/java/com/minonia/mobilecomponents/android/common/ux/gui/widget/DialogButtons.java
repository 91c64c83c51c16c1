package com.minonia.mobilecomponents.android.common.ux.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.font.FontLoader;
import app.font.FontNames;

import styleable.StyleableAttrs;

import norvinia.NorviNiaComponents;

import com.minonia.syncdrive.btcloud.R;

/**
 * A Custom View DialogButtons that handles three buttons or less and the appropriate vertical lines.
 */
public class DialogButtons extends FrameLayout {

    private Button negativeButton;

    private Button neutralButton;

    private Button positiveButton;

    private View firstSeparator;

    private View secondSeparator;

    FontNames fontConfig;

    FontLoader typefaceProvider;

    LayoutInflater layoutInflater;

    /**
     * The injection call must come first, because layoutInflater, fontConfig and typefaceProvider
     * are null until it runs.
     */
    public DialogButtons(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        NorviNiaComponents.injectDialogButtons(this);

        final View newDialogButtons = layoutInflater.inflate(R.layout.norvinia_dialog_buttons, null);
        positiveButton = (Button) newDialogButtons.findViewById(R.id.dialog_button_positive);
        neutralButton = (Button) newDialogButtons.findViewById(R.id.dialog_button_neutral);
        negativeButton = (Button) newDialogButtons.findViewById(R.id.dialog_button_negative);

        firstSeparator = newDialogButtons.findViewById(R.id.first_separator);
        secondSeparator = newDialogButtons.findViewById(R.id.second_separator);
        addView(newDialogButtons);

        final Typeface typeface = typefaceProvider.loadTypeface(fontConfig.getButtonFont());
        negativeButton.setTypeface(typeface);
        neutralButton.setTypeface(typeface);
        positiveButton.setTypeface(typeface);

        // The indexes below depend on the order of StyleableAttrs.DIALOG_BUTTONS: 0 to 2 are the
        // enabled flags for negative, neutral and positive, and 3 to 5 are their texts.
        final TypedArray dialogButtonsEnabled = context.obtainStyledAttributes(attrs, StyleableAttrs.DIALOG_BUTTONS);

        // A button gets shown only if its text attribute is non-empty; otherwise it keeps the
        // visibility from the layout.
        String positiveText = dialogButtonsEnabled.getString(5);

        if (!TextUtils.isEmpty(positiveText)) {
            setPositiveButton(positiveText, null);
        }

        String neutralText = dialogButtonsEnabled.getString(4);

        if (!TextUtils.isEmpty(neutralText)) {
            setNeutralButton(neutralText, null);
        }

        String negativeText = dialogButtonsEnabled.getString(3);

        if (!TextUtils.isEmpty(negativeText)) {
            setNegativeButton(negativeText, null);
        }

        // Each button is enabled unless its attribute says false.
        positiveButton.setEnabled(dialogButtonsEnabled.getBoolean(2, true));
        neutralButton.setEnabled(dialogButtonsEnabled.getBoolean(1, true));
        negativeButton.setEnabled(dialogButtonsEnabled.getBoolean(0, true));

        dialogButtonsEnabled.recycle();
    }

    /**
     * Separator visibility is recomputed after every change, so the order of button calls does not
     * matter. Buttons are only ever made visible here, never hidden.
     */
    private void setButton(final Button button, final CharSequence buttonText, final View.OnClickListener listener, final boolean colored) {
        button.setText(buttonText);
        if (colored) {
            button.setTextColor(getResources().getColor(R.color.norvinia_brand_primary));
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);

        if ((View.VISIBLE == positiveButton.getVisibility()) && (View.VISIBLE == neutralButton.getVisibility())) {
            firstSeparator.setVisibility(View.VISIBLE);
        } else {
            firstSeparator.setVisibility(View.GONE);
        }

        if ((View.VISIBLE == neutralButton.getVisibility()) && (View.VISIBLE == negativeButton.getVisibility())) {
            secondSeparator.setVisibility(View.VISIBLE);
        } else {
            secondSeparator.setVisibility(View.GONE);
        }

        // With positive and negative visible and neutral gone, the second separator alone divides
        // them; this overrides the check just above.
        if ((View.VISIBLE == positiveButton.getVisibility()) && (View.GONE == neutralButton.getVisibility()) && (View.VISIBLE == negativeButton.getVisibility())) {
            secondSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets text and clickListener of the negative button and makes it visible.
     */
    public void setNegativeButton(final CharSequence neutralButtonText, final View.OnClickListener listener) {
        setButton(negativeButton, neutralButtonText, listener, false);
    }

    /**
     * Sets text and clickListener of the negative button, optionally in the brand color, and makes it visible.
     */
    public void setNegativeButtonWithColor(final CharSequence neutralButtonText, final View.OnClickListener listener, final boolean colored) {
        setButton(negativeButton, neutralButtonText, listener, colored);
    }

    /**
     * Sets text and clickListener of the neutral button and makes it visible.
     */
    public void setNeutralButton(final CharSequence neutralButtonText, final View.OnClickListener listener) {
        setButton(neutralButton, neutralButtonText, listener, false);
    }

    /**
     * Sets text and clickListener of the neutral button, optionally in the brand color, and makes it visible.
     */
    public void setNeutralButtonWithColor(final CharSequence neutralButtonText, final View.OnClickListener listener, final boolean colored) {
        setButton(neutralButton, neutralButtonText, listener, colored);
    }

    /**
     * Sets clickListener for the negative Button.
     */
    public void setNegativeButtonListener(final View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    /**
     * Sets clickListener for the positive Button.
     */
    public void setPositiveButtonListener(final View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    /**
     * Sets text and clickListener of the positive button and makes it visible.
     */
    public void setPositiveButton(final CharSequence positiveButtonText, final View.OnClickListener listener) {
        setButton(positiveButton, positiveButtonText, listener, false);
    }

    /**
     * Sets text and clickListener of the positive button, optionally in the brand color, and makes it visible.
     */
    public void setPositiveButtonWithColor(final CharSequence positiveButtonText, final View.OnClickListener listener, final boolean colored) {
        setButton(positiveButton, positiveButtonText, listener, colored);
    }
}
