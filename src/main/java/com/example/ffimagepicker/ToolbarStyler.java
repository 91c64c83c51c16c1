/*
 * Sets up an activity's toolbar from branding. It installs the toolbar as the support action bar,
 * makes the left button perform back navigation and pads it, and styles the title's text, font,
 * alignment and bottom border. A null branding argument falls back to
 * FFImagePickerBrandingInfo.getDefault(). The toolbar must contain the left button and title
 * views. When replaceDropShadowWithLine is set, the activity layout must also contain the border
 * view.
 */
package com.example.ffimagepicker;

import androidx.core.content.res.ResourcesCompat;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.minonia.syncdrive.btcloud.R;

class ToolbarStyler
{
    public static void setupToolbar(final AppCompatActivity activity, Toolbar toolbar, FFImagePickerBrandingInfo brandingInfo, String titleText, boolean hasOverflowMenu)
    {
        if (brandingInfo == null)
        {
            brandingInfo = FFImagePickerBrandingInfo.getDefault();
        }

        // This must come first so that getSupportActionBar at the end returns the bar for this
        // toolbar.
        activity.setSupportActionBar(toolbar);

        Button leftButton = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_left_button);
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onBackPressed();
            }
        });
        //Pad the toolbar left button by half of its smaller dimension
        int buttonHeight = (int) activity.getResources().getDimension(R.dimen.image_picker_button_height);
        int buttonWidth = (int) activity.getResources().getDimension(R.dimen.toolbar_left_icon_width);
        // Example: a 48px height and a 40px width add 20px to each existing side's padding.
        int paddingSize = (buttonHeight > buttonWidth) ? buttonWidth / 2 : buttonHeight / 2;
        leftButton.setPadding(
                leftButton.getPaddingLeft() + paddingSize,
                leftButton.getPaddingTop() + paddingSize,
                leftButton.getPaddingRight() + paddingSize,
                leftButton.getPaddingBottom() + paddingSize
        );

        TextView titleTextView = toolbar.findViewById(R.id.fujifilm_sdk_toolbar_text_view);
        if (titleText == null)
        {
            // A null title becomes empty, so the toUpperCase call below cannot throw.
            titleText = "";
        }

        if (brandingInfo.IS_DEFAULT)
        {
            titleTextView.setText(titleText.toUpperCase());
        }
        else
        {
            titleTextView.setText(titleText);
        }

        if (brandingInfo.getFontResourceId() != -1)
        {
            titleTextView.setTypeface(ResourcesCompat.getFont(activity, brandingInfo.getFontResourceId()));
            // A custom font also fixes the title size at 12sp; the fallback font keeps the view's
            // existing size.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        else
        {
            titleTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        if (brandingInfo.isTitleCentered())
        {
            titleTextView.setGravity(Gravity.CENTER);

            if (hasOverflowMenu)
            {
                // Left padding equal to the overflow icon's width balances the menu icon on the
                // right, so the centred text stays centred across the toolbar.
                titleTextView.setPadding((int) activity.getResources().getDimension(R.dimen.overflow_menu_icon_width), 0, 0, 0);
            }
            else
            {
                titleTextView.setPadding(0, 0, 0, 0);
            }
        }

        if (brandingInfo.replaceDropShadowWithLine)
        {
            // Elevation 0 removes the toolbar shadow, and the separate border view is shown in its
            // place.
            toolbar.setElevation(0);
            activity.findViewById(R.id.ffimagepicker_toolbar_border).setVisibility(View.VISIBLE);
        }

        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayOptions(11);
        }
    }
}
