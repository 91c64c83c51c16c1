/*
 * Sets a toolbar up as the activity's support action bar. It wires the left button to back
 * navigation and sets the title text, with the branding font or a bold sans-serif fallback. It can
 * also center the title with padding that balances an overflow icon, show a border, and set the
 * action bar display flags.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elsadex.libs.spa.FFBrandingInfo;
import com.minonia.syncdrive.btcloud.R;

import androidx.core.content.res.ResourcesCompat;

/**
 * Utility class for toolbar helper methods
 */

public class ToolbarHelper
{

    /**
     * The toolbar must contain the left button and title views looked up below, since both are
     * used without a null check.
     */
    public static void setupToolbar(final AppCompatActivity activity, Toolbar toolbar, final FFBrandingInfo branding,
                                    String title, boolean isShowOverlayVisible, boolean shouldBorderBeVisible,
                                    boolean shouldTitleBeCentered)
    {
        // Comes first so getSupportActionBar at the end returns this toolbar's action bar.
        activity.setSupportActionBar(toolbar);

        //Setup left buttons
        Button leftButton = (Button) toolbar.findViewById(R.id.verizon_cloud_toolbar_left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView)
            {
                activity.onBackPressed();
            }
        });

        // Setup toolbar text view
        TextView toolbarTiteTextView = (TextView) toolbar.findViewById(R.id.verizon_cloud_toolbar_text_view);
        // A null title shows as empty text.
        String toolbarTitle = title == null ? "" : title;
        toolbarTiteTextView.setText(toolbarTitle);


        // A font id of -1 means no branded font; the branded font also gets a fixed 12 sp size,
        // while the fallback keeps the layout's size.
        if (branding != null && branding.getFontResourceId() != -1) {
            toolbarTiteTextView.setTypeface(ResourcesCompat.getFont(activity, branding.getFontResourceId()));
            toolbarTiteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

        } else {
            toolbarTiteTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        // When not centered, gravity and padding keep their layout values.
        if (shouldTitleBeCentered) {
            toolbarTiteTextView.setGravity(Gravity.CENTER_HORIZONTAL |
                    Gravity.CENTER_VERTICAL);

            if (isShowOverlayVisible) {
                //To center we add padding of the width set in R.dimen.overflow_menu_icon_width
                //so that the interaction controls don't spring at different positions
                int padding = (int) activity.getResources().getDimension(R.dimen.overflow_menu_icon_width);
                //add padding to the left
                toolbarTiteTextView.setPadding(padding, 0, 0, 0);

            } else {
                //if no overflow, remove padding
                toolbarTiteTextView.setPadding(0,0,0,0);
            }
        }

        if(shouldBorderBeVisible) {
            View border = activity.findViewById(R.id.verizon_cloud_toolbar_border);
            if(border != null) {
                border.setVisibility(View.VISIBLE);
            }
            // Zero elevation drops the toolbar shadow, so only the border view marks the edge.
            toolbar.setElevation(0);
        }

        ActionBar actionBar = activity.getSupportActionBar();
        // Shows the title, home and logo areas of the toolbar-based action bar.
        if(actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE |
                    ActionBar.DISPLAY_SHOW_HOME |
                    ActionBar.DISPLAY_USE_LOGO);
        }
    }
}
