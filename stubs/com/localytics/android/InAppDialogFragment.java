// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: shows an in-app message's HTML creative in a dialog with a dismiss button.
package com.localytics.android;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class InAppDialogFragment extends DialogFragment
{
    private InAppDialogCallback dialogCallback;

    static InAppDialogFragment newInstance(final InAppCampaign campaign, final InAppConfiguration configuration)
    {
        final Bundle args = new Bundle();
        args.putParcelable("campaign", campaign);
        args.putString("dismiss_location", configuration.getDismissButtonLocation().name());
        args.putInt("dismiss_visibility", configuration.getDismissButtonVisibility());
        args.putParcelable("dismiss_image", configuration.getDismissButtonImage());
        final InAppDialogFragment fragment = new InAppDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void setDialogCallback(final InAppDialogCallback dialogCallback)
    {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final Bundle args = getArguments();
        final InAppCampaign campaign = args.getParcelable("campaign");
        final FrameLayout content = new FrameLayout(getActivity());

        final WebView webView = new WebView(getActivity());
        webView.loadUrl(campaign.getCreativeFilePath().toString());
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ImageButton dismissButton = new ImageButton(getActivity());
        final Bitmap image = args.getParcelable("dismiss_image");
        if (image != null)
        {
            dismissButton.setImageBitmap(image);
        }
        else
        {
            dismissButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        }
        dismissButton.setVisibility(args.getInt("dismiss_visibility"));
        dismissButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                dismiss();
            }
        });
        final int side = InAppMessageDismissButtonLocation.LEFT.name().equals(args.getString("dismiss_location")) ? Gravity.LEFT : Gravity.RIGHT;
        content.addView(dismissButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | side));

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (dialogCallback != null)
        {
            dialogCallback.onDismissed();
        }
    }
}
