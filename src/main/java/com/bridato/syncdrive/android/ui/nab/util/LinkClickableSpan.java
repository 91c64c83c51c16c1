package com.bridato.syncdrive.android.ui.nab.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bridato.syncdrive.android.ui.gui.activities.StoryDemoActivity;

public class LinkClickableSpan extends ClickableSpan {
    private String mLinks;
    private Context mContext;
    Intent intent;
    private boolean isUnderLineRequired;

    public LinkClickableSpan(String links, Context context) {
        mLinks = links;
        mContext = context;
        // The two-argument form draws the link without an underline; only the three-argument form
        // can turn one on.
        isUnderLineRequired = false;
    }

    public LinkClickableSpan(String links, Context context, boolean isUnderLineRequired) {
        this(links, context);
        this.isUnderLineRequired = isUnderLineRequired;
    }

    @Override
    public void onClick(View widget) {
        try {
            if (mLinks.startsWith("Stories://")) {
                intent = new Intent(mContext,
                        StoryDemoActivity.class);
                mContext.startActivity(intent);
            } else {
                String theLink = mLinks;
                if (!theLink.startsWith("http://") && !theLink.startsWith("https://")) {
                    theLink = "http://" + theLink;
                }
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(theLink));
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity,
                // and the second flag keeps the opened screen out of the recent-tasks list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Ignored: the link could not be opened.
        }
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        drawState.setColor(drawState.linkColor);
        drawState.setUnderlineText(isUnderLineRequired);
    }
}
